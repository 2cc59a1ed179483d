// Stand-in for the scan service's plug-in kinds.
package com.alipay.mobile.bqcscanservice.plugin;

public enum PluginType {
    PermissionPlugin
}
