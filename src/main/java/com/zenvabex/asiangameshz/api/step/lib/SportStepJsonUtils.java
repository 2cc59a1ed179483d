/*
 * Turns step records into the JSON shape the app sends and converts steps to distance at 0.7
 * metres per step.
 */
package com.zenvabex.asiangameshz.api.step.lib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * 计步记录转成 JSON，步数换算距离（每步 0.7 米）
 */
public class SportStepJsonUtils {
    private static final double METRE_PER_STEP = 0.7;

    /**
     * 每条记录为 {sportDate (毫秒), today, stepNum, km (公里，文本)}
     */
    public static JSONArray getSportStepJsonArray(List<TodayStepData> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (TodayStepData data : list) {
            JSONObject record = new JSONObject();
            record.put("sportDate", data.getDate());
            record.put("today", data.getToday());
            record.put("stepNum", data.getStep());
            // Example: 10000 steps × 0.7 / 1000 = 7.0 km, written as "7.00"; Locale.US keeps the
            // decimal point as a dot.
            record.put("km", String.format(Locale.US, "%.2f", data.getStep() * METRE_PER_STEP / 1000));
            array.put(record);
        }
        return array;
    }

    /**
     * 步数对应的距离，单位米
     */
    public static int getDistanceByStepInt(long step) {
        // The cast truncates toward zero: 15 steps give 10.5 m, which is returned as 10.
        return (int) (step * METRE_PER_STEP);
    }
}
