/*
 * Holds one user ID string in a public field.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetpushinfoifM1PostReq {
    public String userId; //用户ID
}
