/*
 * TextureView used as the 3D render target. It is made non-opaque, slightly scaled and wired to a
 * SurfaceListener at construction. The listener mostly logs surface lifecycle events, but when the
 * surface becomes available it copies the surface size into AliceTouchListener's static fields,
 * which other code shares.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.alipay.android.phone.alice.internal.AliceTouchListener;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class RenderTextureView extends TextureView {
    private final String TAG = "RenderTextureView";
    public RenderTextureView(Context context, SurfaceListener surfaceListener) {
        super(context);
        // Non-opaque, so transparent pixels in the rendered frame show the views behind it.
        setOpaque(false);
        setScaleX(1.00001f);
        setScaleY(1.00001f);
        setSurfaceTextureListener(surfaceListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtil2.debug(TAG, this + " onWindowFocusChanged:" + hasWindowFocus);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static class SurfaceListener implements SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            LogUtil2.debug(getLogTag(), this + " onSurfaceTextureAvailable, width = " + width + ", height = " + height);
            // Only the initial size is recorded; later size changes are logged but not copied
            // here.
            AliceTouchListener.surfaceWidth = width;
            AliceTouchListener.surfaceHeight = height;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            LogUtil2.debug(getLogTag(), this + " onSurfaceTextureSizeChanged, width = " + width + ", height = " + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            LogUtil2.debug(getLogTag(), this + " onSurfaceTextureDestroyed");
            // Returning true lets TextureView release the SurfaceTexture itself once this callback
            // returns.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }

        private String getLogTag() {
            // Uses the runtime class name, so a subclass of the listener logs under its own name.
            return getClass().getSimpleName();
        }
    }


}
