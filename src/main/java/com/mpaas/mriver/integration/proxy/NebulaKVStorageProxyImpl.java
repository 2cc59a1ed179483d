/*
 * Stores string values in per-scene `SharedPreferences` files named "rv" plus the scene name. Each
 * key is prefixed with the current user id so users on one device keep separate values. For
 * example, scene "foo", user "u1" and key "k" land in file "rvfoo" under entry "u1_k". Without a
 * context, writes and removals are dropped and `getString` returns null. `clear` wipes the whole
 * scene file, including entries of every user.
 */
package com.mpaas.mriver.integration.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Desc : 一个特殊化的KVStorage
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class NebulaKVStorageProxyImpl implements KVStorageProxy {

    /**
     * Resolved again on each call, so a login between calls switches the prefix. Values written
     * before login stay under the fixed "empty_userid" prefix and are not visible after login.
     */
    private static String resolveUserId() {
        RVAccountService accountService = RVProxy.get(RVAccountService.class);
        String userId = accountService.getUserId();
        if (TextUtils.isEmpty(userId)) {
            // 没有登录，使用empty_userid狭义的不让登录就不能存储
            return "empty_userid";
        }
        return userId;
    }

    @Override
    public void putString(String sceneName, String key, String value) {
        Context context = ProcessUtils.getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("rv" + sceneName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(resolveUserId() + "_" + key, value);
            // `apply` persists asynchronously, but the in-memory preferences already hold the
            // value for a following `getString`.
            editor.apply();
        }
    }

    @Override
    public String getString(String sceneName, String key) {
        Context context = ProcessUtils.getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("rv" + sceneName, Context.MODE_PRIVATE);
            // An absent key yields "", which distinguishes a missing entry from the null returned
            // when there is no context.
            return sp.getString(resolveUserId() + "_" + key, "");
        } else {
            return null;
        }
    }

    @Override
    public void remove(String sceneName, String key) {
        Context context = ProcessUtils.getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("rv" + sceneName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(resolveUserId() + "_" + key);
            editor.apply();
        }
    }

    @Override
    public void clear(String sceneName) {
        Context context = ProcessUtils.getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("rv" + sceneName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Unlike `remove`, this drops every user's prefixed entries in the scene file, not
            // only the current user's.
            editor.clear();
            editor.apply();
        }
    }
}
