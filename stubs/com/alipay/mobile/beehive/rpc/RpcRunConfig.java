// Stand-in for the beehive RPC helper's run options.
package com.alipay.mobile.beehive.rpc;

public class RpcRunConfig {
    public LoadingMode loadingMode = LoadingMode.SILENT;
    public boolean showNetError = true;
    public boolean showWarn = true;
}
