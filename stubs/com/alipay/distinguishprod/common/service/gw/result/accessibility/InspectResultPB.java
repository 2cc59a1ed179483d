// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.result.accessibility;


public class InspectResultPB {
    public boolean success;
    public Boolean isAccessible;
    public String defaultUrl;
}
