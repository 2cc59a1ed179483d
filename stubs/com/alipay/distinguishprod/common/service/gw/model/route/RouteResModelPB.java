// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.model.route;

import java.util.List;

public class RouteResModelPB {
    public String resName;
    public String resValue;
    public String resMd5;
    public String resSize;
    public String resVersion;
    public Long resDbId;
    public List<RecResPkgModelPB> recResPkg;
}
