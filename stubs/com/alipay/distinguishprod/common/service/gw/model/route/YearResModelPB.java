// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.model.route;


public class YearResModelPB {
    public String recType;
    public FuScanRes fuScanRes;

    public static class FuScanRes {
        public String scanResType;
        public BlessCard blessCard;
        public LuckyCardModelPB luckyCard;
        public JumpURL jumpURL;
        public HintDialogModelPB hintDialog;
    }

    public static class BlessCard {
        public String blessCard;
    }

    public static class JumpURL {
        public String jumpURL;
    }
}
