/*
 * Carries a user ID and start and end times, all kept as strings.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetwalklistifM1PostReq {
    public String userId; //userId
    public String startTime; //起始时间
    public String endTime; //结束时间
}
