/*
 * Splits 4x4 column-major transforms into translation, scale and Euler angles, and formats
 * matrices and decompositions as text for logs.
 */
package com.alipay.android.phone.alice.internal;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Locale;

/**
 * Matrix helpers of the 2D/orientation trackers.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class Ant2DTracker {

    /**
     * Splits a column-major 4x4 transform into translation (0..2), scale (3..5) and the X, Y, Z Euler angles in
     * radians (6..8) of its rotation, R = Rz * Ry * Rx. Null for anything but 16 values or a zero scale.
     */
    public static float[] decomposeMatrix(float[] m) {
        if (m == null || m.length != 16) {
            return null;
        }
        // Each scale is the length of a basis column. The rotation terms below divide by it to
        // remove scale.
        float sx = length(m[0], m[1], m[2]);
        float sy = length(m[4], m[5], m[6]);
        float sz = length(m[8], m[9], m[10]);
        if (sx == 0 || sy == 0 || sz == 0) {
            return null;
        }
        float r20 = m[2] / sx;
        float r21 = m[6] / sy;
        float r22 = m[10] / sz;
        float r10 = m[1] / sx;
        float r00 = m[0] / sx;
        // The clamp stops rounding that pushes |r20| past 1 from making asin return NaN.
        float angleY = (float) Math.asin(Math.max(-1f, Math.min(1f, -r20)));
        float angleX = (float) Math.atan2(r21, r22);
        // A 90-degree turn about Z has m[0] = 0 and m[1] = 1, so atan2(1, 0) gives pi/2.
        float angleZ = (float) Math.atan2(r10, r00);
        return new float[] {m[12], m[13], m[14], sx, sy, sz, angleX, angleY, angleZ};
    }

    public static String getDecomposePrintStr(float[] decompose) {
        if (decompose == null || decompose.length != 9) {
            // Any length other than 9 prints "null", the same as a missing decomposition.
            return "null";
        }
        return String.format(Locale.US, "t=(%.3f, %.3f, %.3f) s=(%.3f, %.3f, %.3f) r=(%.2f, %.2f, %.2f)deg",
                decompose[0], decompose[1], decompose[2], decompose[3], decompose[4], decompose[5],
                Math.toDegrees(decompose[6]), Math.toDegrees(decompose[7]), Math.toDegrees(decompose[8]));
    }

    public static String getMatrixPrintStr(float[] m) {
        if (m == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < m.length; i++) {
            // Locale.US keeps '.' as the decimal mark. A ' | ' after every four values groups the
            // columns.
            sb.append(i == 0 ? "" : (i % 4 == 0 ? " | " : ", ")).append(String.format(Locale.US, "%.3f", m[i]));
        }
        return sb.append(']').toString();
    }

    private static float length(float x, float y, float z) {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }
}
