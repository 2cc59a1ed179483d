/*
 * Writes a list of SpaceInfo into the database as one batch inside a single transaction. Each item
 * is converted by AdMisc.convert and upserted by spaceCode through AdDaoImpl. The result tells
 * whether the batch ran without an exception.
 */
package com.mpaas.cdp.biz.db;

import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class AdDBHandlerUtil {
    public static boolean insertSpaceInfoList(List<SpaceInfo> spaceInfoList) {
        // A null list returns false, while an empty list returns true after an empty transaction.
        if(spaceInfoList == null){
            return false;
        }
        boolean ret = true;
        MPSQLiteDatabase database = null;
        try {
            // If no Dao is available, this returns true without writing anything.
            if (AdDaoImpl.getInstance().getDataHelper().getSpaceInfoDao() == null) {
                return true;
            }
            // 在一个事务中批量插入或更新
            database = AdDaoImpl.getInstance().getDataHelper().getWritableDatabase();
            database.beginTransaction();
            for (SpaceInfo spaceInfo : spaceInfoList) {
                AdDaoImpl.getInstance().insertOrUpdateSpaceInfo(AdMisc.convert(spaceInfo));
            }
            // Reached only when every upsert succeeded. An exception skips it, so endTransaction
            // in finally closes the batch without marking it successful.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            ret = false;
            AdLog.w(e);
        } catch (Throwable e) {
            ret = false;
            AdLog.w(e);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return ret;
    }
}
