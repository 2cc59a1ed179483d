package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * None of the five fields is marked required; any unset ones remain null.
 */
public class EsUploadpushinfoifM1PostReq {
    public String userId; //用户ID
    public String pushSign; //推送标识
    public String devType; //设备类型
    public String devName; //设备型号
    public String sysType; //系统类型
}
