/*
 * Sends Mtop network calls for mini-app pages and turns their results into SendMtopResponse
 * objects, either blocking or through a Callback. The open paths (requestSync, requestAsync) build
 * their request with buildMtopBusiness, which copies parameters, headers, a user-agent and any
 * stored access token onto it, while the inner paths (requestInnerSync, requestInnerAsync) use
 * buildMtopBusinessInner and map results through buildResponse. On the open paths a blank api
 * gives code "2" without a network call, and on every path a null business gives code "20".
 * Open-path responses are passed to clearExpiredToken, which removes the token stored under the
 * app id and app key + "token" key, so the next buildMtopBusiness call stops sending it.
 * requestAsync logs in through the external account service and retries once when the server
 * reports ANDROID_SYS_LOGIN_FAIL, tracked by the shared loginRetried flag.
 */
package com.mpaas.mariver.mtop;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.baichuan.mtop.a;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.mariver.app.api.mtop.MtopHeadUtils;
import com.mpaas.mariver.app.api.mtop.SendMtopResponse;
import com.mpaas.mariver.jsapi.security.TBAccessToken;
import com.mpaas.mariver.kernel.common.RVProxy;
import com.mpaas.mariver.kernel.common.service.RVEnvironmentService;
import com.mpaas.mariver.kernel.common.storage.KVStorageProxy;
import com.mpaas.opensdk.auth.AlipayOpenAuthService;
import com.mpaas.opensdk.auth.I3rdPartyAccountStrategy;
import com.mpaas.opensdk.auth.LoginResult;
import com.mpaas.opensdk.util.ThreadExecutor;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.xstate.XState;

/**
 * 发送在线 mtop 请求实现
 */
public class SendMtopProxyImpl {

    /**
     * Serves as the non-null switch in both builders and as the source of the optional user-agent
     * suffix.
     */
    private a mtopBridge = new a();
    /**
     * Set on the first ANDROID_SYS_LOGIN_FAIL seen by requestAsync and never cleared, so one login
     * retry at most happens over this object's lifetime, shared by all its async requests.
     */
    private boolean loginRetried = false;
    /**
     * Runs the external-account login away from the listener callback before a retried request.
     */
    private final ThreadExecutor executor;

    public SendMtopProxyImpl(ThreadExecutor threadExecutor) {
        executor = threadExecutor;
    }

    /** 发送 mtop 请求。
     * @param mtopRequestModel mtop 参数对象。
     * @return mtop 数据拖箱对象。
     */
    public SendMtopResponse requestSync(SendMtopParams mtopRequestModel) {
        long startMs = System.currentTimeMillis();
        SendMtopResponse response = new SendMtopResponse();

        // A blank api fails at once with code "2" and no request is built.
        if (TextUtils.isEmpty(mtopRequestModel.api)) {
            response.errorCode = "2";
            response.errorMsg = "invalid parameter!";
            return response;
        }

        try {
            Map dataMap = mtopRequestModel.getDataMap();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("MOP_SendMtopProxyImpl", Log.getStackTraceString(e));
        }

        LoggerFactory.getTraceLogger().error("MOP_SendMtopProxyImpl", "mtop request miss : " + mtopRequestModel.api +
                " version : " + mtopRequestModel.v);
        final MtopBusiness mtopBusiness = buildMtopBusiness(mtopRequestModel);

        // A null business means the builder returned no request; the caller sees code "20" with
        // the message for an unsupported account instance.
        if (null == mtopBusiness) {
            response.success = false;
            response.errorCode = "20";
            response.errorMsg = "不支持的账号实例";
            return response;
        }

        // Blocks the calling thread until the call finishes; if it returns null, the response
        // keeps its default field values.
        MtopResponse mtopResponse = mtopBusiness.syncRequest();
        if (null != mtopResponse) {
            response.errorCode = mtopResponse.getRetCode();
            response.errorMsg = mtopResponse.getRetMsg();
            response.data = mtopResponse.getBytedata();
            response.success = mtopResponse.isApiSuccess();
            // Runs only for a non-null response, so an expired-token code or body wipes the stored
            // token before the caller tries again.
            clearExpiredToken(response.errorCode, response.data, mtopRequestModel);
        }
        return response;
    }

