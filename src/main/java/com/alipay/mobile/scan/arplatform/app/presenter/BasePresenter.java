/*
 * Base class for the AR presenters. Subclasses implement four lifecycle hooks: prepare, entry,
 * leave and destroy. This class holds the render and the Android context those subclasses use, and
 * they are set and cleared only through its public setters and removers.
 */
package com.alipay.mobile.scan.arplatform.app.presenter;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.app.render.GeneralArRender;

/**
 * Presenter base
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public abstract class BasePresenter {
    /**
     * 初始化输入准备
     */
    public abstract void prepareBusiness(Object... parameters);

    /**
     * 进入业务
     */
    public abstract void entryBusiness();

    /**
     * 离开业务
     */
    public abstract void leaveBusiness();

    /**
     * 销毁业务
     */
    public abstract void destroyBusiness();

    /**
     * Read by subclasses, for example through A3DEnginePresenter.getRender(); it is null until set
     * and again after removeGeneralArRender().
     */
    protected GeneralArRender generalArRender;
    /**
     * A3DEnginePresenter passes it to the Falcon engine on init; it is null until setContext()
     * runs and again after removeContext().
     */
    protected Context context;

    /**
     * 持有 Render
     */
    public void setGeneralArRender(GeneralArRender generalArRender) {
        this.generalArRender = generalArRender;
    }

    /**
     * 移除持有的 Render
     */
    public void removeGeneralArRender() {
        this.generalArRender = null;
    }

    /**
     * 持有 Context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 移除持有的 Context
     */
    public void removeContext() {
        this.context = null;
    }

}
