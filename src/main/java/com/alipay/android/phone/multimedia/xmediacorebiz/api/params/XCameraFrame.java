/*
 * Wraps a byte[] camera frame together with its width and height. obtain copies the bytes, so the
 * frame is unaffected when the caller reuses its buffer; reference shares the caller's array.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.params;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 相机模组中的帧数据
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XCameraFrame extends XFrame<byte[]> {

    /**
     * The private constructor leaves obtain and reference as the only ways to build a frame.
     */
    private XCameraFrame() {
    }

    /**
     * 深拷贝方式创建帧对象，适用于帧数据在异步线程中使用
     *
     * @param data
     * @param width
     * @param height
     * @return
     */
    public static XCameraFrame obtain(byte[] data, int width, int height) {
        XCameraFrame frame = new XCameraFrame();
        frame.width = width;
        frame.height = height;

        // The copy takes data.length bytes, not width*height, and width and height are never
        // checked against it; a null data throws NullPointerException here.
        frame.data = new byte[data.length];
        System.arraycopy(data, 0, frame.data, 0, data.length);

        return frame;
    }

    /**
     * 浅拷贝方式创建帧对象，适用于帧数据在同步线程中使用
     *
     * @param data
     * @param width
     * @param height
     * @return
     */
    public static XCameraFrame reference(byte[] data, int width, int height) {
        XCameraFrame frame = new XCameraFrame();
        frame.width = width;
        frame.height = height;

        // Nothing is copied, so later writes to the caller's buffer show up in this frame.
        frame.data = data;

        return frame;
    }
}
