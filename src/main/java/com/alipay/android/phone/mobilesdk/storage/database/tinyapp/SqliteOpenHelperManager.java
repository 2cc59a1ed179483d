/*
 * Caches helpers by appId and userId in a map guarded by the instance lock. A helper built on a
 * miss stays until its close calls remove, and the next request then builds a new one.
 */
package com.alipay.android.phone.mobilesdk.storage.database.tinyapp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one open EncryptOrmliteSqliteOpenHelper for each mini-program and user.
 */
public class SqliteOpenHelperManager {

    private static SqliteOpenHelperManager instance;

    private final Context context;

    private final Map<String, EncryptOrmliteSqliteOpenHelper> helpers = new HashMap<>();

    private SqliteOpenHelperManager(Context context) {
        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized SqliteOpenHelperManager getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used; later ones are ignored.
            instance = new SqliteOpenHelperManager(context);
        }
        return instance;
    }

    public EncryptOrmliteSqliteOpenHelper getSqliteOpenHelper(String appId, String userId) {
        return getSqliteOpenHelper(appId, userId, OrmLiteSqliteOpenHelper.MODE_ADAPTIVE);
    }

    /**
     * @param mode one of OrmLiteSqliteOpenHelper's MODE_ values
     * @return the helper of appId and userId, or null for an empty appId
     */
    public synchronized EncryptOrmliteSqliteOpenHelper getSqliteOpenHelper(String appId, String userId, int mode) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        // A null userId is joined as "null". The database file is named by the MD5 hex of this
        // key.
        String key = appId + "_" + userId;
        EncryptOrmliteSqliteOpenHelper helper = helpers.get(key);
        // mode applies only when a helper is built; a cached helper is returned whatever mode is
        // asked for.
        if (helper == null) {
            helper = new EncryptOrmliteSqliteOpenHelper(context, "tinyapp_" + DigestUtils.md5Hex(key) + ".db", mode, this, key);
            helpers.put(key, helper);
        }
        return helper;
    }

    synchronized void remove(String key, EncryptOrmliteSqliteOpenHelper helper) {
        // The identity check stops a helper that was already replaced from evicting the newer one.
        if (helpers.get(key) == helper) {
            helpers.remove(key);
        }
    }
}
