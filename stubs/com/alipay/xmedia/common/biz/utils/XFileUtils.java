// Stand-in for the xmedia common file helpers: checks a file against an MD5.
package com.alipay.xmedia.common.biz.utils;

import java.io.File;

public class XFileUtils {
    public static boolean checkFileByMd5(String md5, String path, boolean ignoreEmpty) {
        if (md5 == null || md5.isEmpty()) {
            return ignoreEmpty;
        }
        return md5.equalsIgnoreCase(MD5Utils.getFileMD5String(new File(path)));
    }
}
