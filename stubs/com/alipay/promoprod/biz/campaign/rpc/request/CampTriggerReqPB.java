// Stand-in for the campaign service's protobuf request (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.promoprod.biz.campaign.rpc.request;

public class CampTriggerReqPB {
    public String campInfo;
    public String arType;
}
