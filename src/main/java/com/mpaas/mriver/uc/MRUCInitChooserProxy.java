package com.mpaas.mriver.uc;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 由业务方实现，选择并触发UC的初始化
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public interface MRUCInitChooserProxy extends Proxiable {

    /**
     * Possible results of getUCInitMode. Callers compare the returned int against these, so the
     * values must stay distinct.
     */
    int USE_MRIVER = 0;
    int USE_NEBULA = 1;
    int USE_OTHER = 2;

    /**
     * 触发UC的初始化
     *
     * @param currentContext 业务方传入的应用上下文
     * @param isFromLink 是否来自链接行为trigger
     * @param bundle start params for services
     * @param scene 启动场景，见{@link MRUCConstants}中的SCENE_*
     * @return 是否触发了UC初始化
     */
    boolean triggerInit(Context currentContext, boolean isFromLink, Bundle bundle, int scene);

    /**
     * 确定UC初始化的宿主，即使用哪个容器提供的UC初始化
     * @return 参见{@link #USE_MRIVER}等
     */
    int getUCInitMode();

    /**
     * 获取当前内核的WebViewCore so路径
     *
     * @return so路径
     */
    String getWebViewCoreSoPath();

}
