/*
 * Holds one user ID string, null until assigned by the caller.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetwalkinifM1PostReq {
    public String userId; //用户ID(必须)
}
