// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.request.accessibility;


public class InspectReqPB {
    public String appId;
    public String service;
    public String method;
}
