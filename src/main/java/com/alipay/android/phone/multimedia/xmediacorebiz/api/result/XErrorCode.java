/*
 * Defines integer error codes in groups: general codes 0–8, an image group based at 0x100, a group
 * at 0x200, OCR codes from 1001, and one code at 10003. getErrorMsg turns a code into a short
 * English message, and any code without its own case falls back to "internal error".
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XErrorCode {
    public static final int ERROR_NONE = 0;

    public static final int ERROR_INVALID_PARAMS = 1;

    public static final int ERROR_DEVICE_UNSUPPORTED = 2;

    public static final int ERROR_DISCARD = 3;

    public static final int ERROR_INTERNAL = 4;

    public static final int ERROR_CONFIG = 5;

    public static final int ERROR_MODEL_UNREADY = 6;

    public static final int ERROR_LOW_MEMORY = 7;

    public static final int ERROR_HIGH_CPU_USAGE = 8;

    /**
     * The base value 0x100 gives ERROR_IMAGE_DECODE_FAILED 0x101, ERROR_IMAGE_SIZE_INVALID 0x102
     * and ERROR_NATIVE_LOW_MEMORY 0x107; the base itself has no message case.
     */
    protected static final int ERROR_IMAGE_SECURITY = 0x100;

    public static final int ERROR_IMAGE_DECODE_FAILED = ERROR_IMAGE_SECURITY + 0x01;

    public static final int ERROR_IMAGE_SIZE_INVALID = ERROR_IMAGE_SECURITY + 0x02;

    public static final int ERROR_NATIVE_LOW_MEMORY = ERROR_IMAGE_SECURITY + 0x07;

    /**
     * This evaluates to 0x200, and the next code to 0x201.
     */
    public static final int ERROR_TRAFFIC_VOICE = 0x200 + 0x00;

    public static final int ERROR_ULTRA_SOUND_PLAYBACK_FAILED = 0x200 + 0x01;

    /**
     * The OCR codes are 1001 through 1007, with no 1006 defined.
     */
    public static final int ERROR_OCR_INVALID_PARAMS = 1001;

    public static final int ERROR_OCR_IMAGE_OVERSIZE = 1002;

    public static final int ERROR_OCR_UNKNOWN = 1003;

    public static final int ERROR_OCR_RPC_FAILED = 1004;

    public static final int ERROR_OCR_IMG_FORMAT_NOT_SUPPORTED = 1005;

    public static final int ERROR_OCR_IMG_UPLOAD_FAILED = 1007;

    public static final int ERROR_MIS_LOAD_IMAGE_FAILED = 10003;

    /**
     * Codes without a case, such as ERROR_CONFIG (5), ERROR_TRAFFIC_VOICE (0x200) and
     * ERROR_MIS_LOAD_IMAGE_FAILED (10003), reach the default and return the same text as
     * ERROR_INTERNAL.
     */
    public static String getErrorMsg(int errCode) {
        String errorMsg = "";
        switch (errCode) {
            case ERROR_NONE:
                errorMsg = "no error";
                break;
            case ERROR_INVALID_PARAMS:
                errorMsg = "invalid params";
                break;
            case ERROR_DEVICE_UNSUPPORTED:
                errorMsg = "device not supported";
                break;
            case ERROR_DISCARD:
                errorMsg = "discard";
                break;
            case ERROR_INTERNAL:
                errorMsg = "internal error";
                break;
            case ERROR_MODEL_UNREADY:
                errorMsg = "model unready";
                break;
            case ERROR_LOW_MEMORY:
                errorMsg = "low memory";
                break;
            case ERROR_HIGH_CPU_USAGE:
                errorMsg = "high cpu usage";
                break;
            case ERROR_IMAGE_DECODE_FAILED:
                errorMsg = "image decode failed";
                break;
            case ERROR_IMAGE_SIZE_INVALID:
                errorMsg = "image size invalid";
                break;
            case ERROR_ULTRA_SOUND_PLAYBACK_FAILED:
                errorMsg = "ultra-sound playback failed";
                break;
            // This OCR code maps to "no image data", not to the "invalid params" text used by code
            // 1.
            case ERROR_OCR_INVALID_PARAMS:
                errorMsg = "no image data";
                break;
            case ERROR_OCR_IMAGE_OVERSIZE:
                errorMsg = "image oversize";
                break;
            case ERROR_OCR_RPC_FAILED:
                errorMsg = "rpc failed";
                break;
            case ERROR_OCR_IMG_FORMAT_NOT_SUPPORTED:
                errorMsg = "image format not supported";
                break;
            case ERROR_OCR_UNKNOWN:
                errorMsg = "unknown error";
                break;
            case ERROR_OCR_IMG_UPLOAD_FAILED:
                errorMsg = "image upload failed";
                break;
            case ERROR_NATIVE_LOW_MEMORY:
                errorMsg = "low native memory";
                break;
            // This branch catches every unlisted value, including negatives and unknown codes, so
            // the method never returns the initial empty string.
            default:
                errorMsg = "internal error";
                break;
        }
        return errorMsg;
    }
}
