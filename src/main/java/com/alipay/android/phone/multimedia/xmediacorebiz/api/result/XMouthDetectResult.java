/*
 * Turns the first mouth detection item into a two-entry JSON array. One entry is the detected
 * label with its confidence, the other a made-up close entry with one minus that confidence, both
 * at the item's first point. The higher-confidence entry comes first, and both modes output the
 * same text.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import android.graphics.PointF;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@SuppressWarnings("unused")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XMouthDetectResult extends XDetectResult {

    @Override
    protected String toStandardJsonString() {
        return toNormalJsonString();
    }

    @Override
    protected String toNormalJsonString() {
        JSONArray items = new JSONArray();
        if (!getAlgoResults().isEmpty()) {
            XAlgoResult detectItem = getAlgoResults().get(0);

            JSONObject item = new JSONObject();
            item.put("label", detectItem.getLabel());
            item.put("conf", detectItem.getConf());

            JSONArray point = new JSONArray();
            PointF[] points = detectItem.getPoints();
            // Only the first point is used, as the position of both entries.
            PointF pointF = points[0];
            point.add(0, pointF.x);
            point.add(1, pointF.y);
            item.put("pos", point);

            JSONObject itemFake = new JSONObject();
            itemFake.put("label", "close");
            itemFake.put("conf", 1.0f - detectItem.getConf());
            itemFake.put("pos", point);
            // At conf 0.7 the real item (0.7) comes before close (0.3); at conf 0.4 close (0.6)
            // comes first; exactly 0.5 keeps the real item first.
            if (detectItem.getConf() >= 0.5f) {
                items.add(item);
                items.add(itemFake);
            } else {
                items.add(itemFake);
                items.add(item);
            }
        }
        return items.toJSONString();
    }
}
