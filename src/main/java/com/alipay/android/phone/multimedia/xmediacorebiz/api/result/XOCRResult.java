/*
 * Holds OCR results, up to three bitmaps and a recognition flag, and serializes them in two
 * formats chosen by XResult. Standard mode sends the results with a single image, picked by
 * priority, through XResultUtils.resultsToJsonString. Normal mode builds an object with
 * resultItems and an extraData object that holds each image that is present as base64 JPEG under
 * its own key. Neither serializer writes the recognition flag.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XResultUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.api.utils.BitmapUtils;

import java.util.List;

/**
 * OCR识别的结果。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XOCRResult extends XResult {
    private static final String TAG = "XOCRResult";

    /** 算法返回的OCR结果 */
    private List<XAlgoResult>   mAlgoResults;
    /** 算法配置的原图 */
    private Bitmap             mImage;
    /** roi图像 */
    private Bitmap             mRoiImage;
    /** 算法处理后的图像 */
    private Bitmap             mResultImage;

    private int mRecFlag;

    public void setAlgoResults(List<XAlgoResult> algoResult) {
        mAlgoResults = algoResult;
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

    public void setRecFlag(int recFlag) {
        mRecFlag = recFlag;
    }

    public int getRecFlag() {
        return mRecFlag;
    }

    @Override
    protected String toStandardJsonString() {
        // Priority is original, then processed, then ROI. With only the ROI and processed images
        // set, the processed one is sent; with none set, the image string stays empty.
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
            base64image = BitmapUtils.encodeToBase64(image, Bitmap.CompressFormat.JPEG, 80);
        }
        return XResultUtils.resultsToJsonString(getMode(), mAlgoResults, base64image);
    }

    @Override
    protected String toNormalJsonString() {
        String text = null;
        try {
            JSONObject rootObject = new JSONObject();
            // A null list leaves resultItems out entirely, while extraData is always present and
            // is empty when no bitmap is set.
            if (mAlgoResults != null) {
                rootObject.put("resultItems", mAlgoResults);
            }
            JSONObject extraObj = new JSONObject();
            if (mImage != null) {
                // Each image is encoded separately at JPEG quality 80, so with all three set the
                // payload carries three base64 strings.
                extraObj.put("image", BitmapUtils.encodeToBase64(mImage, Bitmap.CompressFormat.JPEG, 80));
            }
            if (mRoiImage != null) {
                extraObj.put("roiImage", BitmapUtils.encodeToBase64(mRoiImage, Bitmap.CompressFormat.JPEG, 80));
            }
            if (mResultImage != null) {
                extraObj.put("resultImage", BitmapUtils.encodeToBase64(mResultImage, Bitmap.CompressFormat.JPEG, 80));
            }
            rootObject.put("extraData", extraObj);

            text = rootObject.toJSONString();
        } catch (Throwable thr) {
            XLog.e(TAG, "exp:", thr);
        }
        return text;
    }
}
