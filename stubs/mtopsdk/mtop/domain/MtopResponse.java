// Stand-in for the mtop SDK (the Taobao gateway client; the gateway is not reachable from this machine): a gateway answer: its code, message and body.
package mtopsdk.mtop.domain;

public class MtopResponse {
    private final String mApi;
    private final String mRetCode;
    private final String mRetMsg;
    private final byte[] mBytedata;

    public MtopResponse(String api, String retCode, String retMsg, byte[] bytedata) {
        mApi = api;
        mRetCode = retCode;
        mRetMsg = retMsg;
        mBytedata = bytedata;
    }

    public String getApi() {
        return mApi;
    }

    public String getRetCode() {
        return mRetCode;
    }

    public String getRetMsg() {
        return mRetMsg;
    }

    public byte[] getBytedata() {
        return mBytedata;
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(mRetCode);
    }
}
