/*
 * Exposes a mesh as separate vertex and texture coordinate float arrays, together with integer
 * width and height.
 */
package com.alipay.android.phone.tex2d.mesh;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface Mesh {

    float[] getVertices();

    float[] getTexCoords();

    int getWidth();

    int getHeight();

}
