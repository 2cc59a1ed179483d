// Stand-in for the open platform container kernel (the mPaaS mariver kernel, host, not rebuilt): key-value storage by scene (SharedPreferences "mariver_" + scene).
package com.mpaas.mariver.kernel.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public interface KVStorageProxy {
    String getString(String scene, String key);

    void putString(String scene, String key, String value);

    void remove(String scene, String key);

    class Default implements KVStorageProxy {
        private static SharedPreferences prefs(String scene) {
            return LauncherApplicationAgent.getInstance().getApplicationContext()
                    .getSharedPreferences("mariver_" + scene, Context.MODE_PRIVATE);
        }

        @Override
        public String getString(String scene, String key) {
            return prefs(scene).getString(key, null);
        }

        @Override
        public void putString(String scene, String key, String value) {
            prefs(scene).edit().putString(key, value).apply();
        }

        @Override
        public void remove(String scene, String key) {
            prefs(scene).edit().remove(key).apply();
        }
    }
}
