/*
 * Lists the algorithm type names as string constants, intended for the type field of
 * XServiceConfig. Because that field is the second part of the service key, each value here
 * separates executors: the same id with two different type strings gets two executors. The values
 * are compared as exact, case-sensitive text, so changing one moves existing callers onto a
 * different key.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.service;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 算法服务类型
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XServiceType {

    /**
     * Each value here is the literal written into the service key, such as "biz_ocrGeneral", so
     * renaming a value changes which executor a request reaches.
     */
    public static final String OCR_GENERAL = "ocrGeneral";
    /**
     * Deprecated constants keep their values, so configs that still use them build the same keys
     * as before.
     */
    @Deprecated
    public static final String ZFACE_DETECT = "zFaceDetect";
    public static final String MOUTH_DETECT = "mouthDetect";
    public static final String SMILE_DETECT = "smileDetect";
    public static final String BLINK_DETECT = "blinkDetect";
    public static final String HUMAN_POSE_DETECT = "humanPoseDetect";
    public static final String HUMAN_POSE_SCORE = "humanPoseScore";
    public static final String HAND_GESTURE_DETECT = "handGestureDetect";
    public static final String HAND_GESTURE_SCORE = "handGestureScore";
    /**
     * Document types that have two sides use separate type names for each side, so each side gets
     * its own executor and key.
     */
    public static final String OCR_DRIVER_LICENSE_FRONT = "driverLicenseFront";
    public static final String OCR_DRIVER_LICENSE_BACK = "driverLicenseBack";

    public static final String OCR_VEHICLE_FRONT = "vehicleFront";
    public static final String OCR_VEHICLE_BACK = "vehicleBack";
    public static final String OCR_VEHICLE_PLATE = "vehiclePlate";
    public static final String OCR_BANKCARD = "bankcard";

    public static final String OCR_IDCARD_FRONT = "idcardFront";
    public static final String OCR_IDCARD_BACK = "idcardBack";

    public static final String OCR_BUSINESS_LICENSE = "businessLicense";
    public static final String COMMON_CV = "commonCV";
    public static final String COMMON_DETECT = "commonDetect";
    @Deprecated
    public static final String NUI_ASR = "nuiAsr";
    public static final String COMMON_OCR = "commonOcr";
    public static final String ISMIS = "ismis";
    public static final String OCR_VIN_CODE = "vinCode";

    /**
     * These general-purpose names are often used together with a modelId or a modelCloudKey
     * option, which XServiceConfig appends to keep two models under one type apart.
     */
    public static final String COMMON_NN = "commonNN";
    public static final String COMMON_PREDICT = "commonPredict";
    public static final String COMMON_CLASSIFY = "commonClassify";
    public static final String FACE_TRACK = "faceTrack";
    /**
     * AR扫描分类算法
     */
    public static final String AR_SCAN_CLASSIFY = "arScanClassify";

    /**
     * 交通语音服务
     */
    public static final String TRAFFIC_VOICE = "trafficVoice";
    public static final String OCR_BUSINESS_CARD = "businessCard";
    public static final String OCR_TRAIN_TICKET = "trainTicket";
    public static final String OCR_PASSPORT = "passport";

    /**
     * 手部关键点检测
     */
    public static final String HAND_KP_DETECT = "handKPDetect";

    /**
     * 车损检测
     */
    public static final String CAR_DAMAGE_DETECT = "carDamageDetect";

    /**
     * 语音识别
     */
    public static final String SPEECH_RECOGNIZE = "speechRecognize";
    /**
     * 语音动画驱动
     */
    public static final String SPEECH_TO_ANIMATION = "speechToAnimation";
    /**
     * 燃气表识别
     */
    public static final String OCR_GAS_METERS = "gasMeters";
    /**
     * Both security types are plain names like the others. Nothing in this class ties a type to a
     * schedule type or a result class.
     */
    public static final String OCR_VIDEO_SECURITY = "videoSecurity"; //视频安全
    public static final String CONTENT_SECURITY = "contentSecurity";//内容安全

}
