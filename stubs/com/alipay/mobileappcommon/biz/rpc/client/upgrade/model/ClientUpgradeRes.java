// Stand-in for the upgrade server's answer.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

public class ClientUpgradeRes {
    public String guideMemo;
    public String downloadURL;
    public String upgradeVersion;
}
