// Stand-in for the mini-program container kernel (host, not rebuilt): the default performance tracker (records nothing).
package com.alibaba.ariver.jsapi.logging;

import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;

public class RVPerformanceTrackerImpl implements RVPerformanceTracker {
}
