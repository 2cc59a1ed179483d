/*
 * Buffers a page's resource load records and sends them in one RESOURCE_INFO message on flush.
 * Intercepted resources are remembered by url, and each later record with that url is marked local
 * as it is added. Every access to the buffers is synchronized on the singleton. flush clears both
 * buffers, so each flush covers only what arrived since the previous one.
 */
package com.alibaba.ariver.tools.core.manager;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.message.RVResourceModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gathers the load records of a page's resources and sends them on flush as
 * resourceInfo {resources: [record...]}. A resource the container served from the app's package
 * (intercepted) is marked local.
 */
public class ResourceEventManager {
    private static final ResourceEventManager sInstance = new ResourceEventManager();

    private final List<RVResourceModel> mRecords = new ArrayList<>();
    /**
     * These are urls the container served from the package, used only to set each record's local
     * flag.
     */
    private final Set<String> mLocalUrls = new HashSet<>();

    public static ResourceEventManager getInstance() {
        return sInstance;
    }

    /**
     * This must run before that url's records are added, because the flag is fixed when a record
     * is stored.
     */
    public synchronized void onResourceIntercept(Resource resource) {
        if (resource != null && resource.getUrl() != null) {
            mLocalUrls.add(resource.getUrl());
        }
    }

    public void onResourceStart(RVResourceModel model) {
        add(model);
    }

    public void onResourceResponse(RVResourceModel model) {
        add(model);
    }

    public void onResourceFinish(RVResourceModel model) {
        add(model);
    }

    private synchronized void add(RVResourceModel model) {
        // A url recorded as intercepted only after its start record marks the later records local
        // but not the earlier one.
        model.setLocal(mLocalUrls.contains(model.getUrl()));
        mRecords.add(model);
    }

    public void flush() {
        JSONArray resources = new JSONArray();
        // The records are copied to JSON under the lock and sent outside it, so dispatch never
        // holds up resource events.
        synchronized (this) {
            for (RVResourceModel record : mRecords) {
                resources.add(JSON.toJSON(record));
            }
            mRecords.clear();
            // Both buffers are cleared, so intercept marks do not carry over into the next page's
            // records.
            mLocalUrls.clear();
        }
        // A flush with no records sends no message.
        if (resources.isEmpty()) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("resources", resources);
        RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.create(MessageType.RESOURCE_INFO, data));
    }
}
