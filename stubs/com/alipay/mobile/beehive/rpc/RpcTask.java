// Stand-in for the beehive RPC helper: one run of a call, handed to the subscriber with an exception.
package com.alipay.mobile.beehive.rpc;

public class RpcTask {
    private final Object[] args;

    public RpcTask(Object[] args) {
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }
}
