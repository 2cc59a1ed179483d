/*
 * Picks one of two SQLite open-helper backends when the object is built, then forwards every
 * database operation to it. Each constructor calls init with a mode and at most one optional
 * source: an error handler, an input stream or a config file. Adaptive mode becomes the Alibaba
 * backend when MPDBUtil reports it present, and the Android one otherwise. The chosen wrapper is
 * given a reference to this object. The lifecycle callbacks here do nothing, while the remaining
 * methods pass straight through to the wrapper.
 */
package com.alibaba.j256.ormlite.android.apptools;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPDBUtil;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alibaba.mpaasdb.alibaba.AlibabaOrmLiteSqliteOpenHelperWrapper;
import com.alibaba.mpaasdb.android.AndroidOrmLiteSqliteOpenHelperWrapper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.InputStream;

/**
 * Mpaas wrapper of OrmLiteSqliteOpenHelper.
 */
public class OrmLiteSqliteOpenHelper implements MPSQLiteOpenHelper {

    public static final String TAG = "OrmLiteSqliteOpenHelper";

    /**
     * Mode values the constructors accept. MODE_ADAPTIVE is only an input: init replaces it with
     * one of the two forced modes, so after construction with a known mode mMode holds 1 or 2.
     */
    public static final int MODE_ADAPTIVE = 0;
    public static final int MODE_FORCE_ALIBABA = 1;
    public static final int MODE_FORCE_ANDROID = 2;
    /**
     * Backend helper that all delegating methods below call. It is assigned once in init and stays
     * null if the mode matches no switch case.
     */
    private MPSQLiteOpenHelper mRealHelper;
    /**
     * The initial MODE_FORCE_ALIBABA never survives, because init overwrites it in every constructor.
     */
    private int mMode = MODE_FORCE_ALIBABA;

    /**
     * The constructors differ only in the optional argument they pass on. Those without a mode
     * argument use MODE_ADAPTIVE, and every one leaves at least two of the error handler, stream
     * and config file null.
     */
    public OrmLiteSqliteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion) {
        init(context, databaseName, factory, databaseVersion, MODE_ADAPTIVE, null, null, null);
    }

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, int mode) {
        init(context, databaseName, factory, databaseVersion, mode, null, null, null);
    }

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, MPDatabaseErrorHandler mpDatabaseErrorHandler) {
        init(context, databaseName, factory, databaseVersion, MODE_ADAPTIVE, mpDatabaseErrorHandler, null, null);
    }

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, MPDatabaseErrorHandler mpDatabaseErrorHandler, int mode) {
        init(context, databaseName, factory, databaseVersion, mode, mpDatabaseErrorHandler, null, null);
    }

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, File configFile) {
        init(context, databaseName, factory, databaseVersion, MODE_ADAPTIVE, null, null, configFile);
    }

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, File configFile, int mode) {
        init(context, databaseName, factory, databaseVersion, mode, null, null, configFile);
    }

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, InputStream stream) {
        init(context, databaseName, factory, databaseVersion, MODE_ADAPTIVE, null, stream, null);
    }

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, InputStream stream, int mode) {
        init(context, databaseName, factory, databaseVersion, mode, null, stream, null);
    }

    /**
     * Resolves the mode and builds the matching wrapper, passing this object as the last argument.
     * It runs exactly once, from whichever constructor was used.
     */
    private void init(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, int mode, MPDatabaseErrorHandler mpDatabaseErrorHandler, InputStream stream, File configFile) {
        // Logs the mode as requested, so an adaptive call logs 0 even though a forced mode is
        // chosen just after.
        LoggerFactory.getTraceLogger().debug(TAG, "init ormlite: " + mode);
        mMode = mode;
        // Worked case: mode 0 on a device where hasAlibabaSQLite() returns false gives
        // MODE_FORCE_ANDROID (2), so the Android branch runs. A caller-forced 1 or 2 skips this
        // check entirely.
        if (mMode == MODE_ADAPTIVE) {
            mMode = MPDBUtil.hasAlibabaSQLite() ? MODE_FORCE_ALIBABA : MODE_FORCE_ANDROID;
        }
        switch (mMode) {
            case MODE_FORCE_ALIBABA:
                // The branches are tested in a fixed order: error handler, then stream, then
                // config file, then default. The constructors never pass more than one, so the
                // order only matters if init is called another way.
                if (mpDatabaseErrorHandler != null) {
                    mRealHelper = new AlibabaOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion, mpDatabaseErrorHandler, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init alibaba ormlite by errorHandler");
                } else if (stream != null) {
                    mRealHelper = new AlibabaOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion, stream, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init alibaba ormlite by inputStream");
                } else if (configFile != null) {
                    mRealHelper = new AlibabaOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion, configFile, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init alibaba ormlite by configFile");
                } else {
                    mRealHelper = new AlibabaOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init alibaba ormlite by default");
                }
                break;
            case MODE_FORCE_ANDROID:
                // Same four-way choice as the Alibaba branch, with the same order, but building
                // the Android wrapper.
                if (mpDatabaseErrorHandler != null) {
                    mRealHelper = new AndroidOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion, mpDatabaseErrorHandler, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init android ormlite by errorHandler");
                } else if (stream != null) {
                    mRealHelper = new AndroidOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion, stream, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init android ormlite by inputStream");
                } else if (configFile != null) {
                    mRealHelper = new AndroidOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion, configFile, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init android ormlite by configFile");
                } else {
                    mRealHelper = new AndroidOrmLiteSqliteOpenHelperWrapper(context, databaseName, factory, databaseVersion, this);
                    LoggerFactory.getTraceLogger().debug(TAG, "init android ormlite by default");
                }
                break;
            // An unknown mode such as 3 matches neither backend and creates no helper, so
            // mRealHelper is left null.
            default:
                break;
        }
    }

    /**
     * The creation, upgrade, configure, downgrade and open callbacks have empty bodies here, so
     * nothing happens on these events unless a subclass overrides them.
     */
    @Override
    public void onCreate(MPSQLiteDatabase db) {
    }

    @Override
    public void onCreate(MPSQLiteDatabase db, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    @Override
    public void onConfigure(MPSQLiteDatabase db) {
    }

    @Override
    public void onDowngrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(MPSQLiteDatabase db) {
    }

    /**
     * Returns whatever the backend wrapper reports as its real object, not the wrapper itself.
     */
    @Override
    public Object getReal() {
        return mRealHelper.getReal();
    }

    @Override
    public String getDatabaseName() {
        return mRealHelper.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        mRealHelper.setWriteAheadLoggingEnabled(enabled);
    }

    /**
     * Both database getters come from the wrapper chosen in init, so the database type matches the
     * resolved mode.
     */
    @Override
    public MPSQLiteDatabase getWritableDatabase() {
        return mRealHelper.getWritableDatabase();
    }

    @Override
    public MPSQLiteDatabase getReadableDatabase() {
        return mRealHelper.getReadableDatabase();
    }

    /**
     * Closing is left entirely to the backend wrapper; this class holds no other resources.
     */
    @Override
    public void close() {
        mRealHelper.close();
    }

    /**
     * DAO creation and the connection source both come from the backend, so DAOs share the
     * wrapper's connection source.
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        return mRealHelper.getDao(clazz);
    }

    @Override
    public ConnectionSource getConnectionSource() {
        return mRealHelper.getConnectionSource();
    }

    /**
     * The password goes to the backend unchanged; this class neither stores nor checks it.
     */
    @Override
    public void setPassword(String password) {
        mRealHelper.setPassword(password);
    }
}
