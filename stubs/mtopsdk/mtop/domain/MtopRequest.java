// Stand-in for the mtop SDK (the Taobao gateway client; the gateway is not reachable from this machine): a request: API, version and data.
package mtopsdk.mtop.domain;

import java.util.Map;

public class MtopRequest {
    public Map<String, String> dataParams;
    private String mApiName;
    private String mVersion;
    private String mData = "{}";
    private boolean mNeedEcode;
    private boolean mNeedSession;

    public String getApiName() {
        return mApiName;
    }

    public void setApiName(String apiName) {
        mApiName = apiName;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public void setNeedEcode(boolean needEcode) {
        mNeedEcode = needEcode;
    }

    public void setNeedSession(boolean needSession) {
        mNeedSession = needSession;
    }
}
