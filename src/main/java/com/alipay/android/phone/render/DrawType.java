/*
 * Kinds of draw pass: the camera frame or a render component as an OES texture, a sync component
 * as YUV, or only the engine's own frame.
 */
package com.alipay.android.phone.render;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
enum DrawType {
    DrawCameraOES,          //绘制相机帧OES
    DrawAsyncCompOES,       //异步的渲染组件OES
    DrawSyncCompOES,        //同步的渲染组件OES
    DrawSyncCompYUV,        //同步的渲染组件YUV
    DrawGameOnly               //引擎的渲染帧
}
