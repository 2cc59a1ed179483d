// Stand-in for the xmedia task service's API: the executor kinds.
package com.alipay.xmedia.serviceapi.thread;

public interface APMTaskService {
    enum ExecutorServiceType {
        TYPE_URGENT, TYPE_NORMAL, TYPE_IO
    }
}
