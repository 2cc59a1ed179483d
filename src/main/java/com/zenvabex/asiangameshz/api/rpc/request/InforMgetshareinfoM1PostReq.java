package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Holds a single infoId string in a public field.
 */
public class InforMgetshareinfoM1PostReq {
    public String infoId; //资讯id
}
