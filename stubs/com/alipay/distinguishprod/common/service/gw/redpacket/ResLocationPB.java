// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.redpacket;


public class ResLocationPB {
    public Double longitude;
    public Double latitude;
    public String address;
}
