/*
 * Applies a bspatch-style binary patch to bundle files by delegating to BasePatcher.patcher, logs
 * the outcome under the DynamicRelease tag, and returns the patcher's boolean unchanged.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch;

import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mpaas.bundle.patcher.PatchApplier;

import java.io.File;

/**
 * bspatch实现
 *
 */
public final class BundlePatcher implements PatchApplier {

    @Override
    public final boolean applyPatch(File oldFile, File newFile, File patchFile, String newFileMD5,
                                    String patchFileMD5) {

        // BasePatcher takes the output path first, then the old file and then the patch, which is
        // a different order from this method's parameters.
        boolean bRet = BasePatcher.patcher(newFile.getAbsolutePath(), oldFile.getAbsolutePath(),
            patchFile.getAbsolutePath(), newFileMD5, patchFileMD5);

        TraceLogger.d("DynamicRelease",
            "AndroidBSPatch.patch(oldFile=" + oldFile + ", newFile=" + newFile + "[" + newFileMD5
                    + "], patchFile=" + patchFile + "[" + patchFileMD5 + "]): bRet=" + bRet);

        return bRet;
    }

}
