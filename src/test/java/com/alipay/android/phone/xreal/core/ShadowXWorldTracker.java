// Stand-in for the ant3d engine's native plane hit (the native library is not rebuilt), loaded by Robolectric
// (robolectric.properties). The ray from the camera along its view axis meets the virtual plane z = d in front of
// it; the hit keeps the camera and puts the point there.
package com.alipay.android.phone.xreal.core;

import android.opengl.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = XWorldTracker.class, isInAndroidSdk = false)
public class ShadowXWorldTracker {

    @Implementation
    protected VirtualPlaneHitResult nativeHitVirtualPlane(float[] cameraModelMatrix, float[] cameraOrientationMatrix, float[] projectMatrix,
            float[] virtualPlaneNormal, float distanceFromVirtualCamera, float[] viewPort, float x, float y, boolean clickOn) {
        VirtualPlaneHitResult result = new VirtualPlaneHitResult();
        float[] eye = {cameraOrientationMatrix[12], cameraOrientationMatrix[13], cameraOrientationMatrix[14]};
        float[] forward = {-cameraOrientationMatrix[8], -cameraOrientationMatrix[9], -cameraOrientationMatrix[10]};
        float t = forward[2] == 0 ? -1 : (distanceFromVirtualCamera - eye[2]) / forward[2];
        result.planeIntersectDirection = t > 0 ? 1.0f : -1.0f;
        result.crossPoint = new float[] {eye[0] + t * forward[0], eye[1] + t * forward[1], distanceFromVirtualCamera};
        result.cameraNewMatrix = cameraOrientationMatrix.clone();
        result.pointMatrix = new float[16];
        Matrix.setIdentityM(result.pointMatrix, 0);
        Matrix.translateM(result.pointMatrix, 0, result.crossPoint[0], result.crossPoint[1], result.crossPoint[2]);
        return result;
    }
}
