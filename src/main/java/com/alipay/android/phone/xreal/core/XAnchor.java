/*
 * Base for anchors: each instance is tagged with one of the XANCHOR_TYPE constants and carries a
 * 4x4 transform in android.opengl.Matrix layout.
 */
package com.alipay.android.phone.xreal.core;

import android.opengl.Matrix;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public abstract class XAnchor {
    public static final int XANCHOR_TYPE_NONE = 0;
    public static final int XANCHOR_TYPE_ORIENTATION = 1;
    public static final int XANCHOR_TYPE_WORLD = 2;
    public static final int XANCHOR_TYPE_IMAGE = 3;

    protected final int type;

    // default is identity matrix
    public float[] transform = new float[16];

    protected XAnchor(int type) {
        this.type = type;
        Matrix.setIdentityM(transform, 0);
    }

    /**
     * Compares only the type codes, never the transforms; XFrame uses this to replace anchors of
     * the same type. A null argument throws.
     */
    public boolean sameType(XAnchor anchor) {
        return this.type == anchor.type;
    }
}
