// Stand-in for the mini-program container kernel (host, not rebuilt): one JS API call: its name, JSON parameters and calling node.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class NativeCallContext {
    private static final AtomicLong sId = new AtomicLong();

    private String mName;
    private JSONObject mParams;
    private Node mNode;
    private String mId;
    private String mPluginId;

    public static long generateUniqueId() {
        return sId.incrementAndGet();
    }

    public String getName() {
        return mName;
    }

    public JSONObject getParams() {
        return mParams;
    }

    public Node getNode() {
        return mNode;
    }

    public String getId() {
        return mId;
    }

    public String getPluginId() {
        return mPluginId;
    }

    public static class Builder {
        private final NativeCallContext mContext = new NativeCallContext();

        public Builder name(String name) {
            mContext.mName = name;
            return this;
        }

        public Builder params(JSONObject params) {
            mContext.mParams = params;
            return this;
        }

        public Builder node(Node node) {
            mContext.mNode = node;
            return this;
        }

        public Builder id(String id) {
            mContext.mId = id;
            return this;
        }

        public Builder pluginId(String pluginId) {
            mContext.mPluginId = pluginId;
            return this;
        }

        public NativeCallContext build() {
            if (mContext.mId == null) {
                mContext.mId = String.valueOf(generateUniqueId());
            }
            return mContext;
        }
    }
}
