// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.model.route;


public class HintDialogModelPB {
    public String title;
    public String hintWord;
    public String btnWord;
    public String btnURL;
}
