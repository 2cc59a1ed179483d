/*
 * Serves hard-coded configuration for the media sessions: a map of per-model JSON descriptors,
 * each holding a cloud id, an MD5 and a CONFIG object, plus one fixed JSON document of per-service
 * settings. getBizConfig picks a service's section from that document, and getBizConfigValue reads
 * one key from it, with an optional per-model override. The Int and Float variants parse that
 * string and return -1 when it is absent or not a number. getXnnConfig and getAlgoConfigValueInt
 * read fields out of a CONFIG object's JSON text and fall back to a default instead of throwing;
 * every call reparses its JSON.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.enviroment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XConfigManager {
    private static final String XMEDIA_XNN_CONFIG      = "xMedia_xNN_config";
    private static final String XMEDIACORE_BIZ_CONFIG  = "XMEDIACORE_BIZ_CONFIG";

    /**
     * Keys are model names and values are JSON text; getConfig returns the text untouched, so
     * callers parse it themselves, and each CONFIG part has the shape getXnnConfig and
     * getAlgoConfigValueInt read. Built once in a static initializer and not modified by this
     * class afterwards.
     */
    private static Map<String, String> mConfigMap = new HashMap<String, String>() {
        {
            put("xNN_SmileDetect",      "{\n" +
                    "\t\"CLOUDID\": \"MEhw-sZTSX2_uyfTnfHw5wAAACMAAQED\",\n" +
                    "\t\"MD5\": \"6ba8661fdaa9f4e4c13ae8fbd355f464\",\n" +
                    "\t\"CONFIG\": {\"xNN_config\": \"common:xnnnextgen=1\"}\n" +
                    "}");
            put("xNN_BlinkDetect",      "{\n" +
                            "\t\"CLOUDID\": \"Dk-DknZrQLiGH7z-6_G4qgAAACMAAQED\",\n" +
                            "\t\"MD5\": \"d67d34adb79935d4d03faeae9d239d91\",\n" +
                            "\t\"CONFIG\": {\n" +
                            "\t\t\"xNN_config\": \"common:xnnnextgen=1|xNNSec:enginenames=xInt8$\",\n" +
                            "\t\t\"adaptiveCpu\": 0.65,\n" +
                            "\t\t\"adaptiveMinInterval\": 0,\n" +
                            "\t\t\"adaptiveMaxInterval\": 0.067\n" +
                            "\t}\n" +
                            "}");
            put("xNN_GestureDetect",    "{\n" +
                    "    \"CLOUDID\": \"9OVC2YiiSn6LIrvubEgTjwAAACMAAQED\",\n" +
                    "    \"MD5\": \"d99cdaf643d466565a0b3e54e3eb1557\",\n" +
                    "    \"CONFIG\": {\n" +
                    "        \"xNN_config\": \"common:xnnnextgen=1|xNNSec:enginenames=xInt8$\",\n" +
                    "        \"newWay\":1,\n" +
                    "        \"timeInterval\":180\n" +
                    "    }\n" +
                    "}");
            put("xNN_HandKPDetect",     "{\n" +
                    "\t\"CLOUDID\": \"f4A2tABaQneKw9guJ-l0oAAAACMAAQED\",\n" +
                    "\t\"MD5\": \"c8995a91966851a9118e7b4c108cad12\",\n" +
                    "\t\"CONFIG\": {\n" +
                    "\t\t\"bbox_extend_coef\": 1.4,\n" +
                    "\t\t\"conf\": [0.7, 0.9],\n" +
                    "\t\t\"xNN_config\": \"common:xnnnextgen=1|xNNSec:enginenames=xInt8$\"\n" +
                    "\t}\n" +
                    "}");
            put("xNN_TinyApp_Pose",    "{\n" +
                    "    \"CLOUDID\": \"g8ccadERQz2GVfs4wZbGWQAAACMAAQED\",\n" +
                    "    \"MD5\": \"c8eaff26a5942921a3fb04e2fd4638d9\",\n" +
                    "    \"CONFIG\": {\n" +
                    "        \"xNN_config\": \"common:xnnnextgen=1|xNNSec:enginenames=xInt8$\",\n" +
                    "        \"adaptiveCpu\": 0.8,\n" +
                    "        \"adaptiveMinInterval\": 0.0,\n" +
                    "        \"adaptiveMaxInterval\": 0.1,\n" +
                    "        \"person\":10\n" +
                    "    }\n" +
                    "}\n");
            put("xNN_MouthDetect",     "{\n" +
                    "\t\"CLOUDID\": \"lQcWQN_CRe2VrveE-nXs6QAAACMAAQED\",\n" +
                    "\t\"MD5\": \"46260611c0a985574f5e76df12fda768\",\n" +
                    "\t\"CONFIG\": {\n" +
                    "\t\t\"xNN_config\": \"common:xnnnextgen=1|xNNSec:enginenames=xInt8$\",\n" +
                    "\t\t\"adaptiveCpu\": 0.65,\n" +
                    "\t\t\"adaptiveMinInterval\": 0,\n" +
                    "\t\t\"adaptiveMaxInterval\": 0.1\n" +
                    "\t}\n" +
                    "}");
            put("xNN_FaceTrack", "{\n" +
                    "\t\"CLOUDID\": \"A*tKBUTJqXztAAAAAAAAAAAAAAARInAQ\",\n" +
                    "\t\"MD5\": \"b44b0455b6c3d25b3e64b35882ed039f\",\n" +
                    "\t\"CONFIG\": {\n" +
                    "\t\t\"xNN_config\": \"common:xnnnextgen=1\"\n" +
                    "\t}\n" +
                    "}");
        }
    };

    /**
     * Created eagerly at class load; with the private constructor this is the only instance.
     */
    private static XConfigManager mInstance = new XConfigManager();
    public static XConfigManager getInstance() {
        return mInstance;
    }
    private XConfigManager() {}

    /**
     * Parses the fixed document on every call and returns the section for bizType as JSON text, or
     * "" when there is no such top-level key. For example "humanPoseDetect" yields the object
     * holding the xNN_TinyApp_Pose and xNN_TinyApp_Pose_Single entries, and any name other than
     * the two present yields "".
     */
    public String getBizConfig(String bizType) {
        String config = "{\n" +
                "\t\"contentSecurity\": {\n" +
                "\t\t\"priority\": 1,\n" +
                "\t\t\"minInterval\": 50,\n" +
                "\t\t\"adaptive\": 1,\n" +
                "\t\t\"cpu\": 60,\n" +
                "\t\t\"lifecycle\": \"one-shot\",\n" +
                "\t\t\"sampling\": 1,\n" +
                "\t\t\"maxInterval\": 2000,\n" +
                "\t\t\"xNN_NRB_Vision_RiskFilter\": {\n" +
                "\t\t\t\"queue\": 5,\n" +
                "\t\t\t\"auto\": {\n" +
                "\t\t\t\t\"background\": 1\n" +
                "\t\t\t},\n" +
                "\t\t\t\"lifecycle\": \"auto\"\n" +
                "\t\t},\n" +
                "\t\t\"queue\": 5,\n" +
                "\t\t\"interval\": 200\n" +
                "\t},\n" +
                "\t\"humanPoseDetect\": {\n" +
                "\t\t\"xNN_TinyApp_Pose\": {\n" +
                "\t\t\t\"interval\": 0\n" +
                "\t\t},\n" +
                "\t\t\"xNN_TinyApp_Pose_Single\": {\n" +
                "\t\t\t\"interval\": 0\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}";

        if(!TextUtils.isEmpty(config)) {
            JSONObject jsonObject = JSON.parseObject(config);
            if(jsonObject.containsKey(bizType)) {
                return jsonObject.getString(bizType);
            }
        }
        return "";
    }

    /**
     * Looks key up at the top of the service's section, then lets an entry of the same name inside
     * the nested object named cloudId replace it. Tracing "contentSecurity" with cloudId
     * "xNN_NRB_Vision_RiskFilter": "lifecycle" is "one-shot" at the top but "auto" in the model
     * object, so "auto" is returned, and "cpu" exists only at the top, so "60" is returned. Object
     * values come back as JSON text, so "auto" for that model yields the text of {"background":1}.
     */
    public String getBizConfigValue(String bizType, String cloudId, String key) {
        String value = "";
        String config = getBizConfig(bizType);
        if(!TextUtils.isEmpty(config)) {
            JSONObject jsonObject = JSON.parseObject(config);
            if(jsonObject.containsKey(key)) {
                value = jsonObject.getString(key);
            }
            // An empty cloudId skips the override and keeps the section-level value.
            if(!TextUtils.isEmpty(cloudId)) {
                JSONObject modelConfig = jsonObject.getJSONObject(cloudId);
                if(modelConfig != null && modelConfig.containsKey(key)) {
                    value = modelConfig.getString(key);
                }
            }
        }
        return value;
    }

    /**
     * Returns -1 when the value is missing or not an integer, so a stored -1 cannot be told apart
     * from absence. For "contentSecurity" with no cloudId, "interval" gives 200, while "lifecycle"
     * gives "one-shot", fails to parse and returns -1.
     */
    public int getBizConfigValueInt(String bizType, String cloudId, String key) {
        int result = -1;

        String config = getBizConfigValue(bizType, cloudId, key);
        if(!TextUtils.isEmpty(config)) {
            try{
                result = Integer.parseInt(config);
            }
            catch (Throwable t) {
            }
        }
        return result;
    }

    /**
     * Same lookup parsed as a float, with -1.0f for missing or unparseable values; "minInterval"
     * under "contentSecurity" gives 50.0.
     */
    public float getBizConfigValueFloat(String bizType, String cloudId, String key) {
        float result = -1.0f;

        String config = getBizConfigValue(bizType, cloudId, key);
        if(!TextUtils.isEmpty(config)) {
            try{
                result = Float.parseFloat(config);
            }
            catch (Throwable t) {
            }
        }
        return result;
    }

    /**
     * Expects the CONFIG object's JSON text; a whole descriptor holds xNN_config one level down
     * and so gets the default. Empty input, invalid JSON, a missing key or an empty value all end
     * in the default, while the CONFIG of xNN_BlinkDetect gives
     * "common:xnnnextgen=1|xNNSec:enginenames=xInt8$".
     */
    public String getXnnConfig(String algoConfig) {
        String xnnConfig = "";
        if(!TextUtils.isEmpty(algoConfig)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(algoConfig);
                if(jsonObject.containsKey("xNN_config")) {
                    xnnConfig = jsonObject.getString("xNN_config");
                }
            }
            catch (Throwable t) {
            }
        }
        if(TextUtils.isEmpty(xnnConfig)) {
            xnnConfig = "common:xnnnextgen=1";
        }
        return xnnConfig;
    }

    /**
     * Returns "" for any name not in the map, never null.
     */
    public String getConfig(String key) {
        if(mConfigMap.containsKey(key)) {
            return mConfigMap.get(key);
        }
        return "";
    }

    /**
     * Returns the caller's default when the text is empty or unparseable, the key is absent, its
     * value is null, or conversion throws. With the CONFIG of xNN_GestureDetect, "timeInterval"
     * gives 180 and "person" gives the default.
     */
    public int getAlgoConfigValueInt(String algoConfig, String key, int value) {
        int result = value;
        if(!TextUtils.isEmpty(algoConfig)) {
            try{
                JSONObject jsonObject = JSONObject.parseObject(algoConfig);
                if(jsonObject.containsKey(key)) {
                    Integer tmp = jsonObject.getInteger(key);
                    if(tmp != null) {
                        result = tmp.intValue();
                    }
                }
            }
            catch (Throwable t) {
            }
        }
        return result;
    }
}
