// Stand-in for the mini-program container kernel (host, not rebuilt): the executors (the default: UI posts to the main looper, the rest to one pool).
package com.alibaba.ariver.kernel.common.service.executor;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.concurrent.Executor;

@DefaultImpl("com.alibaba.ariver.kernel.common.service.executor.DefaultExecutorService")
public interface RVExecutorService extends Proxiable {
    Executor getExecutor(ExecutorType type);
}
