// Stand-in for the mtop SDK (the Taobao gateway client; the gateway is not reachable from this machine): one request with its settings. There is no gateway here: every request answers
// FAIL_SYS_SERVICE_NOT_EXIST with the gateway's body for it ({api, v, ret}).
package com.taobao.tao.remotebusiness;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopBusiness {
    public static final String NO_GATEWAY = "FAIL_SYS_SERVICE_NOT_EXIST";
    public final MtopProp mtopProp = new MtopProp();
    private final Mtop mMtop;
    private final MtopRequest mRequest;
    private final Map<String, String> mHeaders = new HashMap<>();
    private final Map<String, String> mQuery = new HashMap<>();
    private IRemoteBaseListener mListener;

    public static class MtopProp {
        public ApiTypeEnum apiType = ApiTypeEnum.DEFAULT;
        public boolean isInnerOpen;
        public String openAppKey;
    }

    protected MtopBusiness(Mtop mtop, MtopRequest request) {
        mMtop = mtop;
        mRequest = request;
    }

    /**
     * The ttid argument is ignored here, while the mtop SDK attaches it to the request.
     */
    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request);
    }

    public Mtop getMtopInstance() {
        return mMtop;
    }

    public MtopRequest getRequest() {
        return mRequest;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public MtopBusiness headers(Map<String, String> headers) {
        if (headers != null) {
            mHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBusiness addHttpQueryParameter(String key, String value) {
        mQuery.put(key, value);
        return this;
    }

    /**
     * The setters from here on ignore their arguments, unlike the mtop SDK, where they set the
     * request's domain, timeouts, login UI and similar options.
     */
    public MtopBusiness setCustomDomain(String online, String pre, String daily) {
        return this;
    }

    public MtopBusiness setCustomDomain(String domain) {
        return this;
    }

    public MtopBusiness setPageUrl(String pageUrl) {
        return this;
    }

    public MtopBusiness setJsonType(JsonTypeEnum jsonType) {
        return this;
    }

    public MtopBusiness setBizId(int bizId) {
        return this;
    }

    public MtopBusiness setOpenBiz(String openBiz) {
        return this;
    }

    public MtopBusiness setSocketTimeoutMilliSecond(int ms) {
        return this;
    }

    public MtopBusiness setConnectionTimeoutMilliSecond(int ms) {
        return this;
    }

    public MtopBusiness showLoginUI(boolean show) {
        return this;
    }

    public MtopBusiness useWua() {
        return this;
    }

    public MtopBusiness addOpenApiParams(String appKey, String accessToken) {
        return this;
    }

    public MtopBusiness reqMethod(MethodEnum method) {
        return this;
    }

    public MtopBusiness setMiniAppKey(String miniAppKey) {
        return this;
    }

    public MtopBusiness setRequestSourceAppKey(String appKey) {
        return this;
    }

    public MtopBusiness setOpenBizData(String data) {
        return this;
    }

    public MtopBusiness registerListener(IRemoteBaseListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Nothing is sent: a failure answer is built locally, whereas the mtop SDK sends the request
     * to the gateway.
     */
    public MtopResponse syncRequest() {
        JSONObject body = new JSONObject();
        body.put("api", mRequest.getApiName());
        body.put("v", mRequest.getVersion());
        JSONArray ret = new JSONArray();
        ret.add(NO_GATEWAY + "::no mtop gateway on this machine");
        body.put("ret", ret);
        return new MtopResponse(mRequest.getApiName(), NO_GATEWAY, "no mtop gateway on this machine",
                body.toJSONString().getBytes());
    }

    /**
     * The listener always gets onError on a new thread, whereas the mtop SDK picks onSuccess,
     * onError or onSystemError from the gateway's reply.
     */
    public void startRequest() {
        final IRemoteBaseListener listener = mListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = syncRequest();
                if (listener != null) {
                    listener.onError(0, response, null);
                }
            }
        }, "mtop-request").start();
    }
}
