// Stand-in for the multimedia GL helper's off-screen EGL surface (a renderer not rebuilt): nothing to make current.
package com.alipay.multimedia.gles;

public class OffscreenSurface14 {
    public OffscreenSurface14(EglCore eglCore, int width, int height) {
    }

    public void makeCurrent() {
    }

    public void release() {
    }
}
