/*
 * Wraps a single activity ID string in a public field, null until assigned.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class ActivityMgetconfigactM1PostReq {
    public String actId; //活动ID(必须)
}
