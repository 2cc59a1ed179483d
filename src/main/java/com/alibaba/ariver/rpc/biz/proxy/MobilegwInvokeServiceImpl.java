/*
 * Forwards a JS API invoke request to the mobile gateway. The request model is converted to the
 * facade's request type and sent over RPC, and the reply is converted back into a
 * JsApiInvokeResultModel.
 */
package com.alibaba.ariver.rpc.biz.proxy;

import android.support.annotation.Keep;

import com.alibaba.ariver.common.service.rpc.api.MobilegwInvokeService;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel;
import com.alibaba.ariver.rpc.biz.MobilegwInvokeFacade;
import com.alibaba.ariver.rpc.biz.RpcBeanConverter;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
public class MobilegwInvokeServiceImpl implements MobilegwInvokeService {

    @Override
    public JsApiInvokeResultModel jsApiInvoke(JsApiInvokeRequestModel requestModel) {
        // The facade proxy is looked up from the RVRpcProxy service on every call, without a
        // custom RPC config, so no app id or extra headers are attached here.
        MobilegwInvokeFacade facade = RVProxy.get(RVRpcProxy.class).getRpcProxy(MobilegwInvokeFacade.class);
        JsApiInvokeResultModel jsApiInvokeResultModel = RpcBeanConverter.fromPB(facade.jsApiInvoke(RpcBeanConverter.fromModel(requestModel)));
        return jsApiInvokeResultModel;
    }
}
