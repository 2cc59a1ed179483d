// Stand-in for the SLAM engine's (native, not rebuilt) session parameters.
package com.ant.phone.slam;

public class SlamParams {
    public float defCamDistance;
    public int viewWidth;
    public int viewHeight;
    public int cameraFps;
    public float cameraFocalLength;
    public float cameraHorizontalViewAngle;
    public float cameraVerticalViewAngle;
    public int cameraPictureSizeWidth;
    public int cameraPictureSizeHeight;
}
