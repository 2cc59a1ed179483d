/*
 * Holds one process-wide factory. A subclass fills in the executor and the log through the
 * protected setters during initAdapter, and the static getters read them from whichever factory
 * was installed first.
 */
package com.alipay.multimedia.adapter;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Executor;

/**
 * The host's adapters for the multimedia module: its executor and its log. A host installs its
 * factory once with {@link #init(AdapterFactory)}; until then both are null.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public abstract class AdapterFactory {
    private static volatile AdapterFactory sFactory;

    private Executor mExecutor;
    private L mL;

    /**
     * Only the first call has any effect. initAdapter runs before the volatile field is set, so a
     * getter never sees a factory whose adapters are still unset.
     */
    public static synchronized void init(AdapterFactory factory) {
        if (sFactory == null) {
            factory.initAdapter();
            sFactory = factory;
        }
    }

    public static Executor getExecutor() {
        return sFactory == null ? null : sFactory.mExecutor;
    }

    public static L getL() {
        return sFactory == null ? null : sFactory.mL;
    }

    protected void setExecutor(Executor executor) {
        mExecutor = executor;
    }

    protected void setL(L l) {
        mL = l;
    }

    /**
     * Run once by init, under the class lock, before the factory becomes visible to the getters.
     */
    protected abstract void initAdapter();

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    public interface L {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable e);
    }
}
