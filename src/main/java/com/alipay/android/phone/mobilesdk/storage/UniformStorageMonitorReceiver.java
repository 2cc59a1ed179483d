/*
 * Runs periodic storage-statistics reporting while the app is in the foreground. An accepted
 * foreground broadcast cancels any running job and schedules a TaskScheduleService task that,
 * every 10 s, asks UniformStorageStatisManager to report when canReport allows; a user-leave-hint
 * broadcast cancels it. The task also stops itself on background running, on background
 * monitoring, or when the configured foreground window ends. scheduledFuture is shared by
 * onReceive and the task, and only stopFuture sets it back to null.
 */
package com.alipay.android.phone.mobilesdk.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UniformStorageMonitorReceiver extends BroadcastReceiver {

	private static final String TAG                    = "UniformStorageMonitorReceiver";

	private static final long REPORT_POLLING_TIME = TimeUnit.SECONDS.toMillis(10);
	private static final long REPORT_TIME_MIN_INTERVAL = TimeUnit.SECONDS.toMillis(1);
	private ScheduledFuture scheduledFuture;
	private long lastReportTime = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent == null) {
			LoggerFactory.getTraceLogger().info(TAG, "onReceive, intent == null");
			return;
		}

		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			LoggerFactory.getTraceLogger().info(TAG, "onReceive, intent.getAction is empty");
			return;
		}

		UniformStorageStatisManager manager = UniformStorageStatisManager.getInstance();

		// With statistics off, neither action is handled, so a job that is already running
		// continues until its own stop conditions are met.
		if (!manager.isStatus()) {
			LoggerFactory.getTraceLogger().info(TAG, "onReceive, status is false");
			return;
		}

		try {
			if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(action)) {
				stopFuture();

			} else if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equals(action)) {
				doBroughtToForeGroundEvent();
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "onReceive error, msg=" + e);
		}
	}

	private void stopFuture() {
		// A single read into a local keeps the null check and the cancel on the same future;
		// cancel(true) may interrupt a run in progress, including when the task stops itself.
		ScheduledFuture future = scheduledFuture;
		if (future != null) {
			LoggerFactory.getTraceLogger().info(TAG, "stopFuture,scheduledFuture != null");
			future.cancel(true);
			scheduledFuture = null;
		}
	}

	private void doBroughtToForeGroundEvent() {
		// Broadcasts within 1000 ms of the last accepted one are ignored; lastReportTime marks
		// accepted broadcasts, not reports.
		if (SystemClock.elapsedRealtime() - lastReportTime > REPORT_TIME_MIN_INTERVAL) {
			lastReportTime = SystemClock.elapsedRealtime();
			LauncherApplicationAgent launcherApplicationAgent = LauncherApplicationAgent.getInstance();
			TaskScheduleService taskScheduleService = (TaskScheduleService) launcherApplicationAgent.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());

			stopFuture();

			scheduledFuture = taskScheduleService.scheduleAtFixedRate(new Runnable() {

				private long startTime = 0;

				@Override
				public void run() {

					// The first run only stamps startTime and still goes on to the report check.
					// With the default 480 s window, runs at 0 through 480 s reach that check, and
					// the run near 490 s stops the job, because the test is strictly greater than.
					if (startTime > 0) {
						if ((SystemClock.elapsedRealtime() - startTime) > stayInForeGroundTime()) {
							stopFuture();
							return;
						}
					} else {
						startTime = SystemClock.elapsedRealtime();
					}

					boolean isPageLeave = ActivityHelper.isBackgroundRunning();
					boolean isBackgroundMonitor = TianyanLoggingStatus.isMonitorBackground();

					LoggerFactory.getTraceLogger().info(TAG, "scheduledFuture run, flag=" + isPageLeave + ",flag1=" + isBackgroundMonitor);

					if (isPageLeave || isBackgroundMonitor) {
						stopFuture();
					} else {
						UniformStorageStatisManager manager = UniformStorageStatisManager.getInstance();
						if (manager.canReport()) {
							manager.report();
						}
					}
				}
			}, "storage_schedule_report", 0, REPORT_POLLING_TIME, TimeUnit.MILLISECONDS);
		}
	}

	private long stayInForeGroundTime() {
		String cVal = TianyanLoggingStatus.getConfigValueByKey("storage_statistic_foreground_time", "");
		// The value is in seconds; an empty or unparsable value falls back to 480 s, and "60"
		// gives 60000 ms.
		long result = TimeUnit.SECONDS.toMillis(480);
		LoggerFactory.getTraceLogger().info(TAG, "stayInForeGroundTime, cVal=" + cVal);
		if (TextUtils.isEmpty(cVal)) {
			return result;
		}
		try {
			result = TimeUnit.SECONDS.toMillis(Long.parseLong(cVal));
		} catch (Throwable th) {
			LoggerFactory.getTraceLogger().error(TAG, "stayInForeGroundTime, error=" + th);
		}
		return result;
	}
}
