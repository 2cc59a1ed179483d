// Stand-in for the xmedia audio encoder's result: the file and its length in ms.
package com.alipay.xmedia.audioencoder.api;

public class EncodeResult {
    public String path;
    public long duration;
}
