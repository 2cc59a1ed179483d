/*
 * Sends map events to a Page's render. Only sendToWeb is overridden, and it falls back to the base
 * class when no page is set.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * RV页面JS回调
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVPageCallback extends H5JsCallback<Page> {

    public RVPageCallback() {
    }

    public RVPageCallback(Page page) {
        super(page);
    }

    @Override
    public boolean sendToWeb(String event, JSONObject data) {
        boolean ret = false;
        if (mProxy != null) {
            // The outcome of sendToRender is not checked, so true is returned whenever a page is
            // present; the final argument is passed as null.
            EngineUtils.sendToRender(mProxy.getRender(), event, data, null);
            ret = true;
        } else {
            ret = super.sendToWeb(event, data);
        }
        return ret;
    }
}
