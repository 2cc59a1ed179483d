/*
 * Pauses and resumes music when an alarm clock rings or a phone call comes in, and tells a
 * listener on the main thread. startMonitor registers two broadcast receivers. Alarm actions map
 * straight to begin and end events. Any call broadcast attaches a PhoneStateListener, whose
 * ringing and idle states map the same way. Every event goes through switchThread: it drops a
 * repeat of the last event, lets handlePlay pause or resume the CountController, and only then
 * posts onBegin or onEnd. The monitor is one lazily built instance, and playFlag and hasPlaying
 * keep their values across cancelMonitor and a later startMonitor.
 */
package com.alipay.multimedia.apxmmusic.interrupt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.apxmmusic.APMusicPlayerService;
import com.alipay.multimedia.apxmmusic.CountController;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.excache.UrlSelector;
import com.alipay.multimedia.utils.AppUtils;
import com.alipay.multimedia.utils.HttpdUtils;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")

public class InterruptMonitor implements IInterruptMonitor {
    /**
     * Event codes stored in playFlag. The initial value of -1 matches neither code, so the first
     * event of either kind always passes the repeat check in switchThread.
     */
    private static final int BEGIN_INTERRUPT = 1;
    private static final int END_INTERRUPT = 2;
    private static final String TAG = "InterruptMonitor";
    private BroadcastReceiver mPhoneReceiver = null;
    private BroadcastReceiver mAlarmReceiver = null;
    private APMusicPlayerService.IAudioInterruptListener mAudioInterruptListener;
    private CountController mCountController;
    private static final String ACTION_REMINDER = "android.intent.action.EVENT_REMINDER";
    /**
     * Alarm-start actions of various clock apps. Every entry ends with ALARM_ALERT, and the alarm
     * receiver tests that suffix, not the exact action.
     */
    private static final String[] ACTIONS_ALARM = new String[]{
            "com.android.deskclock.ALARM_ALERT",
            "com.android.alarmclock.ALARM_ALERT",
            "com.lge.clock.alarmclock.ALARM_ALERT", // LG
            "com.samsung.sec.android.clockpackage.alarm" +
                    ".ALARM_ALERT", // 三星
            "com.sonyericsson.alarm.ALARM_ALERT", // 索爱
            "com.htc.android.worldclock.ALARM_ALERT", // HTC另一个
            "com.htc.worldclock.ALARM_ALERT", // HTC第三个
            "com.lenovomobile.deskclock.ALARM_ALERT",
            "com.cn.google.AlertClock.ALARM_ALERT", // 谷歌中国闹钟
            "com.htc.android.worldclock.intent.action" +
                    ".ALARM_ALERT", // htc第四种Action
            "com.lenovo.deskclock.ALARM_ALERT",
            "com.oppo.alarmclock.alarmclock.ALARM_ALERT",
            "com.zdworks.android.zdclock.ACTION_ALARM_ALERT",
    };

    /**
     * Alarm-finished actions. The receiver classifies them by the suffix ALARM_DONE or
     * alarm_killed, not by exact match.
     */
    private static final String[] ACTIONS_ALARM_DONE = new String[]{
            "com.android.deskclock.ALARM_DONE",
            "com.android.alarmclock.ALARM_DONE",
            "com.lge.clock.alarmclock.ALARM_DONE", // LG
            "com.samsung.sec.android.clockpackage.alarm"
                    + ".ALARM_DONE", // 三星
            "com.sonyericsson.alarm.ALARM_DONE", // 索爱
            "com.htc.android.worldclock.ALARM_DONE", // HTC另一个
            "com.htc.worldclock.ALARM_DONE", // HTC第三个
            "com.lenovomobile.deskclock.ALARM_DONE",
            "com.cn.google.AlertClock.ALARM_DONE", // 谷歌中国闹钟
            "com.htc.android.worldclock.intent.action"
                    + ".ALARM_DONE", // htc第四种Action
            "com.lenovo.deskclock.ALARM_DONE",
            "com.oppo.alarmclock.alarmclock.ALARM_DONE",
            "com.android.alarmclock.alarm_killed",
            "alarm_killed",
            "com.cn.google.AlertClock.cancel_yuyin",
    };
    /**
     * Fetched only when the phone receiver first fires, so it stays null until a call broadcast
     * has arrived. cancelMonitor checks for that.
     */
    private TelephonyManager mTelMgr = null;
    /**
     * Built on the main thread from the constructor, possibly through a post, so it can still be
     * null when a call broadcast arrives. The phone receiver then tries again on the next
     * broadcast.
     */
    private PhoneStateListener phoneStateListener;
    /**
     * Guards startMonitor and cancelMonitor so receivers are registered and unregistered at most
     * once per cycle.
     */
    private volatile boolean hasMonitor = false;
    /**
     * Last event accepted by switchThread. interRun reads it when it runs, so if a newer event is
     * accepted before a posted interRun runs, the newer event decides which callback fires.
     */
    private volatile int playFlag = -1;

