// Stand-in for the Falcon AR engine's (native, not rebuilt) error callback.
package com.ant.phone.falcon.arplatform;

public interface FalconARErrorCallback {
    void onErrorCallBack(int errCode);
}
