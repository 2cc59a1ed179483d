package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Holds a user ID and a push switch flag, both as strings.
 */
public class EsDoopenclosepushifM1PostReq {
    public String userId; //用户ID
    public String disable; //开关状态1关闭0开启
}
