/*
 * Turns a CHOOSE_LOCATION request into a launch of H5ChooseLocationActivity and passes the request
 * id as the "serviceId" extra. The screen's answer later comes in through handleResponse. There
 * the base class uses that id to take the pending request out of ApiExecutor and give the answer
 * to its callback. One lazily made instance serves every caller.
 */
package com.mpaas.mriver.jsapi.location;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.jsapi.executor.RequestEntity;
import com.mpaas.mriver.jsapi.executor.RequestProcessor;
import com.mpaas.mriver.jsapi.executor.RequestType;
import com.mpaas.mriver.jsapi.location.view.H5ChooseLocationActivity;

/**
 * Single shared instance: opens the location screen for a CHOOSE_LOCATION request; the screen's
 * answer comes back through handleResponse, matched by the request id ("serviceId").
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class ChooseLocationProcessor extends RequestProcessor {
    private static ChooseLocationProcessor instance;

    private ChooseLocationProcessor() {
    }

    /**
     * Synchronized so that two threads making the first call at once cannot each build an
     * instance. From then on the same object is returned.
     */
    public static synchronized ChooseLocationProcessor g() {
        if (instance == null) {
            instance = new ChooseLocationProcessor();
        }
        return instance;
    }

    @Override
    public boolean handleRequest(Context context, RequestEntity requestEntity) {
        // Any other type is declined with false, so the caller can offer the request to another
        // processor.
        if (requestEntity.getType() != RequestType.CHOOSE_LOCATION) {
            return false;
        }
        Intent intent = new Intent(context, H5ChooseLocationActivity.class);
        // The screen must put this id back into its ChooseLocationResponseModel. Otherwise the
        // base class finds no pending request and the answer is dropped.
        intent.putExtra("serviceId", requestEntity.getId());
        context.startActivity(intent);
        return true;
    }

    public void handleResponse(ChooseLocationResponseModel response) {
        super.handleResponse(response);
    }
}
