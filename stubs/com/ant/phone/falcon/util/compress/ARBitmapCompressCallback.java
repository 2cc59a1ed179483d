// Stand-in for the Falcon image compressor's (native, not rebuilt) callback.
package com.ant.phone.falcon.util.compress;

public interface ARBitmapCompressCallback {
    void onSucc(byte[] result);

    void onError(int errorCode);
}
