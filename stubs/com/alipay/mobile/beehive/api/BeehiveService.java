// Stand-in for the beehive service (the framework registers none here, so callers use the device clock).
package com.alipay.mobile.beehive.api;

public abstract class BeehiveService {
    public abstract GetServerTimeExecutor getGetServerTimeExecutor();
}
