package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Wraps a single welId string, null until set.
 */
public class PwelfareGetwelfareshareM1PostReq {
    public String welId; //福利ID(必须)
}
