// Stand-in for the framework's behaviour log record.
package com.alipay.mobile.common.logging.api.behavor;

import java.util.Map;

public class Behavor {
    private String seedID;
    private String param1;
    private String behaviourPro;
    private Map<String, String> extParam;

    public void setSeedID(String seedID) {
        this.seedID = seedID;
    }

    public String getSeedID() {
        return seedID;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setBehaviourPro(String behaviourPro) {
        this.behaviourPro = behaviourPro;
    }

    public void setExtParam(Map<String, String> extParam) {
        this.extParam = extParam;
    }

    public Map<String, String> getExtParams() {
        return extParam;
    }

    @Override
    public String toString() {
        return seedID + " " + param1 + " " + behaviourPro + " " + extParam;
    }

    public void addExtParam(String key, String value) {
        if (getExtParams() == null) {
            setExtParam(new java.util.HashMap<String, String>());
        }
        getExtParams().put(key, value);
    }

    public void setParam2(String param2) {
        addExtParam("param2", param2);
    }

    public void setParam3(String param3) {
        addExtParam("param3", param3);
    }

    public void setUserCaseID(String userCaseID) {
        addExtParam("userCaseID", userCaseID);
    }
}
