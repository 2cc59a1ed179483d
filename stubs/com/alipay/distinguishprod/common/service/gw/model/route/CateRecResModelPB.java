// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.model.route;

import java.util.List;

public class CateRecResModelPB {
    public String recType;
    public String resType;
    public CateRecHD cateRecHD;
    public CateRecTip cateRecTip;

    public static class CateRecHD {
        public String title;
        public List<CateRecObjModelPB> cateRecObjs;
    }

    public static class CateRecTip {
        public String tip;
        public String icon;
        public String url;
    }
}
