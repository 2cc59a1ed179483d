// Stand-in for the location SDK's request options.
package com.alipay.mobile.common.lbs;

/**
 * The setters store their values, but nothing shown here reads them back.
 */
public class LBSLocationRequest {
    private String bizType;
    private boolean needAddress;
    private int reGeoLevel;
    private long cacheTimeInterval;

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setReGeoLevel(int reGeoLevel) {
        this.reGeoLevel = reGeoLevel;
    }

    public void setCacheTimeInterval(long cacheTimeInterval) {
        this.cacheTimeInterval = cacheTimeInterval;
    }
}
