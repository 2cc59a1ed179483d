/*
 * Turns recognition output into one JSON string shaped as
 * {"success":true,"result":[{"name","type","body"}],"image"}, built either from lists of
 * XAlgoResult or from a raw JSONObject. The list entry points choose the body format from the
 * first result's KV-pair flag. objectToJsonString instead chooses it from the mode code through
 * isCVKVPairType. Either way a "cv_kvpair" body holds a single key-to-label object, and a
 * "cv_common" body holds one label/conf/pos object per item. Every public string builder catches
 * any Throwable, logs it and returns null instead of throwing.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.utils;

import android.graphics.PointF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionMode;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 封装结果相关的工具函数，主要是添加将各类type的结果转换形成json字符串的方法
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XResultUtils {
    private static final String TAG = "XResultUtils";

    /**
     * 判断是否是cv_kvpair类型
     * @param mode 识别类型 XSessionMode
     * @return true or false
     */
    public static boolean isCVKVPairType(int mode) {
        // Only these seven mode codes count as key-value. objectToJsonString relies on this table,
        // while the list-based methods ignore it and read getKVPair on the first result.
        switch (mode) {
            case 772:
            case 1028:
            case 2564:
            case 2820:
            case 3076:
            case 3588:
            case 3844:
                return true;
            default:
                return false;
        }
    }

    /**
     * 将多个结果转为json string
     * @param mode 识别类型 XSessionMode
     * @param xAlgoResultsArray 多个结果
     * @param image 图片
     * @return json string
     */
    public static String resultsArrayToJsonString(int mode, List<List<XAlgoResult>> xAlgoResultsArray, String image) {
        try {
            JSONObject root = new JSONObject();
            root.put("success", true);
            JSONArray resultArray = new JSONArray();

            // One result object is emitted per inner list, and all of them share the name derived
            // from mode. An empty outer list yields "result":[], and a null one throws and ends in
            // the null return.
            for (List<XAlgoResult> xAlgoResults : xAlgoResultsArray) {
                JSONObject resultObj = new JSONObject();
                resultObj.put("name", XSessionMode.getModeName(mode));
                JSONArray bodyArray = new JSONArray();
                // Only the first element's flag decides for the whole list, and an empty inner
                // list is treated as cv_common with an empty body.
                boolean isCVKVPair = xAlgoResults.size() > 0 && xAlgoResults.get(0).getKVPair();

                if (isCVKVPair) {
                    resultObj.put("type", "cv_kvpair");
                    // fixAlgoResultsIfNeeded appends to this inner list itself, so for modes 772
                    // and 1028 the caller's list grows by one on every conversion.
                    bodyArray.add(resultsToCVKVPairFormat(fixAlgoResultsIfNeeded(mode, xAlgoResults)));
                } else {
                    resultObj.put("type", "cv_common");
                    for (XAlgoResult xAlgoResult : xAlgoResults) {
                        bodyArray.add(resultToCVCommonFormat(xAlgoResult));
                    }
                }

                resultObj.put("body", bodyArray);
                resultArray.add(resultObj);
            }

            root.put("result", resultArray);
            // The image key is left out when image is null or empty.
            if (!TextUtils.isEmpty(image)) {
                root.put("image", image);
            }
            String sessionDataStr = root.toJSONString();
            return sessionDataStr;
        } catch (Throwable e) {
            XLog.e(TAG, "exp:", e);
        }
        return null;
    }


    /**
     * 转为json string
     * @param mode 识别类型 XSessionMode
     * @param xAlgoResults 识别结果
     * @param image 图片
     * @return json string
     */
    public static String resultsToJsonString(int mode, List<XAlgoResult> xAlgoResults, String image) {
        return resultsToJsonString(mode, xAlgoResults, image, null);
    }


    /**
     * 转为json string
     * @param mode 识别类型 XSessionMode
     * @param xAlgoResults 识别结果
     * @param image 图片
     * @param extra 其他数据
     * @return json string
     */
    public static String resultsToJsonString(int mode, List<XAlgoResult> xAlgoResults, String image, Map<String, Object> extra) {
        try {
            JSONObject root = new JSONObject();
            root.put("success", true);

            root.put("result", new JSONArray());
            // The array and its single entry are stored in root first and then read back, so the
            // later puts on resultObj land in the serialized output.
            JSONArray resultArray = root.getJSONArray("result");
            resultArray.add(new JSONObject());
            JSONObject resultObj = resultArray.getJSONObject(0);

            resultObj.put("name", XSessionMode.getModeName(mode));

            JSONArray bodyArray = new JSONArray();
            boolean isCVKVPair = xAlgoResults.size() > 0 && xAlgoResults.get(0).getKVPair();
            if (isCVKVPair) {
                resultObj.put("type", "cv_kvpair");
                bodyArray.add(resultsToCVKVPairFormat(fixAlgoResultsIfNeeded(mode, xAlgoResults)));
            } else {
                resultObj.put("type", "cv_common");
                for (XAlgoResult xAlgoResult: xAlgoResults) {
                    bodyArray.add(resultToCVCommonFormat(xAlgoResult));
                }
            }

            resultObj.put("body", bodyArray);
            // Unlike the array variant, image is written without an emptiness check, so an empty
            // string is serialized as "image":"".
            root.put("image", image);
            if (extra != null) {
                root.put("extra", extra);
            }
            String sessionDataStr = root.toJSONString();
            return sessionDataStr;
        } catch (Throwable e) {
            XLog.e(TAG, "exp:", e);
        }
        return null;
    }


    /**
     * 针对身份证正反面的结果，补全side字段
     * @param mode 识别类型 XSessionMode
     * @param xAlgoResults 识别结果
     * @return 识别结果
     */
    private static List<XAlgoResult> fixAlgoResultsIfNeeded(int mode, List<XAlgoResult> xAlgoResults) {
        // Mutates and returns the same list: mode 772 appends a result with key "side" and label
        // "face", mode 1028 appends one labelled "back", and other modes pass through unchanged.
        // Because the entry is appended last, it overrides any "side" key the algorithm already
        // produced once the list becomes a map.
        if (mode == 772) {
            XAlgoResult algoResult = new XAlgoResult();
            algoResult.setKey("side");
            algoResult.setLabel("face");
            xAlgoResults.add(algoResult);
        } else if (mode == 1028) {
            XAlgoResult algoResult = new XAlgoResult();
            algoResult.setKey("side");
            algoResult.setLabel("back");
            xAlgoResults.add(algoResult);
        }
        return xAlgoResults;
    }


    /**
     * XAlgoResult CV_KVPair 转为 JSONObject
     * @param xAlgoResults 识别结果
     * @return 带cv_kvpair结构的json JSONObject
     */
    private static JSONObject resultsToCVKVPairFormat(List<XAlgoResult> xAlgoResults) {
        JSONObject result = new JSONObject();
        for (XAlgoResult xAlgoResult : xAlgoResults) {
            // Each key becomes a JSON field holding its label, and a repeated key keeps the later
            // label. For example, [side=x, side=face] gives {"side":"face"}.
            result.put(xAlgoResult.getKey(), xAlgoResult.getLabel());
        }
        return result;
    }


    /**
     * XAlgoResult CV_COMMON 转为 JSONObject
     * @param xAlgoResult 识别结果
     * @return 带cv_common结构的json JSONObject
     */
    private static JSONObject resultToCVCommonFormat(XAlgoResult xAlgoResult) {
        JSONObject result = new JSONObject();
        result.put("label", xAlgoResult.getLabel());
        result.put("conf", xAlgoResult.getConf());
        // Points become "pos" as [[x,y],...]. Null points leave "pos" out entirely, while an empty
        // array gives "pos":[].
        PointF[] points = xAlgoResult.getPoints();
        if (points != null) {
            JSONArray posArray = new JSONArray();
            for (int i = 0; i < points.length; i++) {
                JSONArray pointArray = new JSONArray();
                pointArray.add(points[i].x);
                pointArray.add(points[i].y);
                posArray.add(pointArray);
            }
            result.put("pos", posArray);
        }
        return result;
    }


    /**
     * 将JSONObject对象转json string，针对不同项目类型做适配
     * @param mode 识别类型 XSessionMode
     * @param sessionData 识别JSONObject对象
     * @param image 图片
     * @return json string
     */
    public static String objectToJsonString(int mode, JSONObject sessionData, String image) {
        // The format comes from the mode table, not from the data, so any mode outside the seven
        // codes is rendered as cv_common.
        boolean isCVKVPair = isCVKVPairType(mode);
        if (isCVKVPair) {
            return objectToCVKVPairJsonString(mode, sessionData, image);
        } else {
            return objectToCVCommonJsonString(mode, sessionData, image);
        }
    }


    /**
     *
     * @param mode 识别类型 XSessionMode
     * @param sessionData 识别JSONObject对象
     * @param image 图片
     * @return json String
     */
    private static String objectToCVCommonJsonString(int mode, JSONObject sessionData, String image) {
        try {
            JSONObject root = new JSONObject();
            root.put("success", true);

            root.put("result", new JSONArray());
            JSONArray resultArray = root.getJSONArray("result");
            resultArray.add(new JSONObject());
            JSONObject resultObj = resultArray.getJSONObject(0);

            resultObj.put("name", XSessionMode.getModeName(mode));
            resultObj.put("type", "cv_common");

            JSONArray bodyArray = new JSONArray();
            // Modes with no branch in objectToCVCommonFormat yield an empty array, which leaves
            // "body":[].
            JSONArray resultToCVCommonFormatArray = objectToCVCommonFormat(mode, sessionData);
            if (resultToCVCommonFormatArray.size() > 0) {
                bodyArray.addAll(resultToCVCommonFormatArray);
            }
            resultObj.put("body", bodyArray);

            if (!TextUtils.isEmpty(image)) {
                root.put("image", image);
            }
            String sessionDataStr = root.toJSONString();
            return sessionDataStr;
        } catch (Throwable e) {
            XLog.e(TAG, "exp:", e);
        }
        return null;
    }


    /**
     *
     * @param mode 识别类型 XSessionMode
     * @param sessionData 识别JSONObject对象
     * @param image 图片
     * @return json String
     */
    private static String objectToCVKVPairJsonString(int mode, JSONObject sessionData, String image) {
        try {
            JSONObject root = new JSONObject();
            root.put("success", true);

            root.put("result", new JSONArray());
            JSONArray resultArray = root.getJSONArray("result");
            resultArray.add(new JSONObject());
            JSONObject resultObj = resultArray.getJSONObject(0);

            resultObj.put("name", XSessionMode.getModeName(mode));
            resultObj.put("type", "cv_kvpair");

            JSONArray bodyArray = new JSONArray();
            // A null sessionData makes objectToCVKVPairFormat throw at keySet, and this catch
            // turns that into a null return.
            bodyArray.add(objectToCVKVPairFormat(mode, sessionData));

            resultObj.put("body", bodyArray);
            if (!TextUtils.isEmpty(image)) {
                root.put("image", image);
            }
            String sessionDataStr = root.toJSONString();
            return sessionDataStr;
        } catch (Throwable e) {
            XLog.e(TAG, "exp:", e);
        }
        return null;
    }


    /**
     * JSONObject 转为 JSONArray cv_common格式
     * @param mode 识别类型 XSessionMode
     * @param sessionData sessionData JSONObject对象
     * @return JSONArray
     */
    private static JSONArray objectToCVCommonFormat(int mode, JSONObject sessionData) {
        JSONArray bodyArray = new JSONArray();
        // For 1284, 1540 and 1796 the body has exactly one entry, which has no fields when
        // sessionData is null. For 4100 it has one entry per non-null detail, possibly none, and
        // any other mode gives an empty array.
        if (mode == 1284) {
            JSONObject result = new JSONObject();
            if (sessionData != null) {
                result.put("label", sessionData.getString("card_num"));
            }
            bodyArray.add(result);
        } else if (mode == 1540) {
            JSONObject result = new JSONObject();
            if (sessionData != null) {
                JSONArray plates = sessionData.getJSONArray("plates");
                if (plates != null && plates.size() > 0) {
                    // Only the first plate is reported, and later plates are dropped. Its roi goes
                    // into pos unchanged, in whatever shape the source used.
                    JSONObject plate = plates.getJSONObject(0);
                    if (plate != null) {
                        result.put("label", plate.get("txt"));
                        result.put("conf", plate.get("prob"));
                        result.put("pos", plate.get("roi"));
                    }
                }
            }
            bodyArray.add(result);
        } else if (mode == 1796) {
            JSONObject result = new JSONObject();
            if (sessionData != null) {
                result.put("label", sessionData.get("vin"));
            }
            bodyArray.add(result);
        } else if (mode == 4100) {
            JSONArray details = sessionData != null ? sessionData.getJSONArray("details") : null;
            if (details != null && details.size() > 0) {
                // Each non-null detail maps text, confidence and location onto label, conf and
                // pos, and null details are skipped.
                for (int i = 0; i < details.size(); i++) {
                    JSONObject detail = details.getJSONObject(i);
                    if (detail != null) {
                        JSONObject result = new JSONObject();
                        result.put("label", detail.get("text"));
                        result.put("conf", detail.get("confidence"));
                        result.put("pos", detail.get("location"));
                        bodyArray.add(result);
                    }
                }
            }
        }
        return bodyArray;
    }


    /**
     * 将JSONObject转为cv kv pair类型
     * @param mode 识别类型 XSessionMode
     * @param sessionData 原始的JSONObject对象
     * @return cv kv pair JSONObject
     */
    private static JSONObject objectToCVKVPairFormat(int mode, JSONObject sessionData) {
        JSONObject result = new JSONObject();

        // The side field is written before the copy, so a "side" key in sessionData replaces it.
        // This is the opposite precedence from the list path.
        if (mode == 772) {
            // 身份证正面
            result.put("side", "face");
        } else if (mode == 1028) {
            // 身份证反面
            result.put("side", "back");
        }

        // 复制除success、request_id、config_str之外的字段
        Set<String> keys = sessionData.keySet();
        // Worked case: mode 772 with {"success":true,"request_id":"r","name":"A"} gives
        // {"side":"face","name":"A"}.
        for (String key : keys) {
            if (!"success".equals(key)
                    && !"request_id".equals(key)
                    && !"config_str".equals(key)) {
                Object value = sessionData.get(key);
                result.put(key, value);
            }
        }
        return result;
    }
}
