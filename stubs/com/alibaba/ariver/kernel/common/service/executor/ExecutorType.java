// Stand-in for the mini-program container kernel (host, not rebuilt): the kinds of executor.
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    UI, IO, NETWORK, NORMAL, URGENT, URGENT_DISPLAY, IDLE, SYNC
}
