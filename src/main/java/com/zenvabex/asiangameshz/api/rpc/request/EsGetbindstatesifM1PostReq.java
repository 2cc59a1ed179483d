/*
 * Wraps the logged-in user's ID as a single public string.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetbindstatesifM1PostReq {
    public String userId; //登录用户ID(必须)
}
