/*
 * Holds a generic CV output: a JSON string plus an optional full image and an optional ROI image.
 * When an image is present, the string is parsed and the image is added to it as Base64 JPEG under
 * the key "image". Both the standard and the normal form use this same merge.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.api.utils.BitmapUtils;

/**
 * XMedia通用CV算法返回结果结构体
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XCommonCVResult extends XResult {

    private String mOutputString;

    private Bitmap mImage;

    private Bitmap mRoiImage;

    public void setOutputString(String outputString) {
        mOutputString = outputString;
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

    public String getOutputString() {
        return mOutputString;
    }

    @Override
    protected String toStandardJsonString() {
        if (getImage() != null) {
            // When both bitmaps are set, only the full image is embedded, because the ROI branch
            // is reached only when getImage() is null.
            JSONObject jsonObject = JSONObject.parseObject(getOutputString());
            // A null parse result skips the merge, and the method falls through to return the raw
            // output string.
            if (jsonObject != null) {
                // JPEG quality is fixed at 80, and an existing "image" key in the output is
                // replaced.
                jsonObject.put("image", BitmapUtils.encodeToBase64(getImage(),
                        Bitmap.CompressFormat.JPEG, 80));
                return jsonObject.toJSONString();
            }
        } else if (getRoiImage() != null) {
            JSONObject jsonObject = JSONObject.parseObject(getOutputString());
            if (jsonObject != null) {
                jsonObject.put("image", BitmapUtils.encodeToBase64(getRoiImage(),
                        Bitmap.CompressFormat.JPEG, 80));
                return jsonObject.toJSONString();
            }
        }

        // Reached when there is no image or the output did not parse to an object; the string may
        // be null if it was never set.
        return getOutputString();
    }

    @Override
    protected String toNormalJsonString() {
        return toStandardJsonString();
    }
}
