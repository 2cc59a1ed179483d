// Stand-in for the xmedia cache's auto-clean request.
package com.alipay.xmedia.cache.api.clean.bean;

public class APMAutoCleanParam {
    public long cleanTime = System.currentTimeMillis();
}
