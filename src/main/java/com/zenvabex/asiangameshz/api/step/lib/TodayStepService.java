/*
 * Runs as a started service that listens to the step counter sensor and turns its running total
 * into a per-day count. Each reading works out the day, sets or reuses that day's baseline in the
 * today_step preferences, updates todaySteps and readAt under the service's lock, and appends a
 * record to the database. Bound clients read the latest values through ISportStepInterface, taking
 * the same lock.
 */
package com.zenvabex.asiangameshz.api.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.today.step.lib.ISportStepInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps from the step counter sensor: the sensor's total less its value at today's first reading,
 * which is kept per day in SharedPreferences. Each reading is recorded in TodayStepDBHelper.
 */
public class TodayStepService extends Service implements SensorEventListener {
    private static final String SP = "today_step";
    private static final double KM_PER_STEP = 0.0007;
    private int todaySteps;
    /**
     * Starts at service creation, so a query made before any reading reports that time with 0
     * steps.
     */
    private long readAt = System.currentTimeMillis();

    @Override
    public void onCreate() {
        super.onCreate();
        SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // A device without a step counter gets no listener, so todaySteps stays 0.
        Sensor counter = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensors.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the sensor's cumulative step total, a float truncated to int.
        int total = (int) event.values[0];
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        SharedPreferences sp = getSharedPreferences(SP, MODE_PRIVATE);
        // A new day, or a total below the stored baseline (the counter restarted), sets a new
        // baseline. clear drops earlier days, so only one key remains. Example: baseline 5000,
        // then the counter reports 120, so 120 becomes the baseline.
        if (!sp.contains(today) || total < sp.getInt(today, 0)) {
            sp.edit().clear().putInt(today, total).apply();
        }
        synchronized (this) {
            // apply updates memory at once, so the baseline written above is already visible here.
            // Example: baseline 5000 and total 6200 give 1200 steps today; right after a new
            // baseline the result is 0.
            todaySteps = total - sp.getInt(today, total);
            readAt = System.currentTimeMillis();
        }
        // Every sensor event adds a new row, including readings whose count has not changed.
        TodayStepDBHelper.factory(this).insert(new TodayStepData(today, readAt, todaySteps));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensors != null) {
            // Unregisters from every sensor so the service stops receiving readings once it is
            // destroyed.
            sensors.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new Stub, and every Stub reads the same service fields.
        return new ISportStepInterface.Stub() {
            @Override
            public int getCurrentTimeSportStep() {
                // Takes the same lock as onSensorChanged so it sees the latest count.
                synchronized (TodayStepService.this) {
                    return todaySteps;
                }
            }

            @Override
            public String getTodaySportStepArray() {
                JSONObject record = new JSONObject();
                final long at;
                final int steps;
                // Copying both values under one lock keeps the time and the count from the same
                // reading.
                synchronized (TodayStepService.this) {
                    at = readAt;
                    steps = todaySteps;
                }
                try {
                    record.put("today", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(at)));
                    record.put("sportDate", at);
                    record.put("stepNum", steps);
                    // KM_PER_STEP is 0.7 m per step in km: 1200 steps give 0.84 km, written as
                    // "0.84".
                    record.put("km", String.format(Locale.US, "%.2f", steps * KM_PER_STEP));
                } catch (JSONException e) {
                    // The override declares no checked exceptions, so JSONException is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
                // Returns a one-element array, the same record shape that SportStepJsonUtils
                // produces.
                return new JSONArray().put(record).toString();
            }
        };
    }
}
