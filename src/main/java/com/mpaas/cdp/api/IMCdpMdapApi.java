/*
 * Behavior logging sink that takes a Behavor record for clicks, exposures, page opens and generic
 * events.
 */
package com.mpaas.cdp.api;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 行为埋点
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface IMCdpMdapApi {

    void click(Behavor behavor);

    void exposure(Behavor behavor);

    /**
     * Only event also takes the space code alongside the record.
     */
    void event(String spaceCode, Behavor behavor);

    void openPage(Behavor behavor);

}
