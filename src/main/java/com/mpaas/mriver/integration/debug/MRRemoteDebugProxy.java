package com.mpaas.mriver.integration.debug;

import com.alibaba.ariver.remotedebug.core.RVRemoteDebugProxy;

/**
 * The container's remote debug service: remote debugging goes through RVTools here (none of its own).
 */
public class MRRemoteDebugProxy implements RVRemoteDebugProxy {
}
