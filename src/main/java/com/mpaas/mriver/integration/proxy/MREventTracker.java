package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.kernel.api.track.LogEventTracker;

/**
 * The container's event tracker: its events go to the log.
 */
public class MREventTracker extends LogEventTracker {
}
