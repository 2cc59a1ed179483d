package com.alipay.mobile.scan.arplatform.config;

/**
 * A device's match in one white list (DeviceConfigUtils): the matched key, its level digit and the
 * list's default. It is parsed again once it is older than a day or marked for update.
 */
public class DeviceConfig {
    private static final long EXPIRE_MILLIS = 24 * 60 * 60 * 1000L;

    public final String key;
    public String content;
    public String level;
    public String defaultVal;
    private long updateTime;
    private boolean needUpdate;

    public DeviceConfig(String key) {
        this.key = key;
    }

    public void updateTime() {
        updateTime = System.currentTimeMillis();
        needUpdate = false;
    }

    public void setNeedUpdate() {
        needUpdate = true;
    }

    public boolean needUpdate() {
        return needUpdate || System.currentTimeMillis() - updateTime > EXPIRE_MILLIS;
    }
}
