// Stand-in for the SLAM engine's (native, not rebuilt) per-frame result: the frame, the camera pose and a profile.
package com.ant.phone.slam;

public class SlamData {
    public byte[] data;
    public float[] matrix;
    public String profile;
}
