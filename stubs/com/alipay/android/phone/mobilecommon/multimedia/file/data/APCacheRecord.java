// Stand-in for the multimedia framework's cache record: the extra kept with a cached file.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APCacheRecord {
    public String key;
    public String path;
    public String extra;
}
