/*
 * Holds one required user ID as a public string.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetuserinfoifM1PostReq {
    public String userId; //用户ID(必须)
}
