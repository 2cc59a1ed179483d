/*
 * Gathers the several outputs of vehicle damage detection, each set through its own setter. These
 * are the multi-task, part and damage item lists, a dark-horse score array, an SSIM value and a
 * detection image. toNormalJsonString assembles them into one fastjson JSONObject, and the
 * standard form reuses that output.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.api.utils.BitmapUtils;

import java.util.List;

/**
 * 车辆损伤检测返回结果结构体
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XDamageDetectResult extends XResult {
    private static final String TAG = "XDamageDetectResult";
    //车辆检测结果
    private List<XAlgoResult> mMultiTask;
    //车辆部位识别
    private List<XAlgoResult> mPartsDetect;
    //车辆划痕识别
    private List<XAlgoResult> mDamageDetect;
    //暗马识别结果
    private double[] mDarkHorse;
    //画面相似性
    private double mSSIM;
    //车辆检测图片
    private Bitmap mImage;


    public void setMultiTask(List<XAlgoResult> results) {
        mMultiTask = results;
    }

    public List<XAlgoResult> getMultiTask() {
        return mMultiTask;
    }
    public void setPartsDetect(List<XAlgoResult> results) {
        mPartsDetect = results;
    }

    public List<XAlgoResult> getPartsDetect() {
        return mPartsDetect;
    }
    public void setDamageDetect(List<XAlgoResult> results) {

        mDamageDetect = results;
    }

    public List<XAlgoResult> getDamageDetect() {
        return mDamageDetect;
    }
    public void setDarkHorse(double[] results) {
        mDarkHorse = results;
    }
    public double[] getDarkHorse() {
        return mDarkHorse;
    }
    public void setSSIM(double ssim) {
        mSSIM = ssim;
    }
    public double getSSIM() {
        return mSSIM;
    }
    public void setImage(Bitmap image) {
        mImage = image;
    }
    public Bitmap getImage() {
        return mImage;
    }
    @Override
    protected String toStandardJsonString() {
        // Both JSON forms give the same string.
        return toNormalJsonString();
    }

    @Override
    protected String toNormalJsonString() {
        // Starts as an empty string, so a failure anywhere below returns "" rather than null.
        String res="";
        try {

            JSONObject result = new JSONObject();
            // The three lists are added only when non-null, so an unset list drops its key
            // entirely instead of writing an empty value.
            if(mMultiTask!=null)
                result.put("multiTaskResult",mMultiTask);
            if(mPartsDetect!=null)
                result.put("partsDetectResult",mPartsDetect);
            if(mDamageDetect!=null)
                result.put("damageDetectResult",mDamageDetect);

            // Both keys are put with no check: an unset mSSIM is written as 0.0, and mDarkHorse is
            // put even when null.
            result.put("darkHorseResult",mDarkHorse);
            result.put("ssimResult",mSSIM);

            if (mImage != null) {
                // The image is Base64-encoded JPEG at quality 80, under the key "carDetectImage".
                result.put("carDetectImage",BitmapUtils.encodeToBase64(mImage, Bitmap.CompressFormat.JPEG, 80));
            }

            res = result.toJSONString();
        } catch (Throwable throwable) {
            // Catches any Throwable, including one from image encoding, logs it, and leaves res as
            // "".
            XLog.e(TAG, "exp:", throwable);
        }

        return res;
    }
}
