/*
 * Declares storage operations on SpaceInfoTable rows. Writes return a success flag or throw
 * SQLException. Reads list or count rows. Deletes work per space code or clear a whole entity
 * class. Listing rows declares no checked exception, unlike counting.
 */
package com.mpaas.cdp.biz.dao;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.biz.db.AdDataBaseHelper;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;

import java.sql.SQLException;
import java.util.List;

/**
 * 广告位数据库操作
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface AdDao {

    AdDataBaseHelper getDataHelper();

    boolean updateSpaceInfo(SpaceInfoTable bean) throws SQLException;

    boolean insertSpaceInfo(SpaceInfoTable bean) throws SQLException;

    boolean insertOrUpdateSpaceInfo(SpaceInfoTable bean) throws SQLException;

    List<SpaceInfoTable> getSpaceInfoList();

    void deleteSpaceInfo(String spaceCode) throws SQLException;

    long getSpaceInfoCount() throws SQLException;

    void deleteAll(Class<?> clazz) throws SQLException;
}
