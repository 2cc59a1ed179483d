/*
 * Stores step records in a single SQLite table and reads them back ordered by time. factory hands
 * out one shared instance built on the application context, so every caller uses the same helper,
 * and insert and getQueryAll are synchronized on that instance. TodayStepService writes one row
 * for each sensor reading.
 */
package com.zenvabex.asiangameshz.api.step.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 计步记录存在 SQLite 里：计步服务每次步数变化时写入一条
 */
public class TodayStepDBHelper extends SQLiteOpenHelper implements ITodayStepDBHelper {
    private static final String DB_NAME = "TodayStepDB.db";
    private static final String TABLE = "TodayStepData";
    private static TodayStepDBHelper instance;

    public static synchronized ITodayStepDBHelper factory(Context context) {
        if (instance == null) {
            // Holding the application context keeps the long-lived singleton from holding on to an
            // Activity.
            instance = new TodayStepDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    private TodayStepDBHelper(Context context) {
        // Schema version 1; onUpgrade is empty, so raising the version would leave the existing
        // table unchanged.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // today holds the yyyy-MM-dd day, date the reading time in ms, and step the day's count at
        // that moment.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, today TEXT, date INTEGER, step INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void insert(TodayStepData data) {
        ContentValues values = new ContentValues();
        values.put("today", data.getToday());
        values.put("date", data.getDate());
        values.put("step", data.getStep());
        getWritableDatabase().insert(TABLE, null, values);
    }

    @Override
    public synchronized List<TodayStepData> getQueryAll() {
        List<TodayStepData> list = new ArrayList<>();
        // Ordered by date, oldest first; the cursor closes when the try block ends, and an empty
        // table gives an empty list.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"today", "date", "step"}, null, null, null, null, "date")) {
            while (c.moveToNext()) {
                // Column indexes follow the projection order: 0 today, 1 date, 2 step.
                list.add(new TodayStepData(c.getString(0), c.getLong(1), c.getLong(2)));
            }
        }
        return list;
    }
}
