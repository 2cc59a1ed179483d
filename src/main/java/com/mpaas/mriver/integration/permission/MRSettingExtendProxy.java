package com.mpaas.mriver.integration.permission;

import com.alibaba.ariver.permission.api.proxy.SettingExtendProxy;

/**
 * The container's permission settings extension: the host's defaults.
 */
public class MRSettingExtendProxy implements SettingExtendProxy {
}
