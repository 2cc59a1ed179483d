/*
 * Gets EncryptOrmliteSqliteOpenHelper instances per app and user from the SqliteOpenHelperManager
 * singleton and stores a TinyAppCacheModel row through a helper's DAO. The same helper tracks a
 * running size through updateCurrentSize. Reopening after close shows that the row and the size
 * persist, while another user of the same app starts at size 0.
 */
package com.alipay.android.phone.mobilesdk.storage.database.tinyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mini-programs' storage databases: one per app and user, with the size of what they hold. */
@RunWith(RobolectricTestRunner.class)
public class SqliteOpenHelperManagerTest {

    @Test
    public void keepsItemsAndTheirSizePerAppAndUser() throws Exception {
        SqliteOpenHelperManager manager = SqliteOpenHelperManager.getInstance(RuntimeEnvironment.getApplication());
        // The two-argument call with the same app and user returns this same open helper; an empty
        // app id gives null.
        EncryptOrmliteSqliteOpenHelper helper = manager.getSqliteOpenHelper("2021000", "user1", 2);
        assertSame(helper, manager.getSqliteOpenHelper("2021000", "user1"));
        assertNull(manager.getSqliteOpenHelper("", "user1"));

        Dao<TinyAppCacheModel, Integer> dao = helper.getDao();
        assertEquals(true, dao.createOrUpdate(new TinyAppCacheModel("color", "blue")).isCreated());
        // Size changes are deltas: 9 and then -4 leave 5.
        helper.updateCurrentSize(9);
        helper.updateCurrentSize(-4);
        assertEquals(5, helper.getCurrentSize());
        helper.close();

        // After close the manager hands out a new helper, which reads back size 5 and the stored
        // row.
        EncryptOrmliteSqliteOpenHelper reopened = manager.getSqliteOpenHelper("2021000", "user1");
        assertNotSame(helper, reopened);
        assertEquals(5, reopened.getCurrentSize());
        assertEquals("blue", reopened.getDao().queryForEq("key", "color").get(0).getValue());
        // user2 of the same app has its own database, whose size starts at 0.
        assertEquals(0, manager.getSqliteOpenHelper("2021000", "user2").getCurrentSize());
    }
}
