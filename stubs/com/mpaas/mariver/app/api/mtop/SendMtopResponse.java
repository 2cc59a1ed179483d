// Stand-in for the open platform container kernel (the mPaaS mariver kernel, host, not rebuilt): the answer of an mtop call.
package com.mpaas.mariver.app.api.mtop;

public class SendMtopResponse {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public byte[] data;
}
