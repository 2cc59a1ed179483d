package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;

/**
 * The container's device abilities: the host's defaults.
 */
public class NebulaCommonAbilityProxy implements RVCommonAbilityProxy {
}
