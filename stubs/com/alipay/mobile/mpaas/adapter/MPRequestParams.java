// Stand-in for mPaaS's location request options (a builder).
package com.alipay.mobile.mpaas.adapter;

public class MPRequestParams {
    private String bizType;
    private boolean highAccuracy;
    private boolean h5;
    private long cacheTime = 30000;
    private long overTime = 10000;
    private boolean needSpeed;
    private boolean wifiScan;
    private boolean locationFromAmapApp;

    public static Builder newMPRequestParams() {
        return new Builder();
    }

    public static class Builder {
        private final MPRequestParams params = new MPRequestParams();

        public Builder bizType(String bizType) {
            params.bizType = bizType;
            return this;
        }

        public Builder highAccuracy(boolean highAccuracy) {
            params.highAccuracy = highAccuracy;
            return this;
        }

        public MPRequestParams build() {
            return params;
        }
    }

    public String getBizType() {
        return bizType;
    }

    public boolean isH5() {
        return h5;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getOverTime() {
        return overTime;
    }

    public boolean isNeedSpeed() {
        return needSpeed;
    }

    public boolean isHighAccuracy() {
        return highAccuracy;
    }

    public boolean isWifiScan() {
        return wifiScan;
    }

    public boolean isLocationFromAmapApp() {
        return locationFromAmapApp;
    }
}
