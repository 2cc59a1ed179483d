package com.alipay.android.phone.multimedia.xmediacorebiz.api.params;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * XMedia提供的功能中，涉及到摄像头预览帧与画面展示的坐标映射，坐标映射的目的是确保CV算法在预览帧中获取的坐标能在画面上较为清晰与准确地呈现<br/>
 * <b>注意: </b><br/>
 * <li>帧原点在画面的 Top-Left</li>
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public interface XPositionHandler {

    /**
     * 画面矩形坐标&rarr;摄像头预览帧矩形坐标
     *
     * @param rect 画面上的矩形坐标
     * @param viewWidth 显示控件宽
     * @param viewHeight 显示控件高
     * @param frameOrientation 帧方向
     * @param frameMirror 帧是否水平翻转
     * @return 对应于预览帧的矩形坐标
     */
    public RectF viewRectToFrameRect(RectF rect, int viewWidth, int viewHeight,
            int frameOrientation, boolean frameMirror);

    /**
     * 摄像头预览帧矩形坐标&rarr;画面矩形坐标
     *
     * @param rect 预览帧上的矩形坐标
     * @param viewWidth 显示控件宽
     * @param viewHeight 显示控件高
     * @param frameOrientation 帧方向
     * @param frameMirror 帧是否水平翻转
     * @return 对应于画面的矩形坐标
     */
    public RectF frameRectToViewRect(RectF rect, int viewWidth, int viewHeight,
            int frameOrientation, boolean frameMirror);

    /**
     * 画面坐标点&rarr;摄像头预览帧坐标点
     *
     * @param point 画面上的坐标点
     * @param viewWidth 显示控件宽
     * @param viewHeight 显示控件高
     * @param frameOrientation 帧方向
     * @param frameMirror 帧是否水平翻转
     * @return 对应于预览帧的坐标点
     */
    public PointF viewPointToFramePoint(PointF point, int viewWidth, int viewHeight,
            int frameOrientation, boolean frameMirror);

    /**
     * 摄像头预览帧坐标点&rarr;画面坐标点
     *
     * @param point 预览帧上的坐标点
     * @param viewWidth 显示控件宽
     * @param viewHeight 显示控件高
     * @param frameOrientation 帧方向
     * @param frameMirror 帧是否水平翻转
     * @return 对应于画面的坐标点
     */
    public PointF framePointToViewPoint(PointF point, int viewWidth, int viewHeight,
            int frameOrientation, boolean frameMirror);
}
