// Stand-in for the multimedia framework's cache query answer.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileQueryResult {
    public boolean success;
    public String path;
}
