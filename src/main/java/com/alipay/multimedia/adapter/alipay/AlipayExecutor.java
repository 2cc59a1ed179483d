package com.alipay.multimedia.adapter.alipay;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.utils.AppUtils;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the framework's IO executor, or on a thread of their own when it cannot be had.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class AlipayExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        if (!AppUtils.execute(command)) {
            new Thread(command, "mm-adapter").start();
        }
    }
}
