package com.alipay.android.phone.multimedia.xmediacorebiz.api.params;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * ARFalcon模组中的帧数据
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XFalconFrame extends XFrame<int[]> {

    /**
     * EXTRA信息
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
    public static class Info {
        public int frameWidth;
        public int frameHeight;
        public int[][] framePoints;
    }

    public Info info;

    /**
     * Private: frames come only from the factory methods.
     */
    private XFalconFrame() {
    }

    /**
     * 深拷贝方式创建帧对象，适用于帧数据在异步线程中使用
     *
     * @param data
     * @param width
     * @param height
     * @return
     */
    public static XFalconFrame obtain(int[] data, int width, int height) {
        return obtain(data, width, height, null);
    }

    /**
     * 深拷贝方式创建帧对象，适用于帧数据在异步线程中使用
     *
     * @param data
     * @param width
     * @param height
     * @param info
     * @return
     */
    public static XFalconFrame obtain(int[] data, int width, int height, Info info) {
        XFalconFrame frame = new XFalconFrame();
        frame.width = width;
        frame.height = height;
        frame.data = new int[data.length];
        System.arraycopy(data, 0, frame.data, 0, data.length);

        // Null info leaves frame.info null; otherwise a fresh Info is built, so the caller's
        // object is not shared.
        if (info != null) {
            frame.info = new Info();
            frame.info.frameWidth = info.frameWidth;
            frame.info.frameHeight = info.frameHeight;

            if (info.framePoints != null) {
                // Only the outer array is allocated here; each row is then
                // replaced by its own clone, so ragged rows keep their lengths.
                frame.info.framePoints =
                        new int[info.framePoints.length][];
                for (int i = 0; i < info.framePoints.length; i++) {
                    frame.info.framePoints[i] = info.framePoints[i].clone();
                }
            }
        }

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
    public static XFalconFrame reference(int[] data, int width, int height) {
        return reference(data, width, height, null);
    }

    /**
     * 浅拷贝方式创建帧对象，适用于帧数据在同步线程中使用
     *
     * @param data
     * @param width
     * @param height
     * @param info
     * @return
     */
    public static XFalconFrame reference(int[] data, int width, int height, Info info) {
        XFalconFrame frame = new XFalconFrame();
        frame.width = width;
        frame.height = height;
        // Shares both data and info with the caller; nothing is copied.
        frame.data = data;
        frame.info = info;

        return frame;
    }
}
