/*
 * Virtual camera state: a pose matrix, a projection matrix, 3x3 intrinsics and a tracking state,
 * all set to defaults by reset.
 */
package com.alipay.android.phone.xreal.core;

import android.opengl.Matrix;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XCamera {
    public final static int TRACKIN_STATE_NORMAL = 0;
    public final static int TRACKIN_STATE_NORMAL_NOT_AVAILABLE = 1;

    public float[] transformMatrix = new float[16];
    public float[] projectMatrix = new float[16];
    public float[] intrinsics = new float[9];
    public int trackingState = TRACKIN_STATE_NORMAL_NOT_AVAILABLE;

    public XCamera() {
        reset();
    }

    /**
     * Restores defaults: identity pose, a perspective projection with a 60 degree vertical field
     * of view, aspect 0.5625, near 0.1 and far 1000, identity intrinsics (the loop sets indices 0,
     * 4 and 8), and tracking not available.
     */
    void reset() {
        Matrix.setIdentityM(transformMatrix, 0);
        Matrix.perspectiveM(projectMatrix, 0, 60.0f, 0.5625f, 0.1f, 1000.0f);
        for (int i = 0; i < 9; i += 4) {
            intrinsics[i] = 1.0f;
        }
        trackingState = TRACKIN_STATE_NORMAL_NOT_AVAILABLE;
    }
}
