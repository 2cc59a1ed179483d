// Stand-in for the multimedia framework's request to keep a file in its cache.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APCacheReq {
    public String cloudId;
    public String srcPath;
    public String businessId;
    public String extra;
}
