/*
 * Carries a parse outcome: resultCode 0 means success. content holds string results such as URLs,
 * and value holds integer ones such as the build type.
 */
package com.alipay.multimedia.network;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class ParseResult {
    public int resultCode = -1;
    public String resultMsg = " unknow error";
    public String content;
    public int value;

    public boolean isSuccess() {
        return resultCode == 0;
    }
}
