/*
 * Runs a subclass of OrmLiteSqliteOpenHelper against Robolectric's SQLite. The helper's onCreate
 * builds the note table through TableUtils, and a Dao over Note then writes, queries and deletes
 * rows. A second helper on the same file with a higher version makes the helper call onUpgrade
 * instead of onCreate. NotesHelper records each lifecycle callback in calls, so the tests can
 * check which callback ran and with which versions.
 */
package com.alibaba.j256.ormlite.android.apptools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.android.AndroidOrmLiteSqliteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The mpaasdb helper on Robolectric's SQLite: tables, a DAO, and a schema upgrade. */
@RunWith(RobolectricTestRunner.class)
public class OrmLiteSqliteOpenHelperTest {

    /**
     * Mapped to the table note; generatedId lets SQLite assign id on insert, so new Note("first")
     * can leave it at 0.
     */
    @DatabaseTable(tableName = "note")
    public static class Note {
        @DatabaseField(generatedId = true)
        int id;
        @DatabaseField
        String text;

        /**
         * No-argument constructor that ORMLite needs to build the objects it reads back from the
         * table.
         */
        Note() {
        }

        Note(String text) {
            this.text = text;
        }
    }

    /**
     * Helper over notes.db whose version the test chooses; calls keeps each onCreate and onUpgrade
     * in the order they ran.
     */
    static class NotesHelper extends OrmLiteSqliteOpenHelper {
        final List<String> calls = new ArrayList<>();

        NotesHelper(Context context, int version) {
            super(context, "notes.db", null, version);
        }

        @Override
        public void onCreate(MPSQLiteDatabase db, ConnectionSource connectionSource) {
            calls.add("create");
            try {
                // onCreate declares no checked exception, so the SQLException from createTable is
                // wrapped in an unchecked one.
                TableUtils.createTable(connectionSource, Note.class);
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(MPSQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            calls.add("upgrade " + oldVersion + "->" + newVersion);
            // Adds the tag column that the version-2 test inserts into; without it that INSERT
            // naming tag would fail.
            db.execSQL("ALTER TABLE note ADD COLUMN tag TEXT");
        }
    }

    @Test
    public void aSubclassCreatesItsTableAndItsDaoWritesQueriesAndDeletes() throws Exception {
        NotesHelper helper = new NotesHelper(RuntimeEnvironment.getApplication(), 1);
        // ADAPTIVE: the encrypted SQLite library is absent, so the Android wrapper
        assertTrue(helper.getReal() instanceof AndroidOrmLiteSqliteOpenHelper);
        // The first database access triggers onCreate once, so after the two inserts calls holds
        // only create.
        Dao<Note, Integer> dao = helper.getDao(Note.class);
        dao.create(new Note("first"));
        dao.create(new Note("second"));
        assertEquals(List.of("create"), helper.calls);
        // queryForEq matches the text column exactly, so only the second row comes back; deleting
        // it leaves one of the two rows.
        List<Note> found = dao.queryForEq("text", "second");
        assertEquals(1, found.size());
        assertEquals(1, dao.delete(found));
        assertEquals(1, dao.countOf());
        // A database created by this helper is stamped with the helper's version, 1.
        assertEquals(1, helper.getWritableDatabase().getVersion());
        helper.close();
    }

    @Test
    public void aNewerVersionCallsOnUpgrade() {
        NotesHelper v1 = new NotesHelper(RuntimeEnvironment.getApplication(), 1);
        // Opening creates notes.db at version 1; closing it lets v2 reopen the same file.
        v1.getWritableDatabase();
        v1.close();
        NotesHelper v2 = new NotesHelper(RuntimeEnvironment.getApplication(), 2);
        // Opening at version 2 finds version 1 stored, so onUpgrade runs with 1 and 2 and onCreate
        // does not.
        MPSQLiteDatabase db = v2.getWritableDatabase();
        assertEquals(List.of("upgrade 1->2"), v2.calls);
        db.execSQL("INSERT INTO note (text, tag) VALUES ('t', 'new column')");
        assertEquals(2, db.getVersion());
        v2.close();
    }
}
