/*
 * Presents an Ariver embed view to the UC kernel as UC's IEmbedView. getView returns the Android
 * view that the Ariver view built beforehand, and getSnapShot logs the UC config and then
 * delegates to the Ariver view's getSnapshot. All three fields are set once in the constructor.
 */
package com.mpaas.mriver.uc.webview;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public class UCEmbededViewWrapper implements IEmbedView {

    private View mRealView;
    private com.alibaba.ariver.engine.api.embedview.IEmbedView mAriverEmbedView;
    private EmbedViewConfig mConfig;

    public UCEmbededViewWrapper(View realView, com.alibaba.ariver.engine.api.embedview.IEmbedView ariverEmbedView, EmbedViewConfig embedViewConfig) {
        mRealView = realView;
        mAriverEmbedView = ariverEmbedView;
        mConfig = embedViewConfig;
    }

    @Override
    public View getView() {
        return mRealView;
    }

    @Override
    public Bitmap getSnapShot() {
        RVLogger.d("AriverEngine:UCWebView", "UCWebView onEmbedView getSnapShot " + mConfig.toString());
        return mAriverEmbedView.getSnapshot();
    }
}
