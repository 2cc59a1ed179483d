/*
 * Plain holder for a virtual plane hit: two matrices, a crossing point and a direction value.
 * toString prints each array's contents, and a null array prints as "null".
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
class VirtualPlaneHitResult {

    float[] cameraNewMatrix;
    float[] pointMatrix;
    float[] crossPoint;
    float planeIntersectDirection;

    public VirtualPlaneHitResult() {
    }

    @Override
    public String toString() {
        return "VirtualPlaneHitResult{" + "cameraNewMatrix=" + Arrays.toString(cameraNewMatrix) + ", pointMatrix=" + Arrays.toString(pointMatrix) + ", crossPoint=" + Arrays.toString(crossPoint) + ", planeIntersectDirection=" + planeIntersectDirection + '}';
    }
}
