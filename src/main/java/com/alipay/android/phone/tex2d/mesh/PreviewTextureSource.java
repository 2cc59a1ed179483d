package com.alipay.android.phone.tex2d.mesh;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The camera preview's target: an external GL texture of the current context wrapped in a SurfaceTexture, whose
 * new frames are announced to the listener on the handler's thread.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class PreviewTextureSource {
    private final int[] mTexture = new int[1];
    private SurfaceTexture mSurfaceTexture;

    public PreviewTextureSource(SurfaceTexture.OnFrameAvailableListener listener, Handler handler) {
        GLES20.glGenTextures(1, mTexture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture[0]);
        mSurfaceTexture = new SurfaceTexture(mTexture[0]);
        mSurfaceTexture.setOnFrameAvailableListener(listener, handler);
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public void release() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
            GLES20.glDeleteTextures(1, mTexture, 0);
        }
    }
}
