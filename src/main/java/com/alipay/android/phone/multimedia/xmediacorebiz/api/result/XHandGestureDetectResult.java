/*
 * Holds hand gesture detection results plus up to three bitmaps, and serializes them in one of two
 * ways. Standard output passes the results, the mode from XResult and one base64 JPEG image to
 * XResultUtils.resultsToJsonString. Normal output is fastjson's serialization of the object
 * itself, with the result list named result by its annotation.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XResultUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.api.utils.BitmapUtils;

import java.util.List;

/**
 * 手势检测结果。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XHandGestureDetectResult extends XResult {
    /** 算法返回的手势检测结果 */
    @JSONField(name = "result")
    private List<XAlgoResult> mAlgoResults;

    /** 算法配置的原图 */
    private Bitmap           mImage;
    /** roi图像 */
    private Bitmap           mRoiImage;
    /** 算法处理后的图像 */
    private Bitmap           mResultImage;

    public void setAlgoResults(List<XAlgoResult> items) {
        mAlgoResults = items;
    }

    public List<XAlgoResult> getAlgoResults() {
        return mAlgoResults;
    }

    public void setImage(Bitmap image) {
        mImage = image;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public void setRoiImage(Bitmap roiImage) {
        mRoiImage = roiImage;
    }

    public Bitmap getRoiImage() {
        return mRoiImage;
    }

    public void setResultImage(Bitmap resultImage) {
        mResultImage = resultImage;
    }

    public Bitmap getResultImage() {
        return mResultImage;
    }

    @Override
    protected String toStandardJsonString() {
        // Only one image is sent. The original is used if set, else the processed image, else the
        // ROI image; with none set the image string stays empty.
        String base64image = "";
        Bitmap image = null;
        if (mImage != null) {
            image = mImage;

        } else if (mResultImage != null) {
            image = mResultImage;

        } else if (mRoiImage != null) {
            image = mRoiImage;
        }

        if (image != null) {
            // Encoded at JPEG quality 80, the same setting XOCRResult uses, so both types send
            // images encoded alike.
            base64image = BitmapUtils.encodeToBase64(image, Bitmap.CompressFormat.JPEG, 80);
        }
        return XResultUtils.resultsToJsonString(getMode(), mAlgoResults, base64image);
    }

    @Override
    protected String toNormalJsonString() {
        return JSON.toJSONString(this);
    }

}
