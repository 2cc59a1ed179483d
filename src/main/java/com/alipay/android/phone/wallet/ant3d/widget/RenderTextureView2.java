/*
 * Package-private RenderTextureView variant, built the same way; its only difference is that
 * TextureView's hardware-resource teardown hook does nothing here.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
class RenderTextureView2 extends RenderTextureView {
    public RenderTextureView2(Context context, SurfaceListener surfaceListener) {
        super(context, surfaceListener);
    }

    /**
     * 空实现，不调用父类的硬件资源释放
     */
    @Override
    protected void destroyHardwareResources() {
    }
}
