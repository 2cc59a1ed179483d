/*
 * Wraps a single user ID string in a public field.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetwalkcountifM1PostReq {
    public String userId; //用户ID(必须)
}
