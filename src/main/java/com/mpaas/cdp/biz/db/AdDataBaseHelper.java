/*
 * Opens the "mpaas_cdp.db" database at schema version 6, which holds the single SpaceInfoTable
 * table. When the version is raised from anything older, the table is dropped and recreated, and
 * the space info is reloaded in the background. The SpaceInfoTable Dao is cached until close().
 */
package com.mpaas.cdp.biz.db;

import android.content.Context;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.logic.pool.DataPoolManager;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.util.AdLog;

import java.sql.SQLException;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class AdDataBaseHelper extends OrmLiteSqliteOpenHelper {
    /** spaceInfo表ormlite实例dao */
    private Dao<SpaceInfoTable, Integer> spaceInfoDao = null;

    public AdDataBaseHelper(Context context) {
        // Raising this number runs onUpgrade with the old version. Upgrades from versions below 6
        // rebuild the table.
        super(context, "mpaas_cdp.db", null, 6);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(MPSQLiteDatabase database, ConnectionSource connectionSource) {
        // Table creation errors are logged and swallowed, so a failed create does not stop the
        // helper from opening.
        try {
            AdLog.i("ad db onCreate");
            TableUtils.createTable(connectionSource, SpaceInfoTable.class);
        } catch (SQLException e) {
            AdLog.w(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpgrade(MPSQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        // 旧版本的表直接删除重建，并重新初始化广告位数据
        if (oldVersion < 6) {
            AdLog.i("ad db onUpgrade start");
            // Marks initialization as not completed before the table is emptied by the drop.
            AdExecutorService.setIsInitCompleted(false);
            try {
                TableUtils.dropTable(connectionSource, SpaceInfoTable.class, true);
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                AdLog.e(e);
            }
            // Reloads space info on AdExecutorService instead of inside the upgrade callback. The
            // "finish" log therefore appears after the reload, not when onUpgrade returns.
            AdExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DataPoolManager.API.initialSpaceInfo(null,null);
                    AdLog.i("ad db onUpgrade finish");
                }
            });
        }
    }

    @Override
    public void onConfigure(MPSQLiteDatabase sqLiteDatabase) {
    }


    @Override
    public void close(){
        super.close();
        // Clears the cached Dao so getSpaceInfoDao fetches a new one after close.
        spaceInfoDao = null;

        try {
            this.getConnectionSource().close();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("", e);
        }
    }

    /**
     * spaceInfoDao
     *
     * @return
     */
    public Dao<SpaceInfoTable, Integer> getSpaceInfoDao() {
        // Created on first request and then reused until close() resets it.
        if (spaceInfoDao == null) {
            spaceInfoDao = getDao(SpaceInfoTable.class);
        }
        return spaceInfoDao;
    }
}
