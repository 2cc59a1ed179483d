/*
 * A presenter that only keeps the init parameters handed to prepareBusiness(); its lifecycle hooks
 * and onPause()/onResume() have empty bodies.
 */
package com.alipay.mobile.scan.arplatform.app.presenter;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.config.PageListener;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class RenderPresenter extends BasePresenter {
    public static final String TAG = "RenderPresenter";

    /**
     * Null until prepareBusiness() runs; protected, so subclasses can read it.
     */
    protected PageListener.InitParams initParams;

    public RenderPresenter() {
    }

    @Override
    public void prepareBusiness(Object... parameters) {
        // parameters must hold at least one element whose type is InitParams, otherwise this
        // throws an index or cast exception; any extra elements are ignored.
        initParams = (PageListener.InitParams) parameters[0];
    }

    @Override
    public void entryBusiness() {

    }

    @Override
    public void leaveBusiness() {

    }

    @Override
    public void destroyBusiness() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

}
