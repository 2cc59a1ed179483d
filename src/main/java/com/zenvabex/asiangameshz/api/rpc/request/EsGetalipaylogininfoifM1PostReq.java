/*
 * Holds a single authorization code string in a public field.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetalipaylogininfoifM1PostReq {
    public String auth_code; //支付宝临时授权码(必须)
}
