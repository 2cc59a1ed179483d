// Stand-in for the SLAM engine's (native, not rebuilt) click input: a point on the plane and whether it was hit.
package com.alipay.streammedia.cvengine.slam;

public class ORBRenderModelParams {
    public float x;
    public float y;
    public float z;
    public boolean clickOn;
}
