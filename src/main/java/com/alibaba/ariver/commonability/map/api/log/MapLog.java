/*
 * Carries one SPM log record for the map: its context, seed id and string parameters. Builder
 * starts from the map SDK seed id, collects parameters under fixed keys while skipping null
 * values, and build copies them. A builder can therefore go on being changed without touching the
 * records it has already made.
 */
package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One SPM record of the map: where it happened (context), its seed id and its parameters.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapLog {

    /** The seed id of the map's SDK and error records. */
    public static final String SEED_MAP_SDK = "a283.b20316.c49995";

    public final Context context;
    public final String seedId;
    public final Map<String, String> extras;

    /**
     * Package-private: records come from Builder, which hands over its own copy of the parameters.
     */
    MapLog(Context context, String seedId, Map<String, String> extras) {
        this.context = context;
        this.seedId = seedId;
        this.extras = extras;
    }

    public static class Builder {
        private final Context mContext;
        private String mSeedId = SEED_MAP_SDK;
        private final Map<String, String> mExtras = new HashMap<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setSeedId(String seedId) {
            mSeedId = seedId;
            return this;
        }

        /** Marks the record as the map component's. */
        public Builder setBusinessTag() {
            mExtras.put("biz", "map");
            return this;
        }

        public Builder setAppId(String appId) {
            return put("appId", appId);
        }

        public Builder setEvent(String event) {
            return put("event", event);
        }

        public Builder setCode(String code) {
            return put("code", code);
        }

        public Builder setError(String error) {
            return put("error", error);
        }

        public Builder setErrorMessage(String message) {
            return put("errorMessage", message);
        }

        /**
         * A null value leaves any earlier value of the key in place rather than clearing it.
         */
        private Builder put(String key, String value) {
            if (value != null) {
                mExtras.put(key, value);
            }
            return this;
        }

        public MapLog build() {
            // Copies the extras so later setters on this builder do not reach the built record.
            return new MapLog(mContext, mSeedId, new HashMap<>(mExtras));
        }
    }
}
