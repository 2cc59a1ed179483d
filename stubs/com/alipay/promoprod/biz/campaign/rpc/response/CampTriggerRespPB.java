// Stand-in for the campaign service's protobuf answer (Wire).
package com.alipay.promoprod.biz.campaign.rpc.response;

public class CampTriggerRespPB {
    public boolean success;
    public String errorCode;
    public String errorMsg;
}
