// Stand-in for the beehive RPC helper: the call the runner makes off the main thread.
package com.alipay.mobile.beehive.rpc;

public interface RpcRunnable<T> {
    T execute(Object[] args);
}
