/*
 * Carries one activity ID string in a public field.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetshareactifM1PostReq {
    public String actId; //活动ID(必须)
}
