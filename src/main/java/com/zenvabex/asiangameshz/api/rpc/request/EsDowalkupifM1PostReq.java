package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Every numeric reading is held as a String, so callers must format numbers themselves.
 */
public class EsDowalkupifM1PostReq {
    public String userId; //用户ID(必须)
    public String deviceName; //设备型号(必须)
    public String signTime; //签到时间(必须)
    public String walkCount; //总数(必须)
    public String dayWalk; //步数(必须)
    public String dayHot; //热量(必须)
    public String dayLength; //时长(必须)
}
