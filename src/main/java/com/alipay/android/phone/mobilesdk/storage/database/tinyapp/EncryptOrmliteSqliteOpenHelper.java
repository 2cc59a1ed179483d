package com.alipay.android.phone.mobilesdk.storage.database.tinyapp;

import android.content.Context;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.apache.commons.codec.digest.DigestUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * The local storage database of one mini-program and user (see SqliteOpenHelperManager), one
 * table of TinyAppCacheModel, with a password for the encrypted SQLite. The size of the stored
 * items is kept in the row keyed by getCurrentSizeKey().
 */
public class EncryptOrmliteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "EncryptOrmliteSqliteOpenHelper";

    private static final String CURRENT_SIZE_KEY = "__tiny_app_storage_current_size__";

    private final SqliteOpenHelperManager manager;

    private final String helperKey;

    EncryptOrmliteSqliteOpenHelper(Context context, String databaseName, int mode,
                                   SqliteOpenHelperManager manager, String helperKey) {
        super(context, databaseName, null, 1, mode);
        this.manager = manager;
        this.helperKey = helperKey;
        setPassword(DigestUtils.md5Hex(context.getPackageName() + databaseName));
    }

    @Override
    public void onCreate(MPSQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, TinyAppCacheModel.class);
        } catch (SQLException e) {
            throw new IllegalStateException("could not create " + getDatabaseName(), e);
        }
    }

    public Dao<TinyAppCacheModel, Integer> getDao() {
        return getDao(TinyAppCacheModel.class);
    }

    public String getCurrentSizeKey() {
        return CURRENT_SIZE_KEY;
    }

    /**
     * @return the stored items' size (lengths of keys and values), or -1 when it can't be read
     */
    public synchronized int getCurrentSize() {
        try {
            List<TinyAppCacheModel> rows = getDao().queryForEq("key", CURRENT_SIZE_KEY);
            return rows.isEmpty() ? 0 : Integer.parseInt(rows.get(0).getValue());
        } catch (SQLException | NumberFormatException e) {
            LoggerFactory.getTraceLogger().error(TAG, "getCurrentSize", e);
            return -1;
        }
    }

    /** Adds delta (negative when items left) to the stored size. */
    public synchronized void updateCurrentSize(int delta) {
        int size = getCurrentSize();
        if (size < 0) {
            return;
        }
        try {
            Dao<TinyAppCacheModel, Integer> dao = getDao();
            dao.delete(dao.queryForEq("key", CURRENT_SIZE_KEY));
            dao.create(new TinyAppCacheModel(CURRENT_SIZE_KEY, String.valueOf(Math.max(0, size + delta))));
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error(TAG, "updateCurrentSize", e);
        }
    }

    /** Closes the database; the manager opens a new helper for the next call. */
    @Override
    public void close() {
        manager.remove(helperKey, this);
        super.close();
    }
}
