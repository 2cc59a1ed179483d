// Stand-in for the SLAM engine (native, not rebuilt). Once started it holds the camera still at the parameters'
// distance from the origin, looking at it: each frame gets that pose (row-major), the projection comes from the
// camera's vertical view angle.
package com.ant.phone.slam;

import android.content.Context;
import android.opengl.Matrix;

import com.alipay.streammedia.cvengine.slam.ORBRenderModelParams;

public class SlamSession {
    private SlamParams params;
    private boolean started;
    private int frames;

    public SlamSession(Context context) {
    }

    public void setSlamParams(SlamParams params) {
        this.params = params;
    }

    public boolean start() {
        started = params != null;
        return started;
    }

    public void stop() {
        started = false;
    }

    public SlamData process(byte[] yuv, int width, int height, ORBRenderModelParams orbParams) {
        if (!started) {
            return null;
        }
        SlamData data = new SlamData();
        data.data = yuv;
        data.matrix = new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, params.defCamDistance, 0, 0, 0, 1};
        data.profile = "frame=" + (++frames) + " size=" + width + "x" + height;
        return data;
    }

    public float[] getInitMatrix() {
        float[] init = new float[16];
        Matrix.setIdentityM(init, 0);
        return init;
    }

    public float[] getPojectMatrix() {
        float[] projection = new float[16];
        float aspect = params.viewHeight == 0 ? 1f : (float) params.viewWidth / params.viewHeight;
        Matrix.perspectiveM(projection, 0, params.cameraVerticalViewAngle > 0 ? params.cameraVerticalViewAngle : 60f, aspect, 1f, 10000f);
        return projection;
    }
}
