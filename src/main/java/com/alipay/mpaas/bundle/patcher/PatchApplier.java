package com.alipay.mpaas.bundle.patcher;

import java.io.File;

/**
 * Patch接口
 */
public interface PatchApplier {

    /**
     * 应用一个patch包
     * @param oldApk 基准包
     * @param newApk 最新包
     * @param patch  patch包
     * @param oldEntry 基准包内的包名
     * @param newEntry 最新包内的包名
     * @return 成功或失败
     */
    boolean applyPatch(File oldApk, File newApk, File patch, String oldEntry, String newEntry);
}
