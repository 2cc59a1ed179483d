/*
 * Carries the face items produced by face tracking and turns them into a JSON object with a single
 * faceItems array. Both output modes share one serializer, so the standard flag read in XResult
 * does not change the text. Each item is serialized through its JSONField names, which leaves out
 * the pixel keypoints and the crop data.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * XFaceTrack算法的结果
 */
@SuppressWarnings("unused")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XFaceTrackResult extends XResult {
    private List<XFaceItem>                mFaceItems;

    public void setFaceItems(List<XFaceItem> items) {
        this.mFaceItems = items;
    }

    public List<XFaceItem> getFaceItems() {
        return mFaceItems;
    }

    @Override
    protected String toStandardJsonString() {
        return toNormalJsonString();
    }

    @Override
    protected String toNormalJsonString() {
        JSONObject result = new JSONObject();
        JSONArray faceItems = new JSONArray();

        // A null list still yields an empty faceItems array rather than a missing key.
        if (getFaceItems() != null) {
            for (XFaceItem item : getFaceItems()) {
                // Each item is added as an already serialized string, so faceItems holds JSON
                // strings, not nested objects, and a reader must parse each element again.
                faceItems.add(JSON.toJSONString(item));
            }
        }
        result.put("faceItems", faceItems);
        return result.toJSONString();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static class XFaceItem {
        @JSONField(name = "id")
        public int     id;
        @JSONField(name = "rect")
        public RectF   rect;
        @JSONField(name = "angle")
        public float[] angle;
        @JSONField(name = "matrix")
        public float[] matrix;
        /**
         * Pixel keypoints and the crop buffer with its size are marked not to serialize, so only
         * the normalized keypoints reach the output.
         */
        @JSONField(serialize = false)
        public PointF[] keypoints;
        @JSONField(name = "keypointsNormalized")
        public PointF[] keypointsNormalized;
        @JSONField(serialize = false)
        public int[]   cropData;
        @JSONField(serialize = false)
        public int     cropWidth;
        @JSONField(serialize = false)
        public int     cropHeight;
    }
}
