package com.mpaas.mriver.integration.extensions;

import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;

/**
 * The authorization dialog of the container: the host's defaults.
 */
public class NebulaAuthDialogProxy implements AuthDialogProxy {
}