    /**
     * 发送 mtop 请求，异步化请求
     * @param params
     * @param callback
     */
    public void requestAsync(final SendMtopParams params, final Callback callback) {
        // Without a callback there is nowhere to report, so nothing is sent.
        if (callback == null) {
            return;
        }
        long startMs = System.currentTimeMillis();
        final SendMtopResponse result = new SendMtopResponse();
        if (params == null || TextUtils.isEmpty(params.api)) {
            result.errorCode = "2";
            result.errorMsg = "invalid parameter!";
            callback.onResult(result);
            return;
        }
        Map dataMap = params.getDataMap();

        final MtopBusiness buildMtopBusiness = buildMtopBusiness(params);

        if (null == buildMtopBusiness) {
            result.success = false;
            result.errorCode = "20";
            result.errorMsg = "不支持的账号实例";
            callback.onResult(result);
            return;
        }

        // All outcomes reach the caller through this one listener; it stays registered, so a
        // retried startRequest reports through it again.
        buildMtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int code, MtopResponse mtopResponse, Object pVoid) {
                // onError fills result first, so clearExpiredToken sees this response's retCode.
                onError(code, mtopResponse, pVoid);
                clearExpiredToken(result.errorCode, mtopResponse.getBytedata(), params);
            }

            @Override
            public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo mtopBaseOutData, Object pVoid) {
                result.errorCode = mtopResponse.getRetCode();
                result.errorMsg = mtopResponse.getRetMsg();
                result.data = mtopResponse.getBytedata();
                result.success = mtopResponse.isApiSuccess();
                callback.onResult(result);
            }

            @Override
            public void onError(int code, MtopResponse mtopResponse, Object pVoid) {
                result.errorCode = mtopResponse.getRetCode();
                result.errorMsg = mtopResponse.getRetMsg();
                result.data = mtopResponse.getBytedata();
                result.success = mtopResponse.isApiSuccess();
                // Only the first login failure on this instance takes the login-and-retry path;
                // later ones, including a second failure of the retried request, go straight to
                // the callback. No token clearing runs on the retry branch.
                if (result.errorCode.equals("ANDROID_SYS_LOGIN_FAIL") && !loginRetried) {
                    loginRetried = true;
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // On login success the same business object is started again and its
                            // listener delivers the final result; on failure the caller gets the
                            // login-fail result already in result.
                            if (loginExternalAccount()) {
                                buildMtopBusiness.startRequest();
                            } else {
                                callback.onResult(result);
                            }
                        }
                    });
                } else {
                    callback.onResult(result);
                    clearExpiredToken(result.errorCode, result.data, params);
                }
            }
        });

        buildMtopBusiness.startRequest();
    }

    /**
     * Returns true only when an external account strategy is registered and its login reports
     * success; a missing strategy or a null result counts as failure.
     */
    private static boolean loginExternalAccount() {
        I3rdPartyAccountStrategy strategy = AlipayOpenAuthService.getInstance().getExternalAccountService();
        if (strategy != null) {
            LoginResult result = strategy.login();
            return result != null && result.success;
        }
        return false;
    }


    /**
     * 代开放主站 mtop 请求接口，主要用于一方信息获取等请求
     * @param params mtop 请求参数
     * @return mtop 请求结果
     */
    public SendMtopResponse requestInnerSync(SendMtopParams params) {
        // Unlike the open paths there is no blank-api check, token handling or login retry here; a
        // null business gives code "20".
        final MtopBusiness buildMtopBusiness = buildMtopBusinessInner(params);

        SendMtopResponse mtopResponse;

        if (null == buildMtopBusiness) {
            mtopResponse = new SendMtopResponse();
            mtopResponse.success = false;
            mtopResponse.errorCode = "20";
            mtopResponse.errorMsg = "不支持的账号实例";
        } else {
            final long startTimestamp = System.currentTimeMillis();
            MtopResponse mtopResp;
            try {
                com.mpaas.opensdk.util.Log.d("MOP_SendMtopProxyImpl", "mtop sync request , api: " + params.api);
                // Any exception from the call becomes a failed response whose code and message are
                // both the exception message.
                mtopResp = buildMtopBusiness.syncRequest();
                com.mpaas.opensdk.util.Log.d("MOP_SendMtopProxyImpl", "mtop sync success , api: " + params.api + ", duration: " + (System.currentTimeMillis() - startTimestamp));
                mtopResponse = buildResponse(mtopResp);
            } catch (Exception e) {
                com.mpaas.opensdk.util.Log.w("MOP_SendMtopProxyImpl", "mtop sync failed , api: " + params.api + ", message: " + e.getMessage() + ", duration: " + (System.currentTimeMillis() - startTimestamp));
                mtopResponse = new SendMtopResponse();
                mtopResponse.success = false;
                mtopResponse.errorCode = e.getMessage();
                mtopResponse.errorMsg = e.getMessage();
            }
        }
        return mtopResponse;
    }

    /**
     * Drops the cached access token read in buildMtopBusiness. The key is the app id namespace
     * plus app key + "token". Either signal triggers it: a matching retCode, or a body whose "ret"
     * field, compared as raw JSON text, is exactly the one-element array shown. Data that does not
     * parse as a JSON object gives no body signal.
     */
    private static void clearExpiredToken(String errorCode,
                                          byte[] data,
                                          SendMtopParams mtopRequestModel) {
        if (TextUtils.equals(errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
            RVProxy.get(KVStorageProxy.class).remove(mtopRequestModel.getHeaders().get(MtopHeadUtils.KEY_APP_ID),
                    mtopRequestModel.getHeaders().get(MtopHeadUtils.KEY_APP_KEY) + "token");
        }
        JSONObject body = null;
        try {
            // The bytes are decoded with the platform default charset; a parse failure is only
            // logged and leaves body null.
            body = data == null ? null : JSONObject.parseObject(new String(data));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("MOP_SendMtopProxyImpl", Log.getStackTraceString(e));
        }
        if (body != null && TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]", body.getString("ret"))) {
            RVProxy.get(KVStorageProxy.class).remove(mtopRequestModel.getHeaders().get(MtopHeadUtils.KEY_APP_ID),
                    mtopRequestModel.getHeaders().get(MtopHeadUtils.KEY_APP_KEY) + "token");
        }
    }


    /**
     *  代开放主站 mtop 异步请求接口，主要用于一方信息获取等请求
     * @param params  mtop 请求参数
     * @param callback 请求结果回调
     */
    public void requestInnerAsync(SendMtopParams params, final Callback callback) {

        // callback is used without a null check, so callers must pass one.
        final MtopBusiness buildMtopBusiness = buildMtopBusinessInner(params);
        if (null == buildMtopBusiness) {
            SendMtopResponse mtopResponse = new SendMtopResponse();
            mtopResponse.success = false;
            mtopResponse.errorCode = "20";
            mtopResponse.errorMsg = "不支持的账号实例";
            callback.onResult(mtopResponse);
        } else {
            final long startTimestamp = System.currentTimeMillis();
            com.mpaas.opensdk.util.Log.d("MOP_SendMtopProxyImpl","mtop async request , api:" + params.api);

            buildMtopBusiness.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    // System errors share the error path, including its logging and mapping.
                    onError(i, mtopResponse, o);
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    com.mpaas.opensdk.util.Log.d("MOP_SendMtopProxyImpl","mtop async success , api: " + mtopResponse.getApi() + ", duration: " + (System.currentTimeMillis() - startTimestamp));
                    try {
                        // buildResponse decides success from the response itself, so an onSuccess
                        // call can still yield a failed bundle, for example when the body bytes
                        // are null.
                        SendMtopResponse mtopResponseBundle = buildResponse(mtopResponse);
                        if (mtopResponseBundle.success) {
                            callback.onResult(mtopResponseBundle);
                        } else {
                            callback.onResult(mtopResponseBundle);
                        }
                    } catch (Exception e) {
                        // If mapping throws, the caller still gets a result: a failure carrying
                        // the exception message as both code and message.
                        SendMtopResponse mtopResponseBundle = new SendMtopResponse();
                        mtopResponseBundle.success = false;
                        mtopResponseBundle.errorCode = e.getMessage();
                        mtopResponseBundle.errorMsg = e.getMessage();
                        callback.onResult(mtopResponseBundle);
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    com.mpaas.opensdk.util.Log.w("MOP_SendMtopProxyImpl","mtop async failed , api: " + mtopResponse.getApi() + ", code: " + mtopResponse.getRetCode() + ", msg: " + mtopResponse.getRetMsg() + ", duration: " + (System.currentTimeMillis() - startTimestamp));
                    try {
                        // Mapping failures here are handled the same way as in onSuccess, so the
                        // callback is reached either way.
                        SendMtopResponse mtopResponseBundle = buildResponse(mtopResponse);
                        callback.onResult(mtopResponseBundle);
                    } catch (Exception e) {
                        SendMtopResponse mtopResponseBundle = new SendMtopResponse();
                        mtopResponseBundle.success = false;
                        mtopResponseBundle.errorCode = e.getMessage();
                        mtopResponseBundle.errorMsg = e.getMessage();
                        callback.onResult(mtopResponseBundle);
                    }
                }
            });
            buildMtopBusiness.startRequest();
        }
    }

    /**
     * Builds the inner-path request: the login flag sets both the ecode and session needs, and the
     * data map is always serialized to JSON.
     */
    protected MtopBusiness buildMtopBusinessInner(SendMtopParams sendMtopParams) {
        MtopRequest request = new MtopRequest();
        request.setData(JSONObject.toJSONString(sendMtopParams.getDataMap()));
        request.setApiName(sendMtopParams.api);
        request.setVersion(sendMtopParams.v);
        request.setNeedEcode(sendMtopParams.needLogin);
        request.setNeedSession(sendMtopParams.needLogin);
        MtopBusiness mtopBusiness;
        if (mtopBridge != null) {
            // A null result aborts the build and returns null, which the inner callers report as
            // code "20".
            mtopBusiness = a.a(sendMtopParams);
            if (mtopBusiness == null) {
                return null;
            }
        } else {
            // Otherwise an instance named INNER is created with the application context and pinned
            // to fixed online and prepare hosts with an empty test host.
            Mtop mtopInstance = Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            mtopBusiness = 	MtopBusiness.build(mtopInstance, request, mtopInstance.getMtopConfig().ttid);
            mtopBusiness.setCustomDomain("guide-acs.m.taobao.com", "guide-acs.wapa.taobao.com", "");
        }

        // The enum lookup resolves to ORIGINALJSON itself, so inner responses always use that JSON
        // type.
        mtopBusiness.setJsonType(JsonTypeEnum.valueOf(JsonTypeEnum.ORIGINALJSON.name().toUpperCase()));
        mtopBusiness.setBizId(60);
        // An open-biz tag is set only when the app group is not AliApp, compared ignoring case.
        if (!"AliApp".equalsIgnoreCase(RVProxy.get(RVEnvironmentService.class).getAppGroup())) {
            mtopBusiness.setOpenBiz("baichuan");
        }
        return mtopBusiness;
    }

    protected MtopBusiness buildMtopBusiness(SendMtopParams sendMtopParams) {
        MtopRequest request = new MtopRequest();
        request.setApiName(sendMtopParams.api);
        request.setVersion(sendMtopParams.v);
        // Encoding is needed for either login or auth, but a session only for login.
        request.setNeedEcode(sendMtopParams.needLogin || sendMtopParams.needAuth);
        request.setNeedSession(sendMtopParams.needLogin);
        // The data map is kept as structured params and, when non-null, also as its JSON text.
        request.dataParams = sendMtopParams.getDataMap();
        if (sendMtopParams.getDataMap() != null) {
            request.setData(JSONObject.toJSONString(sendMtopParams.getDataMap()));
        }
        MtopBusiness mtopBusiness; // find instance
        if (mtopBridge != null) {
            // A null result aborts the build, and requestSync and requestAsync then answer with
            // code "20".
            mtopBusiness = a.a(sendMtopParams);
            if (mtopBusiness == null) {
                return null;
            }
        } else {
            String instanceDefault = "OPEN";
            if (TextUtils.isEmpty(instanceDefault)) {
                return null;
            }

            Mtop mtopInstance = getMtopInstance(instanceDefault);
            mtopBusiness = MtopBusiness.build(mtopInstance, request, mtopInstance.getMtopConfig().ttid);
            // Custom hosts from getDomain are set only when accountSite is empty or equals taobao
            // ignoring case; other sites keep the instance defaults.
            if (TextUtils.isEmpty(sendMtopParams.accountSite) ||
                    "taobao".equalsIgnoreCase(sendMtopParams.accountSite)) {
                mtopBusiness.setCustomDomain(getDomain(EnvModeEnum.ONLINE, mtopBusiness.getMtopInstance()),
                        getDomain(EnvModeEnum.PREPARE, mtopBusiness.getMtopInstance()),
                        getDomain(EnvModeEnum.TEST, mtopBusiness.getMtopInstance()));
            }
        }

        // Each parameter-map entry becomes an HTTP query parameter.
        if (null != sendMtopParams.getParameterMap()) {
            for (Map.Entry<String, String> entry : sendMtopParams.getParameterMap().entrySet()) {
                mtopBusiness.addHttpQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        mtopBusiness.setPageUrl(sendMtopParams.pageUrl);
        // mpHost replaces the domain only for the AliApp group, and it is applied after the
        // accountSite hosts.
        if ("AliApp".equalsIgnoreCase(RVProxy.get(RVEnvironmentService.class).getAppGroup())) {
            if (!TextUtils.isEmpty(sendMtopParams.mpHost)) {
                mtopBusiness.setCustomDomain(sendMtopParams.mpHost);
            }
        }

        // Only exact lowercase json or originaljson are honoured; toUpperCase maps them to the
        // JSON and ORIGINALJSON constants, while anything else, such as JSON in capitals, keeps
        // the default type.
        if (!TextUtils.isEmpty(sendMtopParams.dataType)
                && ("json".equals(sendMtopParams.dataType) || "originaljson".equals(sendMtopParams.dataType))) {
            mtopBusiness.setJsonType(JsonTypeEnum.valueOf(sendMtopParams.dataType.toUpperCase()));
        }
        mtopBusiness.setBizId(60);

        // A positive timer, for example 5000, sets both socket and connection timeouts to 5000 ms;
        // zero or negative leaves the defaults.
        if (sendMtopParams.timer > 0) {
            mtopBusiness.setSocketTimeoutMilliSecond((int) sendMtopParams.timer);
            mtopBusiness.setConnectionTimeoutMilliSecond((int) sendMtopParams.timer);
        }
        // The login UI is hidden only when sessionOption is exactly AutoLoginOnly; null or any
        // other value shows it.
        mtopBusiness.showLoginUI(!"AutoLoginOnly".equals(sendMtopParams.sessionOption));

        if (sendMtopParams.wuaFlag > 0) {
            mtopBusiness.useWua();
        }
        // getHeaders() is dereferenced here and at the token lookup, so it must be non-null for
        // this method.
        String miniAppKey = sendMtopParams.getHeaders().get("x-mini-appkey");
        // With needAuth the request is marked as an ISV open API and takes the mini app key, when
        // present, as its open app key; that key also names the XState entry below.
        if (sendMtopParams.needAuth) {
            mtopBusiness.mtopProp.apiType = ApiTypeEnum.ISV_OPEN_API;
            mtopBusiness.mtopProp.isInnerOpen = true;
            if (!TextUtils.isEmpty(miniAppKey)) {
                mtopBusiness.mtopProp.openAppKey = miniAppKey;
            }
            mtopBusiness.addOpenApiParams(miniAppKey, "");
        }
        mtopBusiness.setOpenBiz("mini-app");
        // GET is used only when method equals the GET constant's method string exactly; null or
        // any other value, including a different letter case, means POST.
        mtopBusiness.reqMethod(MethodEnum.GET.getMethod().equals(sendMtopParams.method) ? MethodEnum.GET : MethodEnum.POST);

        if (null != sendMtopParams.getHeaders()) {
            mtopBusiness.setMiniAppKey(miniAppKey);
            mtopBusiness.setRequestSourceAppKey(sendMtopParams.getHeaders().get(MtopHeadUtils.KEY_REQ_KEY));
            mtopBusiness.setOpenBizData(sendMtopParams.getHeaders().get(MtopHeadUtils.KEY_BIZ_DATA));
            mtopBusiness.headers(sendMtopParams.getHeaders());
        }

        // The user-agent header falls back to getUserAgent when the caller gave none.
        Map<String, String> headers = new HashMap<>();
        if (TextUtils.isEmpty(sendMtopParams.userAgent)) {
            headers.put("x-ua", getUserAgent(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
        } else {
            headers.put("x-ua", sendMtopParams.userAgent);
        }

        mtopBusiness.headers(headers);
        // Reads the token under the same app id namespace and app key + "token" key that
        // clearExpiredToken removes, so a cleared token is not sent on the next build.
        String tokenStr = RVProxy.get(KVStorageProxy.class).getString(
                sendMtopParams.getHeaders().get(MtopHeadUtils.KEY_APP_ID),
                sendMtopParams.getHeaders().get(MtopHeadUtils.KEY_APP_KEY) + "token");
        TBAccessToken tbAccessToken = null;
        if (!TextUtils.isEmpty(tokenStr)) {
            tbAccessToken = new TBAccessToken(tokenStr);
        }
        // A token is used only if non-empty and not reported as failed by TBAccessToken; it then
        // goes into x-extdata as openappkey=<key>;accesstoken=<token>, into the access-token
        // header, and into XState under the instance id joined with the open app key.
        if (tbAccessToken != null && !TextUtils.isEmpty(tbAccessToken.accessToken)
                && !tbAccessToken.isFailure()) {
            String extData = String.format("openappkey=%s;accesstoken=%s",
                    mtopBusiness.mtopProp.openAppKey, tbAccessToken.accessToken);
            headers.put("x-extdata", extData);
            headers.put(MtopHeadUtils.KEY_ACT, tbAccessToken.accessToken);
            // The headers map is passed again once the token entries are in it.
            mtopBusiness.headers(headers);
            XState.setValue(StringUtils.concatStr(mtopBusiness.getMtopInstance().getInstanceId(),
                    mtopBusiness.mtopProp.openAppKey), "accessToken", tbAccessToken.accessToken);
        } else {
            // Without a usable token the XState entry for this instance and app key is removed, so
            // a token set by an earlier request is not carried over.
            XState.removeKey(StringUtils.concatStr(mtopBusiness.getMtopInstance().getInstanceId(),
                    mtopBusiness.mtopProp.openAppKey), "accessToken");
        }

        return mtopBusiness;
    }

    protected Mtop getMtopInstance(String instanceDefault) {
        return Mtop.instance(instanceDefault, RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    /**
     * ONLINE gives a fixed inner host, switched to a second fixed host when the instance's
     * configured online domain is the guide host; PREPARE gives a fixed host and TEST an empty
     * string.
     */
    protected String getDomain(EnvModeEnum modeEnum, Mtop mtopInstance) {
        String mtopDomain = "";
        switch (modeEnum) {
            case ONLINE:
                mtopDomain = "acs4miniapp-inner.m.taobao.com";
                if (null != mtopInstance) {
                    String domain = mtopInstance.getMtopConfig().mtopDomain.getDomain(modeEnum);
                    if ("guide-acs.m.taobao.com".equals(domain)) {
                        mtopDomain = "guide-acs4miniapp-inner.m.taobao.com";
                    }
                }
                break;
            case PREPARE:
                mtopDomain = "guide-acs.wapa.taobao.com";
                break;
            case TEST:
                mtopDomain = "";
                break;
            default:
                break;
        }
        return mtopDomain;
    }

    protected String getUserAgent(Context context) {
        String version = RVProxy.get(RVEnvironmentService.class).getProductVersion();
        String manufacture = "Android";
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        String packageName = context.getPackageName();
        String mtopUA = mtopBridge.a();

        return model + "(" + manufacture + "/" + release + ")"
                + " " + RVProxy.get(RVEnvironmentService.class).getAppGroup() + "(" + packageName + "/"
                + version + ")" + " " + "Ariver/1.0.0.0" + (TextUtils.isEmpty(mtopUA) ? "" : " " + mtopUA);

    }

    /**
     * Maps an Mtop response to the caller's shape for the inner paths; a null response becomes
     * MTOP_RESPONSE_NULL with a network-error message.
     */
    protected SendMtopResponse buildResponse(MtopResponse mtopResponse) {
        SendMtopResponse result = new SendMtopResponse();
        if (null == mtopResponse) {
            result.success = false;
            result.errorCode = "MTOP_RESPONSE_NULL";
            result.errorMsg = "网络请求异常";
        } else {
            // Missing body bytes count as failure even if the API reported success.
            if (mtopResponse.getBytedata() == null) {
                com.mpaas.opensdk.util.Log.d("[mtop]", "response data is null");
                result.success = false;
                result.errorCode = mtopResponse.getRetCode();
                result.errorMsg = mtopResponse.getRetMsg();
            } else if (mtopResponse.isApiSuccess()) {
                result.success = true;
                result.data = mtopResponse.getBytedata();
            } else {
                result.success = false;
                result.errorCode = mtopResponse.getRetCode();
                result.errorMsg = mtopResponse.getRetMsg();
                result.data = mtopResponse.getBytedata();
            }
        }
        return result;
    }


    /**
     * Receives the final SendMtopResponse for requestAsync and requestInnerAsync, either straight
     * away for rejected input or later from the request listener.
     */
    public interface Callback {
        void onResult(SendMtopResponse result);
    }
}
