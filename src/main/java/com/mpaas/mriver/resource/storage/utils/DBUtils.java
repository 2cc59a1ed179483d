package com.mpaas.mriver.resource.storage.utils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.j256.ormlite.stmt.StatementBuilder;
import com.alibaba.j256.ormlite.stmt.Where;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.sql.SQLException;

/**
 * The resource database and what its queries share: each row belongs to a user (column user_id).
 */
public final class DBUtils {
    private static final String TAG = "MRV.AriverRes:DBUtils";
    private static final String COL_USER_ID = "user_id";
    private static ResourceDBHelper sHelper;

    private DBUtils() {
    }

    public static synchronized ResourceDBHelper getDBHelper() {
        if (sHelper == null) {
            sHelper = new ResourceDBHelper(MRAppUtil.getAppContext());
        }
        return sHelper;
    }

    /** The query's where, limited to the current user's rows; the caller adds its own clause after and(). */
    public static <T, ID> Where<T, ID> buildWhereWithUserId(StatementBuilder<T, ID> builder) throws SQLException {
        return builder.where().eq(COL_USER_ID, MRAccountUtil.getUserId()).and();
    }

    /** Limits the query to the current user's rows. */
    public static <T, ID> void handleQueryUserId(StatementBuilder<T, ID> builder) throws SQLException {
        builder.where().eq(COL_USER_ID, MRAccountUtil.getUserId());
    }

    public static void logDbError(String operation, Throwable throwable) {
        RVLogger.e(TAG, operation + " failed", throwable);
    }
}
