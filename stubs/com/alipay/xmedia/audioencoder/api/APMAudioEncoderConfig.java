// Stand-in for the xmedia audio encoder's configuration.
package com.alipay.xmedia.audioencoder.api;

public class APMAudioEncoderConfig {
    public int encodeBitRate;
    public String encoderFormat;
    public String recordPath;
    public String businessId;
}
