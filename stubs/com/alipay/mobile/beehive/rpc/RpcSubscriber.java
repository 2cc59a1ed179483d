// Stand-in for the beehive RPC helper: hears a call's result on the main thread (success when the result's "success"
// field is true, fail otherwise) or its exception.
package com.alipay.mobile.beehive.rpc;

public abstract class RpcSubscriber<T> {
    protected void onSuccess(T result) {
    }

    protected void onFail(T result) {
    }

    protected void onException(Exception e, RpcTask task) {
    }
}
