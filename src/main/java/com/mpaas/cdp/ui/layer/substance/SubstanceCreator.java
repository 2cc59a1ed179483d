/*
 * Picks the content implementation for a resource type. IMAGE yields the GIF-capable variant only
 * when asked and the plain image one otherwise, LOTTIE yields the Lottie player, and any other
 * type or null yields null.
 */
package com.mpaas.cdp.ui.layer.substance;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class SubstanceCreator {
    /**
     * Defaults to no GIF animation.
     */
    public static ILayoutContent create(AbstractLayer.ResType resType) {
        return create(resType, false);
    }
    public static ILayoutContent create(AbstractLayer.ResType resType, boolean isSupportGifAnim) {
        ILayoutContent ret = null;
        if (resType == AbstractLayer.ResType.IMAGE) {
            if (isSupportGifAnim) {
                ret = new GifImgLayoutContent();
            } else {
                ret = new ImgLayoutContent();
            }
        } else if (resType == AbstractLayer.ResType.LOTTIE) {
            ret = new LottieLayoutContent();
        }
        return ret;
    }
}
