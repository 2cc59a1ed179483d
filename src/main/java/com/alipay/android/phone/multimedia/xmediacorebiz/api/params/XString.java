/*
 * Pairs a string with an integer type tag, so one carrier can hold a signal, a Base64 image, an
 * image file path or a video file path. Instances come only from obtain, are immutable, and
 * isValid checks content and tag together.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.params;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 图像模组中涉及到字符串传递的数据，携带其类型信息
 * <li>通过{@link #mType}区分</li>
 * <li>通过{@link #mContent}存放数据内容</li>
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XString {

    public static int SIGNAL = 0x0;

    public static int IMAGE_BASE64 = 0x10;

    /**
     * These work out to 0x11 and 0x20, computed from IMAGE_BASE64 (0x10); SIGNAL is 0.
     */
    public static int IMAGE_FILE_PATH = IMAGE_BASE64 + 1;

    public static int VIDEO_FILE_PATH = IMAGE_BASE64 * 2;

    private String mContent;

    private int mType;

    public static XString obtain(String content, int type) {
        return new XString(content, type);
    }

    private XString(String content, int type) {
        mContent = content;
        mType = type;
    }

    public String getContent() {
        return mContent;
    }

    public int getType() {
        return mType;
    }

    /**
     * Needs both non-empty content and an exact type match; for example, obtain("",
     * IMAGE_FILE_PATH).isValid(IMAGE_FILE_PATH) is false, as is null content.
     */
    public boolean isValid(int type) {
        return !TextUtils.isEmpty(mContent) && mType == type;
    }

    /**
     * 信号类型定义，只用于类型为 {@link #SIGNAL} 的 XString
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
    public static class SIG {
        /**
         * These are content values for a SIGNAL-typed XString.
         */
        public static final String EOS = "eos";
        public static final String INTR = "interrupt";
    }
}
