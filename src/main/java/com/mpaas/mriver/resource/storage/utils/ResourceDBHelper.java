/*
 * Opens the SQLite file mriver_resource.db at schema version 1 through ORMLite and makes one table
 * for each bean class in TABLES. Creation and upgrade take the same path: each makes any missing
 * table, one class at a time. A failure is logged and the loop goes on with the next table.
 */
package com.mpaas.mriver.resource.storage.utils;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.mpaas.mriver.resource.storage.dbbean.AppInfoBean;
import com.mpaas.mriver.resource.storage.dbbean.AppStatusBean;
import com.mpaas.mriver.resource.storage.dbbean.PluginInfoBean;
import com.mpaas.mriver.resource.storage.dbbean.ResourceConfigBean;
import com.mpaas.mriver.resource.storage.dbbean.TaConfigBean;

import java.sql.SQLException;

/**
 * The container's resource database: app infos, plug-ins, install status, configs.
 */
public class ResourceDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "MRV.AriverRes:DBHelper";
    private static final String DB_NAME = "mriver_resource.db";
    private static final int DB_VERSION = 1;
    /**
     * Adding a bean class here is enough for its table to be made on the next create or upgrade;
     * raising DB_VERSION makes existing installs run onUpgrade.
     */
    private static final Class<?>[] TABLES = {AppInfoBean.class, PluginInfoBean.class, AppStatusBean.class,
            ResourceConfigBean.class, TaConfigBean.class};

    public ResourceDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(MPSQLiteDatabase database, ConnectionSource connectionSource) {
        for (Class<?> table : TABLES) {
            try {
                // A table that already exists is left with its rows untouched.
                TableUtils.createTableIfNotExists(connectionSource, table);
            } catch (SQLException e) {
                RVLogger.e(TAG, "create table " + table.getSimpleName(), e);
            }
        }
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // An upgrade only adds missing tables, so a table already present keeps the columns it was
        // made with.
        onCreate(database, connectionSource);
    }
}
