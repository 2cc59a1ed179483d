/*
 * Runs two OAuth steps for a mini app: executing an authorization, and asking whether
 * authorization can be skipped. Each step converts its request model to PB form, sends it through
 * a PB RPC facade built for that app, and converts the PB reply back to a result model. A fresh
 * config with the app id and the useh5 header is built on every call. A remote switch decides
 * which skip endpoint is used.
 */
package com.alibaba.ariver.rpc.biz.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.Oauth2AuthCodeService;
import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.rpc.biz.Oauth2AuthCodeFacade;
import com.alibaba.ariver.rpc.biz.RpcBeanConverter;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipResultPB;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class Oauth2AuthCodeServiceImpl implements Oauth2AuthCodeService {
    private Oauth2AuthCodeFacade authCodeFacade;

    /**
     * A new header map is built on each call, so useh5=true and the given tiny app id travel only
     * with this request.
     */
    private static RVRpcConfig buildRpcConfig(String appId) {
        Map<String, String> requestHeader = new HashMap<String, String>();
        requestHeader.put("useh5", "true");
        RVRpcConfig config = new RVRpcConfig.Builder().tinyAppId(appId).requestHeader(requestHeader).build();
        return config;
    }

    @Override
    public AuthExecuteResultModel executeAuth(AuthExecuteRequestModel requestModel) {
        WalletAuthExecuteRequestPB requestPB = RpcBeanConverter.fromModel(requestModel);
        // Here the app id comes from the request model itself, whereas getAuthSkipResult takes it
        // from the App.
        RVRpcConfig config = buildRpcConfig(requestModel.getAppId());
        AuthExecuteResultModel resultModel = RpcBeanConverter.fromPB(getFacade(config).executeAuth(requestPB));
        RVLogger.d("Ariver:Oauth2AuthCodeServiceImpl", "executeAuth");
        return resultModel;
    }

    @Override
    public AuthSkipResultModel getAuthSkipResult(String platform, App app, AuthSkipRequestModel requestModel) {
        WalletAuthSkipRequestPB authSkipRequestPB = RpcBeanConverter.fromModel(requestModel);
        // A null app is tolerated: an empty app id goes into the config instead of failing.
        RVRpcConfig config = buildRpcConfig(app == null ? "" : app.getAppId());
        WalletAuthSkipResultPB authSkipResultPB = null;
        // The switch is read on every call, so a config change applies to the next request.
        // Enabled routes to getAuthPreDecision and disabled to getAuthContentOrAutoAuth; both
        // return the same PB type, so the conversion below is shared.
        if (isNewGetAuthCodeEnabled()) {
            authSkipResultPB = getFacade(config).getAuthPreDecision(authSkipRequestPB);
        } else {
            authSkipResultPB = getFacade(config).getAuthContentOrAutoAuth(authSkipRequestPB);
        }
        AuthSkipResultModel resultModel = RpcBeanConverter.fromPB(authSkipResultPB);
        RVLogger.d("Ariver:Oauth2AuthCodeServiceImpl", "getAuthSkipResult");
        return resultModel;
    }

    /**
     * Returns the enable field of the h5_newGetAuthCodeConfig JSON. A value that parses to null or
     * to an empty object yields false, as does an object without enable. For example,
     * {"enable":true} yields true.
     */
    private static boolean isNewGetAuthCodeEnabled() {
        String ntbMpaasSwitch = RVProxy.get(RVConfigService.class).getConfig("h5_newGetAuthCodeConfig", "");
        JSONObject obj = JSONUtils.parseObject(ntbMpaasSwitch);
        if (obj == null || obj.isEmpty()) {
            return false;
        }
        return JSONUtils.getBoolean(obj,"enable", false);
    }

    /**
     * The facade is created on every call from the given config, so each call carries its own
     * app id.
     */
    private Oauth2AuthCodeFacade getFacade(RVRpcConfig config) {
        Oauth2AuthCodeFacade facade = RVProxy.get(RVRpcProxy.class).getPBRpcProxy(Oauth2AuthCodeFacade.class, config);
        authCodeFacade = facade;
        return facade;
    }
}
