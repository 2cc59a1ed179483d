/*
 * Builds a ZebraOption that registers the Lottie data class under the "lottie" key when a
 * ZebraLottieService is available through RVProxy. ANT_OPTION is one shared instance, built when
 * the class loads.
 */
package com.alibaba.ariver.zebra.ant;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.zebra.api.ZebraLottieService;
import com.alibaba.ariver.zebra.core.ZebraOption;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AntOption extends ZebraOption {

    public static final ZebraOption ANT_OPTION = new AntOption();

    public AntOption() {
        ZebraLottieService lottieService = RVProxy.get(ZebraLottieService.class);
        // If the service or its class is missing, the option is left without a "lottie" entry.
        if (lottieService != null) {
            Class lottieDataClass = lottieService.getLottieDataClass();
            if (lottieDataClass != null) {
                put("lottie", lottieDataClass);
            }
        }
    }

}
