package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Holds one welId string in a public field.
 */
public class PwelfareGetwelfaredetailsM1PostReq {
    public String welId; //福利ID(必须)
}
