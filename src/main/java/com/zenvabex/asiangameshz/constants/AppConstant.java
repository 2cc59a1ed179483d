/*
 * Shared string keys; each value is the lowercase form of its constant's name.
 */
package com.zenvabex.asiangameshz.constants;

public interface AppConstant {
    String KEY_ADDRESS = "key_address";
    String KEY_FIRST = "key_first";
    String KEY_STEP = "key_step";
    String KEY_FIRST_STEP= "key_first_step";
    String KEY_FRAGMENT_INVISIBLE = "key_fragment_invisible";
}
