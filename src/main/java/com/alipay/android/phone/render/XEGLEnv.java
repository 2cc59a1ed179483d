/*
 * init must come first: it picks a display and an ES2 pbuffer config with 8-bit RGB, then creates
 * the context and a 1x1 surface. makeCurrent binds them to the calling thread; release unbinds,
 * destroys them and terminates the display. Both later calls skip EGL while no display was kept,
 * so a failed init leaves nothing to bind or free. release resets every handle, so init may run
 * again afterwards.
 */
package com.alipay.android.phone.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A GLES 2 context on a 1x1 pbuffer, made current on the calling thread, for work off screen (the camera texture
 * of an AR session). Where EGL gives no display, it stays empty.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XEGLEnv {
    private static final String TAG = "XEGLEnv";
    /**
     * The EGL_NO_* values mean not set up; the other methods test only mDisplay.
     */
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;

    public void init() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the major and minor version into slots 0 and 1.
        int[] version = new int[2];
        if (display == null || display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            LogUtil2.warn(TAG, "init: no EGL display");
            return;
        }
        int[] attributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one config is asked for; a count of 0 means none matched, and mDisplay stays unset
        // so later calls skip EGL.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            LogUtil2.warn(TAG, "init: no EGL config");
            return;
        }
        // The display is kept before the context and surface are created, so once init gets this
        // far release destroys them.
        mDisplay = display;
        mContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // A 1x1 pbuffer gives makeCurrent a surface to bind without any window.
        mSurface = EGL14.eglCreatePbufferSurface(display, configs[0], new int[] {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
    }

    public void makeCurrent() {
        if (mDisplay != EGL14.EGL_NO_DISPLAY && !EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            LogUtil2.warn(TAG, "makeCurrent failed");
        }
    }

    public void release() {
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound before destroying, because EGL defers deleting a context or
            // surface that is still current.
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mDisplay, mSurface);
            EGL14.eglDestroyContext(mDisplay, mContext);
            EGL14.eglTerminate(mDisplay);
        }
        mDisplay = EGL14.EGL_NO_DISPLAY;
        mContext = EGL14.EGL_NO_CONTEXT;
        mSurface = EGL14.EGL_NO_SURFACE;
    }
}
