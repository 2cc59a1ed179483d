// Stand-in for the beehive RPC helper's loading modes (the runner shows no loading view here).
package com.alipay.mobile.beehive.rpc;

public enum LoadingMode {
    UNAWARE, SILENT, TITLEBAR_LOADING, CANCELABLE_LOADING, BLOCK_LOADING
}
