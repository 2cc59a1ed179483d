/*
 * Carries one XRequest and its XHandler against a given XSession and turns the outcome into an
 * XResponse. buildResponse runs the session synchronously. Once setErrorCode has been called, it
 * instead builds an error response from the request alone. executeAsync runs the session
 * asynchronously and delivers the response to the handler from the session callback. release drops
 * the request and handler afterwards, except after an asynchronous start, since the callback still
 * reads them.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller;

import android.text.TextUtils;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XErrorCode;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XHandler;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XRequest;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XResponse;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSession;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 每个Task封装一次XRequest执行
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
                Product = ":android-phone-multimedia-xmediacorebiz")
public class XTask {
    /**
     * Meaningful only when hasError is set.
     */
    private int                             errorCode;
    /**
     * Scheduling delay assigned by XExecutor.obtainTask; only stored and returned here.
     */
    private int                             interval;
    private boolean                         hasError;
    private boolean                         asyncStarted;        //   异步标志
    private XRequest            request;
    private XHandler         handler;
    private XSession         session;

    public XTask(XSession session) {
        this.session = session;
        this.hasError = false;
    }

    public final void setRequest(XRequest request) {
        this.request = request;
    }

    public final XRequest getRequest() {
        return request;
    }

    public final void setHandler(XHandler handler) {
        this.handler = handler;
    }

    public final XHandler getHandler() {
        return handler;
    }

    public final void setErrorCode(int errorCode) {
        // Any call, even with code 0, switches buildResponse to the error path.
        hasError = true;
        this.errorCode = errorCode;
    }

    public final void setInterval(int interval) {
        this.interval = interval;
    }

    public final int getInterval() {
        return interval;
    }

    public final XResponse buildResponse() {
        XResponse response = new XResponse();
        // The error path copies identity fields from the request and sets a null result with the
        // default message for the code. request must therefore be set before this is called.
        if (hasError) {
            response = new XResponse();
            response.setBizId(request.getBizId());
            response.setMode(request.getMode());
            response.setServiceConfig(request.getServiceConfig());
            response.setTransId(request.getTransId());
            response.setResult(null);
            response.setErrorCode(errorCode);
            response.setErrorMessage(XErrorCode.getErrorMsg(errorCode));
            response.setExtraData(request.getExtraData());
        } else {
            // The position handler is set on the session right before the run so it applies to
            // this request.
            session.setPositionHandler(request.getPositionHandler());
            XResult result = session.run(request.getData(), request.getExtraData());
            response.setBizId(request.getBizId());
            response.setMode(request.getMode());
            response.setServiceConfig(request.getServiceConfig());
            response.setTransId(request.getTransId());
            response.setResult(result);
            // Error code and message come from the session's state after run, not from the result
            // object.
            response.setErrorCode(session.errorCode());
            response.setErrorMessage(session.errorMessage());
            response.setExtraData(request.getExtraData());
        }

        return response;
    }

    public final void executeAsync() {
        // Set before runAsync, so a release right after this call keeps the fields the callback
        // needs.
        asyncStarted = true;
        session.runAsync(request.getData(), request.getExtraData(), new XSession.ResultCallback() {
            @Override
            public void onResult(XResult result, Map<String, Object> extraData) {
                XResponse response = new XResponse();
                response.setBizId(request.getBizId());
                response.setMode(request.getMode());
                response.setServiceConfig(request.getServiceConfig());
                response.setTransId(request.getTransId());
                // The success path takes extra data from the callback, while onError copies the
                // request's own extra data.
                response.setExtraData(extraData);
                response.setResult(result);
                response.setErrorCode(session.errorCode());
                response.setErrorMessage(session.errorMessage());

                // With no handler, the response is built and dropped.
                if (handler != null) {
                    handler.onResponse(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                XResponse response = new XResponse();
                response.setBizId(request.getBizId());
                response.setMode(request.getMode());
                response.setServiceConfig(request.getServiceConfig());
                response.setTransId(request.getTransId());
                response.setExtraData(request.getExtraData());
                response.setResult(null);
                response.setErrorCode(errorCode);
                if (!TextUtils.isEmpty(errorMsg)) {
                    response.setErrorMessage(errorMsg);
                } else {
                    //  错误信息为空时使用错误码对应的默认信息
                    response.setErrorMessage(XErrorCode.getErrorMsg(errorCode));
                }

                if (handler != null) {
                    handler.onResponse(response);
                }
            }
        });
    }

    public final void release() {
        // Synchronous tasks drop their references. Asynchronous ones keep them because the
        // callback may not have fired yet.
        if (!asyncStarted) {
            request = null;
            handler = null;
        }
    }
}
