/*
 * Implements every Ant3DView callback with an empty body, so a view given this callback gets no
 * reaction to readiness, first frames, init errors, animation start and end, node clicks or custom
 * events. loadFile returns null for every request.
 */
package com.alipay.android.phone.wallet.ant3d.component;

import com.alipay.android.phone.alice.Ant3DFileDescriptor;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
@SuppressWarnings("unused")
class H5Ant3DCallBack implements Ant3DView.Ant3DCallback {

    @Override
    public void onRenderReady() {

    }

    @Override
    public void onFirstFrame(Ant3DView ant3DView) {


    }

    @Override
    public void onFirstFrameRendered(Ant3DView view) {

    }

    @Override
    public void onInitError(Ant3DView view, String errMsg) {

    }

    /**
     * The null result means the view gets no file descriptor from this callback, whatever name and
     * type it asks for.
     */
    @Override
    public Ant3DFileDescriptor loadFile(String fileName, String filetype) {
        return null;
    }

    @Override
    public void onAnimationBegin(Ant3DView view, String clipInfo) {

    }

    @Override
    public void onAnimationEnd(Ant3DView view, String clipInfo) {

    }

    @Override
    public void onNodeClick(Ant3DView view, String nodeInfo) {

    }

    @Override
    public void onEvent(String type, String eventInfo) {

    }
}
