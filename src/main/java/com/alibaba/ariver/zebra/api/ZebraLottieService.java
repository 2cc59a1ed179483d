/*
 * Declares a proxiable service that supplies the ZebraData subclass used for Lottie content; the
 * annotation names its default implementation class.
 */
package com.alibaba.ariver.zebra.api;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.zebra.data.ZebraData;
import com.alipay.mobile.framework.MpaasClassInfo;

@DefaultImpl("com.alibaba.ariver.zebra.api.ZebraLottieServiceImpl")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ZebraLottieService extends Proxiable {

    /**
     * AntOption accepts a null result and then registers nothing.
     */
    Class<? extends ZebraData> getLottieDataClass();

}
