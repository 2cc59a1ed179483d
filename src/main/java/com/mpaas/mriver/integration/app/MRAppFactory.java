package com.mpaas.mriver.integration.app;

import com.alibaba.ariver.app.proxy.RVAppFactory;

/**
 * The container's App factory: the host's own App serves (no App type of its own).
 */
public class MRAppFactory implements RVAppFactory {
}
