// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.redpacket;


public class ResScanQueryRequestPB {
    public Boolean clientHasMatch;
    public String scanPicId;
    public Boolean isUploadToServer;
    public ResLocationPB currentLocation;
    public Float accuracy;
}
