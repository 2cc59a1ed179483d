/*
 * Holds the settings that select and describe a session: app id, mode, model id, label and the
 * extras read by the session factory.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XSessionConfig {
    public String appId="";
    public int mode=0;
    public String modelId ="";
    public String label ="";
    public Map<String, Object> extras;

    @Override
    public String toString(){
        String session = appId + "_" + mode;
        // modelId wins over the extras key. For example, appId "a", mode 4, an empty modelId and
        // modelCloudKey "k" give "a_4_k".
        if (!TextUtils.isEmpty(modelId)) {
            session += ("_" + modelId);
        } else if (extras != null && extras.containsKey("modelCloudKey")) {
            session += ("_" + extras.get("modelCloudKey"));
        }
        return session;
    }
}
