package com.alipay.android.phone.util;

import android.opengl.Matrix;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Converts the engines' row-major 4x4 poses into the column-major matrices GL and the sessions use.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class MatrixUtil {
    public static float[] convertMatrix(float[] matrix) {
        float[] result = new float[16];
        Matrix.transposeM(result, 0, matrix, 0);
        return result;
    }
}
