/*
 * Holds the result of one face detection run: a list of per-face records plus two cost values, one
 * for loading the image and one for detection. The caller fills it through setters. The JSON
 * conversion then writes out only the face list; the two costs are not included. Both
 * serialization hooks inherited from XResult produce the same JSON array, with one object per face
 * in list order.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 人脸检测结果类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XZFaceDetectResult extends XResult {
    /**
     * Null until setFaceInfo is called, and the JSON conversion treats null as no faces. The list
     * is kept by reference, so later changes made by the caller show up in the JSON output.
     */
    private List<FaceInfo> mFaceInfo;
    /**
     * Reported only through the getter and never written into the JSON output. The unit is
     * whatever the caller passed in.
     */
    private long mLoadImageCost;
    private long mDetectCost;

    /**
     * 设置人脸信息列表
     * 
     * @param faceInfo 人脸信息列表
     */
    public void setFaceInfo(List<FaceInfo> faceInfo) {
        this.mFaceInfo = faceInfo;
    }

    /**
     * 获取人脸信息列表
     * 
     * @return 人脸信息列表
     */
    public List<FaceInfo> getFaceInfo() {
        return this.mFaceInfo;
    }

    /**
     * 设置加载图片的时长
     * 
     * @param cost
     */
    public void setLoadImageCost(long cost) {
        this.mLoadImageCost = cost;
    }

    /**
     * 获取加载图片的时长
     * 
     * @return
     */
    public long getLoadImageCost() {
        return this.mLoadImageCost;
    }

    /**
     * 设置检测的时长
     * 
     * @param cost
     */
    public void setDetectCost(long cost) {
        this.mDetectCost = cost;
    }

    /**
     * 获取检测时长
     * 
     * @return
     */
    public long getDetectCost() {
        return this.mDetectCost;
    }

    /**
     * Delegates to toNormalJsonString, so both output forms are identical and a change to one
     * changes both.
     */
    @Override
    protected String toStandardJsonString() {
        return toNormalJsonString();
    }

    @Override
    protected String toNormalJsonString() {
        // A null face list still yields an empty array, written as "[]". It never yields a null
        // string.
        JSONArray standardResultJson = new JSONArray();
        if (mFaceInfo != null) {
            for (FaceInfo faceInfo : mFaceInfo) {
                JSONObject jsonObject = new JSONObject();
                // Each face becomes an object with the keys age, gender, quality, faceRect and
                // faceKeyPoints. The two float arrays are handed to fastjson as they are, so their
                // layout in the JSON is whatever order the detector filled them in.
                jsonObject.put("age", faceInfo.getAge());
                jsonObject.put("gender", faceInfo.getGender());
                jsonObject.put("quality", faceInfo.getQuality());
                jsonObject.put("faceRect", faceInfo.getRect());
                jsonObject.put("faceKeyPoints", faceInfo.getKeyPoints());
                standardResultJson.add(jsonObject);
            }
        }
        return standardResultJson.toJSONString();
    }

    /**
     * 人脸信息
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static class FaceInfo {
        /**
         * Age and gender are plain ints copied from the detector, and this class gives them no
         * fixed encoding or range.
         */
        private int mAge;
        private int mGender;
        private float mQuality;
        /**
         * The box and key-point arrays are stored and returned by reference, with no copy and no
         * length check.
         */
        private float[] mRect;
        private float[] mKeyPoints;

        /**
         * 设置年龄
         *
         * @param age
         */
        public void setAge(int age) {
            this.mAge = age;
        }

        /**
         * 获取年龄
         *
         * @return
         */
        public int getAge() {
            return this.mAge;
        }

        /**
         * 设置性别
         *
         * @param gender
         */
        public void setGender(int gender) {
            this.mGender = gender;
        }

        /**
         * 获取性别
         *
         * @return
         */
        public int getGender() {
            return this.mGender;
        }

        /**
         * 设置质量分
         *
         * @param quality
         */
        public void setQuality(float quality) {
            this.mQuality = quality;
        }

        /**
         * 获取质量分
         *
         * @return
         */
        public float getQuality() {
            return this.mQuality;
        }

        /**
         * 设置人脸框
         *
         * @param rect
         */
        public void setRect(float[] rect) {
            this.mRect = rect;
        }

        /**
         * 获取人脸框
         *
         * @return
         */
        public float[] getRect() {
            return this.mRect;
        }

        /**
         * 设置人脸关键点
         *
         * @param keyPoints
         */
        public void setKeyPoints(float[] keyPoints) {
            this.mKeyPoints = keyPoints;
        }

        /**
         * 获取人脸关键点
         *
         * @return
         */
        public float[] getKeyPoints() {
            return this.mKeyPoints;
        }
    }
}
