/*
 * Wraps a single user ID string in a public field.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetunreadifM1PostReq {
    public String userId; //userId
}
