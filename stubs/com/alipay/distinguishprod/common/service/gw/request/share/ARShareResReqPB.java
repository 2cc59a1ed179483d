// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.request.share;


public class ARShareResReqPB {
    public String appId;
    public Long resourceId;
    public String title;
    public String content;
    public String commonType;
    public String commonID;
}
