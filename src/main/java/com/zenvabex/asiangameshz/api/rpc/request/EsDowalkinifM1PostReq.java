/*
 * Wraps one required user ID string in a public field.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsDowalkinifM1PostReq {
    public String userId; //用户ID(必须)
}
