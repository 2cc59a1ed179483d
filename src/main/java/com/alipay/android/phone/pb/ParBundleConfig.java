/*
 * Wire protobuf message holding one configKey/configValue string pair. It can be filled by tag
 * through fillTagValue or copied from another instance, and it offers value equality and a cached
 * hash.
 */
package com.alipay.android.phone.pb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Protobuf type {@code ParBundleConfig}
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public final class ParBundleConfig extends Message {
    public static final int TAG_CONFIGKEY = 1;
    public static final int TAG_CONFIGVALUE = 2;
    public static final String DEFAULT_CONFIGKEY = "";
    public static final String DEFAULT_CONFIGVALUE = "";

    @ProtoField(tag = TAG_CONFIGKEY, type = Datatype.STRING)
    public String configKey;

    @ProtoField(tag = TAG_CONFIGVALUE, type = Datatype.STRING)
    public String configValue;

    /**
     * Passing null yields an instance with both fields null.
     */
    public ParBundleConfig(ParBundleConfig message) {
        super(message);
        if (message != null) {
            configKey = message.configKey;
            configValue = message.configValue;
        }
    }

    public ParBundleConfig() {
    }

    public final ParBundleConfig fillTagValue(int tag, Object value) {
        // Tags other than 1 and 2 are ignored, and the instance itself is returned for chaining.
        switch (tag) {
            case TAG_CONFIGKEY:
                configKey = (String) value;
                break;
            case TAG_CONFIGVALUE:
                configValue = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ParBundleConfig)) {
            return false;
        }
        ParBundleConfig parBundleConfig = (ParBundleConfig) obj;
        return equals(this.configKey, parBundleConfig.configKey) && equals(this.configValue, parBundleConfig.configValue);
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited field, where 0 means not computed. For example,
        // configKey "a" (hash 97) with a null configValue gives 97*37 + 0 = 3589.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (this.configKey != null ? this.configKey.hashCode() : 0) * 37;
        int configValueHash = 0;
        if (this.configValue != null) {
            configValueHash = this.configValue.hashCode();
        }
        result += configValueHash;
        this.hashCode = result;
        return result;
    }
}
