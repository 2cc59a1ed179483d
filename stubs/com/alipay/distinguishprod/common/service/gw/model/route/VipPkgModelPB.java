// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.model.route;


public class VipPkgModelPB {
    public String pkgValue;
    public String md5;
    public Integer priority;
}
