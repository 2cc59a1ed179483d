/*
 * Wraps a single user ID string, null until a caller sets it.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetintegralcountifM1PostReq {
    public String userId; //用户ID(必须)
}
