/*
 * Defines a GL renderer that is also told when its map reference changes.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.opengl.GLSurfaceView;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface RVCustomRender extends GLSurfaceView.Renderer {
	void onMapReferenceChanged();
}
