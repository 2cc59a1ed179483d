/*
 * Pairs a recognition object with a JSON string for the server. It tells which engine produced the
 * object by comparing its objectName, ignoring case, with HMCODE_TYPE or "FU".
 */
package com.alipay.mobile.scan.arplatform.app.render;

import android.support.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.falcon.arplatform.FalconRecObjInfo;

/**
 * 混合了向server请求数据的info
 */

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
@Keep
public class FalconRecMixInfo {
    public static final String HMCODE_TYPE = "HMCODE_TYPE";
    public FalconRecObjInfo falconObj;
    public String jsonToServerInfo;

    public FalconRecMixInfo(FalconRecObjInfo falconObj) {
        this.falconObj = falconObj;
    }

    /**
     * A null falconObj makes this check and isFromLocalNNFuEngine both return false.
     */
    public boolean isFromHMCodeEngine() {
        return falconObj != null && HMCODE_TYPE.equalsIgnoreCase(falconObj.objectName);
    }

    public boolean isFromLocalNNFuEngine() {
        return falconObj != null && "FU".equalsIgnoreCase(falconObj.objectName);
    }
}
