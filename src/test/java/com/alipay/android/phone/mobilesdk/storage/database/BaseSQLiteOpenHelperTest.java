/*
 * Uses BaseSQLiteOpenHelper's DAO proxy on an items.db of Item rows and checks, through
 * UniformStorageServiceTest.report, the counts the proxy adds. The first report flushes earlier
 * counts, so the second sees only this test's two reads and two writes, one of each failing.
 */
package com.alipay.android.phone.mobilesdk.storage.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.SQLException;

/** The storage's DAO proxy: one per class, database and bizType; its calls are counted, a failing one throws the Dao's exception. */
@RunWith(RobolectricTestRunner.class)
public class BaseSQLiteOpenHelperTest {

    /**
     * name is the primary key, so inserting a second Item named pen breaks the key.
     */
    @DatabaseTable(tableName = "item")
    public static class Item {
        @DatabaseField(id = true)
        String name;

        /**
         * No-argument constructor that ORMLite needs to build rows read back.
         */
        Item() {
        }

        Item(String name) {
            this.name = name;
        }
    }

    /**
     * Helper over items.db at version 1 whose onCreate makes the item table.
     */
    static class ItemsHelper extends BaseSQLiteOpenHelper {
        ItemsHelper(Context context) {
            super(context, "items.db", null, 1);
        }

        @Override
        public void onCreate(MPSQLiteDatabase db, ConnectionSource connectionSource) {
            try {
                TableUtils.createTable(connectionSource, Item.class);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void theDaoProxyCountsItsCallsAndThrowsAFailure() throws Exception {
        UniformStorageServiceTest.report();
        ItemsHelper helper = new ItemsHelper(RuntimeEnvironment.getApplication());
        // shop is the bizType; the same class and bizType give back the same proxy object.
        Dao<Item, String> dao = helper.getDaoProxy(Item.class, "shop");
        assertSame(dao, helper.getDaoProxy(Item.class, "shop"));
        assertEquals(1, dao.create(new Item("pen")));
        // A query naming a column that does not exist fails and is counted as a failed read.
        assertThrows(SQLException.class, () -> dao.queryRaw("SELECT nothing FROM item"));
        // Inserting pen again violates the primary key and is counted as a failed write.
        assertThrows(SQLException.class, () -> dao.create(new Item("pen")));
        assertEquals("pen", dao.queryForId("pen").name);

        String event = UniformStorageServiceTest.report();
        // Reads are the failed queryRaw and queryForId; writes are the two creates, one failed.
        // The key joins the class name, database name and bizType, and ends in orm.
        assertTrue(event, event.contains("o_r=2, o_rf=1, o_w=2, o_wf=1"));
        assertTrue(event, event.contains("key##" + Item.class.getName() + "_items.db_shop_orm@"));
        helper.close();
    }
}
