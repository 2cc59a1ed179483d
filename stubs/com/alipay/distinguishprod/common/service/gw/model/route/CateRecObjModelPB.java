// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.model.route;


public class CateRecObjModelPB {
    public String title;
    public String desc;
    public String pic;
    public String tip;
    public String url;
    public boolean isRecommend;
}
