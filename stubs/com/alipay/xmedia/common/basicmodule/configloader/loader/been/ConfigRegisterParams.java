// Stand-in for the xmedia cloud config's registration: a key, its class and its default.
package com.alipay.xmedia.common.basicmodule.configloader.loader.been;

import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigUpdate;

public class ConfigRegisterParams<T> {
    public String key;
    public Class<T> clazz;
    public T defaultValue;
    public boolean needSync;
    public APMConfigUpdate<T> updateListener;

    public static <T> Builder<T> newBuilder(Class<T> clazz) {
        return new Builder<>(clazz);
    }

    public static class Builder<T> {
        private final ConfigRegisterParams<T> params = new ConfigRegisterParams<>();

        Builder(Class<T> clazz) {
            params.clazz = clazz;
        }

        public Builder<T> key(String key) {
            params.key = key;
            return this;
        }

        public Builder<T> defaultValue(T value) {
            params.defaultValue = value;
            return this;
        }

        public Builder<T> needSync(boolean needSync) {
            params.needSync = needSync;
            return this;
        }

        public Builder<T> updateListener(APMConfigUpdate<T> listener) {
            params.updateListener = listener;
            return this;
        }

        public ConfigRegisterParams<T> build() {
            return params;
        }
    }
}