    /**
     * Posted by switchThread to report the current playFlag to the listener. A flag of -1 makes it
     * do nothing.
     */
    private Runnable interRun = new Runnable() {
        @Override
        public void run() {
            switch (playFlag) {
                case BEGIN_INTERRUPT:
                    begin();
                    break;
                case END_INTERRUPT:
                    end();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Cleared when an interrupt begins while nothing is playing, so the matching end skips resume.
     * That end sets it back to true.
     */
    private volatile boolean hasPlaying = true;

    /**
     * Holder class: the single instance is built on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    private static class InnerClass {
        private static InterruptMonitor mMointer = new InterruptMonitor();
    }

    public static InterruptMonitor getInstance() {
        return InnerClass.mMointer;
    }

    /**
     * Private, so getInstance is the only way to get a monitor. It starts building the call
     * listener before any monitoring begins.
     */
    private InterruptMonitor() {
        createPhoneList();
    }

    @Override
    public void setAudioInterruptListener(
            APMusicPlayerService.IAudioInterruptListener listener) {
        this.mAudioInterruptListener = listener;
    }

    @Override
    public void setCountController(CountController controller) {
        this.mCountController = controller;
    }

    /**
     * Registers the alarm receiver before the phone receiver. It is synchronized with
     * cancelMonitor, so a start and a cancel cannot interleave the hasMonitor check with the
     * registration.
     */
    @Override
    public synchronized void startMonitor() {
        if (!hasMonitor) {
            hasMonitor = true;
            startBroadcastMonitor();
            startPhoneCallMonitor();
        }
    }

    @Override
    public synchronized void cancelMonitor() {
        if (hasMonitor) {
            hasMonitor = false;
            try {
                // The listener may not be built yet, and mTelMgr stays null until a call broadcast
                // has arrived. Any throwable while unregistering is swallowed.
                if (mTelMgr != null && phoneStateListener != null) {
                    mTelMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
                AppUtils.getApplication().unregisterReceiver(mAlarmReceiver);
                AppUtils.getApplication().unregisterReceiver(mPhoneReceiver);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * A new receiver is created on every start, so isListen begins false again and the call-state
     * listener is attached again after a restart.
     */
    private void startPhoneCallMonitor() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction("android.intent.action.PHONE_STATE");
        mPhoneReceiver = new BroadcastReceiver() {
            private boolean isListen = false;
            @Override
            public void onReceive(Context context, Intent intent) {
                MLog.d(TAG, "phone call onReceive, action = " + intent.getAction());
                // The broadcast itself triggers no interrupt. It only attaches phoneStateListener
                // once, and call-state changes then arrive through that listener.
                if (!isListen) {
                    mTelMgr = (TelephonyManager) AppUtils.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                    if (mTelMgr != null && phoneStateListener != null) {
                        mTelMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                        isListen = true;
                    }
                }
            }
        };
        AppUtils.getApplication().registerReceiver(mPhoneReceiver, filter);
    }

    // 闹钟
    private void startBroadcastMonitor() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REMINDER);

        // One filter holds the reminder action plus every alarm-start and alarm-done action, so a
        // single receiver sorts them by suffix.
        for (String action : ACTIONS_ALARM) {
            filter.addAction(action);
        }

        for (String action : ACTIONS_ALARM_DONE) {
            filter.addAction(action);
        }

        mAlarmReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                MLog.d(TAG, "onReceive action="+action);
                // Actions with neither suffix, such as the reminder action, are logged and then
                // ignored.
                if (!TextUtils.isEmpty(action)) {
                    // ALARM_ALERT表示闹钟提醒
                    if (action.endsWith("ALARM_ALERT")) {
                        switchThread(BEGIN_INTERRUPT);
                    } else if (action.endsWith("ALARM_DONE") || action.endsWith("alarm_killed")) {
                        switchThread(END_INTERRUPT);
                    }
                }
            }
        };
        AppUtils.getApplication().registerReceiver(mAlarmReceiver, filter);
    }

    /**
     * Runs only through interRun, after handlePlay has already paused playback. With a null
     * listener the pause still happens, but no callback is made.
     */
    private void begin() {
        MLog.d(TAG, ">>begin call");
        if (mAudioInterruptListener != null) {
            mAudioInterruptListener.onBegin();
        }
    }

    private void end() {
        MLog.d(TAG, ">>end call");
        if (mAudioInterruptListener != null) {
            mAudioInterruptListener.onEnd();
        }
    }

    /**
     * Returns true only when it paused or resumed the controller; switchThread has already updated
     * playFlag either way. Example: an alarm rings while nothing plays, so hasPlaying becomes
     * false and false is returned. When the alarm ends, hasPlaying is reset and false is returned
     * again, so nothing is resumed.
     */
    private boolean handlePlay(int newFlag) {
        boolean handled = false;

        // The checks run in order, so a missing controller blocks both pause and resume.
        if (mCountController == null) {
            MLog.d(TAG, "handlePlay mController == null");
        } else if (BEGIN_INTERRUPT == newFlag && !mCountController.existPlaying()) {
            MLog.d(TAG, "handlePlay not play");
            hasPlaying = false;
        } else if (!hasPlaying && END_INTERRUPT == newFlag) {
            MLog.d(TAG, " needn't to resume");
            hasPlaying = true;
        } else {
            // Reached for a begin while something is playing, and for any end while hasPlaying is
            // true.
            handled = true;
            switch(newFlag) {
                case BEGIN_INTERRUPT:
                    MLog.d(TAG, "handlePlay pause");
                    mCountController.pause();
                    break;
                case END_INTERRUPT:
                    MLog.d(TAG, "handlePlay resume");
                    mCountController.resume();
                    break;
                default:
                    break;
            }
        }

        return handled;
    }

    /**
     * Entry point for every alarm and call event. An event equal to playFlag is dropped, for
     * example a second ALARM_ALERT while already paused.
     */
    private void switchThread(int newFlag) {
        MLog.d(TAG, "SwitchThread "
                + " oldType = " + playFlag
                + ",type=" + newFlag
                + ", " + ((newFlag == BEGIN_INTERRUPT) ? "interrupt" : "resume"));
        if (playFlag != newFlag) {
            playFlag = newFlag;
            // When handlePlay did nothing, no callback is posted, so the listener hears only about
            // interrupts that actually paused or resumed the controller.
            if (!handlePlay(newFlag)) {
                MLog.d(TAG, " handlePlay finished,but needn't callback");
                return;
            }

            switchMain(interRun);
        }
    }

    /**
     * Builds phoneStateListener through switchMain, so it is created on the main thread.
     */
    private void createPhoneList() {
        switchMain(new Runnable() {
            @Override
            public void run() {
                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String phoneNumber) {
                        super.onCallStateChanged(state, phoneNumber);
                        MLog.d(TAG, "onCallStateChanged, state = " + state + ", phoneNumber = " + phoneNumber);
                        // Ringing begins an interrupt and idle ends it. Off-hook is ignored, so an
                        // answered call keeps playback paused until it ends, and an outgoing call
                        // that never rings does not pause.
                        switch (state) {
                            case TelephonyManager.CALL_STATE_RINGING:
                                switchThread(BEGIN_INTERRUPT);
                                break;
                            case TelephonyManager.CALL_STATE_IDLE:
                                switchThread(END_INTERRUPT);
                                break;
                            default:
                                break;
                        }
                    }
                };
            }
        });
    }

    /**
     * Runs the task inline when isInMainLooper is true, which avoids a needless post. Otherwise it
     * hands the task to UrlSelector's main-thread poster. A null task is ignored.
     */
    private void switchMain(Runnable run) {
        if (run != null) {
            if (HttpdUtils.isInMainLooper()) {
                run.run();
            } else {
                UrlSelector.getIns().postMainThread(run);
            }
        }
    }
}
