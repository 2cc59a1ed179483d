// Stand-in for the Baichuan SDK's mtop bridge (the Taobao open SDK, not rebuilt): builds the request of a mini-program's
// mtop call on the "OPEN" instance, and gives the SDK's user-agent part.
package com.alibaba.baichuan.mtop;

import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class a {
    public static MtopBusiness a(SendMtopParams params) {
        MtopRequest request = new MtopRequest();
        request.setApiName(params.api);
        request.setVersion(params.v);
        if (params.getDataMap() != null) {
            request.setData(JSONObject.toJSONString(params.getDataMap()));
        }
        return MtopBusiness.build(Mtop.instance("OPEN", null), request, "");
    }

    public String a() {
        return "AliBaichuan/4";
    }
}
