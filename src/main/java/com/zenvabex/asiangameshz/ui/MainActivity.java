/*
 * Hosts the three-tab main screen, counts steps and uploads each day's step total to the server.
 * Tapping a menu item swaps the matching fragment into the content area. Starting up starts and
 * binds the step service; once it connects, a handler loop reads the step count every 500 ms,
 * pushes it to the home tab and saves it under "key_step". Uploading needs two things: the service
 * interface, and the last upload time that onResume fetches from the server. Whichever of the two
 * arrives second calls updateStep. Launch extras can also raise an update prompt or open the
 * message or web screen.
 */
package com.zenvabex.asiangameshz.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.LastStepBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.ui.activity.ActivityFragment;
import com.zenvabex.asiangameshz.ui.home.HomeFragment;
import com.zenvabex.asiangameshz.ui.mine.MessageActivity;
import com.zenvabex.asiangameshz.ui.mine.MineFragment;
import com.zenvabex.asiangameshz.ui.mine.WebViewActivity;
import com.zenvabex.asiangameshz.util.DateUtil;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @BindView(R.id.ll_menu_1)
    LinearLayout llMenu1;
    @BindView(R.id.ll_menu_2)
    LinearLayout llMenu2;
    @BindView(R.id.ll_menu_3)
    LinearLayout llMenu3;

    private HomeFragment homeFragment;
    private ActivityFragment activityFragment;
    private MineFragment mineFragment;

    /**
     * Only message code the handler uses; each message it handles posts the next one, which keeps
     * the polling loop going.
     */
    private static final int REFRESH_STEP_WHAT = 0;
    //循环取当前时刻的步数中间的间隔时间
    private long TIME_INTERVAL_REFRESH = 500;
    /**
     * Built while the activity is constructed, so it uses the main thread's looper and the poll
     * callbacks run on the UI thread.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    /**
     * Last step count read from the service; shared by the polling callback and
     * onServiceConnected.
     */
    private int mStepSum;

    /**
     * Stays null until the service connects; the poll loop and updateStep both check it before
     * use.
     */
    private ISportStepInterface iSportStepInterface;

    class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case REFRESH_STEP_WHAT: {
                    //每隔500毫秒获取一次计步数据刷新UI
                    if (null != iSportStepInterface) {
                        // Starts from the previous value, so a failed remote call keeps the old
                        // count instead of zeroing it.
                        int step = mStepSum;
                        try {
                            step = iSportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if (mStepSum != step) {
                            mStepSum = step;
                        }
                        if (homeFragment != null) {
                            homeFragment.setStep("" + mStepSum);
                        }
                        // Writes the preference only when the count changed, so it is not
                        // rewritten every 500 ms while the user stands still.
                        if (mStepSum != SPUtil.getInt(MainActivity.this, "key_step")) {
                            SPUtil.saveInt(MainActivity.this, "key_step", mStepSum);
                        }
                    }

                    // Rescheduled even while the interface is null, so the loop keeps running
                    // until onDestroy removes pending messages.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                }
                break;
            }

            // Returning false lets Handler go on to its own handleMessage, which does nothing
            // here.
            return false;
        }

    }

    private ServiceConnection serviceConnection;

    public MainActivity() {
        // The layout id is handed to BaseActivity, which is expected to inflate it and bind the
        // views.
        super(R.layout.act_main);
    }

    @Override
    protected void initViews() {
        // No tab is selected yet, so this call shows the home fragment as the first screen.
        onClick(llMenu1);
        //启动步数采集服务
        TodayStepManager.init(getApplication());
        Intent intent = new Intent(MainActivity.this, TodayStepService.class);
        // Starting the service as well as binding to it keeps it alive after unbindService runs in
        // onDestroy.
        startService(intent);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                // Uploads only if onResume has already loaded the last upload time; otherwise that
                // response will call updateStep itself.
                if (updateTimeLoaded) {
                    updateStep();
                }
                //开始获取步数数据
                try {
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    if (homeFragment != null) {
                        homeFragment.setStep("" + mStepSum);
                    }
                    if (mStepSum != SPUtil.getInt(MainActivity.this, "key_step")) {
                        SPUtil.saveInt(MainActivity.this, "key_step", mStepSum);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // Starts the polling chain that TodayStepCounterCall continues.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        // Status "1" forces an update: the dialog in onResume closes the app after opening the
        // link. Status "2" offers an optional update with a cancel button. Type "0" opens
        // messages, and type "2" opens the web view on the given url.
        Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra("data");
        if (data != null) {
            if (data.get("status") != null) {
                url = (String) data.get("url");
                if ("1".equals(data.get("status"))) {
                    needUpdate = true;
                } else if ("2".equals(data.get("status"))) {
                    needUpdate = false;
                    DialogUtil.getAlertDialog(this, "版本更新", "您当前有版本可更新，确认更新吗", "确定", "取消", (dialog, which) -> {
                        dialog.dismiss();
                        try {
                            Intent intentWeb = new Intent();
                            intentWeb.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intentWeb.setData(content_url);
                            startActivity(intentWeb);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
                }
            }
            if (data.get("type") != null) {
                if ("0".equals(data.get("type"))) {
                    startActivity(MessageActivity.class);
                } else if ("2".equals(data.get("type"))) {
                    startActivity(WebViewActivity.class, data.get("url"));
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending refresh message, so the loop stops and stops referring to the
        // finished activity.
        mDelayHandler.removeCallbacksAndMessages(null);
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    private String url = "";
    private boolean needUpdate = false;

    /**
     * Kept in a field so that repeated resumes reuse one dialog and never stack copies.
     */
    private Dialog dia_needUpdate;

    @Override
    protected void onResume() {
        super.onResume();
        // A forced update shows the dialog again on every resume. Confirming it opens the url in a
        // browser and finishes this activity.
        if (needUpdate) {
            if (dia_needUpdate == null) {
                dia_needUpdate = DialogUtil.getAlertDialog(this, "版本更新", "您当前有版本可更新，确认更新吗", "确定", (dialog, which) -> {
                    dialog.dismiss();
                    try {
                        Intent intentWeb = new Intent();
                        intentWeb.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intentWeb.setData(content_url);
                        startActivity(intentWeb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                });
            }
            if (dia_needUpdate != null && !dia_needUpdate.isShowing()) {
                dia_needUpdate.show();
            }
        }
        // Fetches the time of the last upload on every resume, so the upload scan restarts from
        // what the server has stored.
        ProtocolBill.getInstance().getWalkCountIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId())
                .subscribe(new NetObserver<LastStepBean>() {
                    @Override
                    public void onNext(LastStepBean lastStepBean) {
                        // While an upload chain is running, the reply is ignored; resetting
                        // updateTime and index then would disturb the scan in progress.
                        if (uploading) {
                            return;
                        }
                        try {
                            // If the time cannot be parsed, it falls back to 0, so every record of
                            // the day counts as newer and is considered for upload.
                            updateTime = DateUtil.stringToLong(lastStepBean.getEs_walk().getSignTime(), "yyyy-MM-dd HH:mm:ss");
                        } catch (Exception e) {
                            updateTime = 0;
                            e.printStackTrace();
                        }
                        updateTimeLoaded = true;
                        index = 0;
                        updateStep();
                    }
                });

    }


    //上传时间
    private long updateTime = 0;
    /**
     * Set once the server's last upload time is known; onServiceConnected checks it before calling
     * updateStep.
     */
    private boolean updateTimeLoaded = false;
    /**
     * True from sending an upload until its reply arrives. It keeps onResume from restarting the
     * scan while a request is in flight.
     */
    private boolean uploading = false;
    //记录上一次更新到哪里了
    private int index = 0;

    /**
     * Scans today's records from index onward for the first one whose sportDate is at least 1000
     * ms after updateTime. If the next record has the same "today" date it skips ahead, so only
     * each day's last record is uploaded. A successful upload calls this method again to go on.
     * Example with updateTime 0 and records A(day1), B(day1), C(day2): A is skipped, B is
     * uploaded, then the next call skips B because its time equals updateTime, and C is uploaded.
     */
    private void updateStep() {

        if (iSportStepInterface == null) {
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(iSportStepInterface.getTodaySportStepArray());
            if (jsonArray.length() > 0) {
                for (int i = index; i < jsonArray.length(); i++) {
                    // Saves the scan position, so the next call resumes here instead of from the
                    // start.
                    index = i;
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    long signTime = (long) jsonObject.get("sportDate");
                    // The 1000 ms margin treats a record stamped at the last upload time as
                    // already sent.
                    if (signTime - updateTime >= 1000) {
                        String nowDate = (String) jsonObject.get("today");
                        // The last record has no successor, so it is always a candidate for
                        // upload.
                        if (i != jsonArray.length() - 1) {
                            JSONObject jsonObject2 = (JSONObject) jsonArray.get(i + 1);
                            String nextDate = (String) jsonObject2.get("today");

                            // 同一天的记录跳过，只上传当天最后一条
                            if (nowDate.equals(nextDate)) {
                                // Moves past this same-day record and rescans through recursion. A
                                // long run of same-day records therefore adds one stack frame per
                                // record.
                                index++;
                                updateStep();
                                return;
                            }
                        }
                        String workCount = "";
                        String dayWalk = "" + ((int) jsonObject.get("stepNum"));
                        // Converts the km string to metres and drops the fraction, so "1.2345"
                        // becomes 1234.
                        String dayLength = "" + new BigDecimal((String) jsonObject.get("km")).multiply(new BigDecimal(1000)).intValue();
                        String dayHot = "";


                        // Moved forward before the request is sent. If the request fails, the
                        // chain stops here until the next onResume reloads the time from the
                        // server.
                        updateTime = signTime;
                        uploading = true;
                        ProtocolBill.getInstance().doWalkUpIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),
                                workCount, updateTime + "", dayWalk, dayLength, dayHot)//步数千米千卡卡路里
                                .subscribe(new NetObserver<Object>() {
                                    @Override
                                    public void onNext(Object s) {
                                        uploading = false;
                                        updateStep();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        uploading = false;
                                    }
                                });
                        // Sends one record per pass; the next record is handled from onNext once
                        // this upload has succeeded.
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the highlight on all three tabs before one of them is marked as selected.
     */
    private void selectAllMenuFalse() {
        llMenu1.setSelected(false);
        llMenu2.setSelected(false);
        llMenu3.setSelected(false);
    }

    @SuppressLint("RestrictedApi")
    private void HideAllFragmen(FragmentManager fm, FragmentTransaction ft) {
        // Hides every fragment the manager holds, in the same transaction that then adds or shows
        // the chosen fragment.
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                ft.hide(fragment);
            }
        }
    }

    /**
     * A tap on the tab that is already selected does nothing. Otherwise each branch hides all
     * fragments, marks the tab, creates its fragment on first use, and adds it the first time or
     * shows it afterwards. commitAllowingStateLoss lets the switch go through even after the
     * activity state has been saved.
     */
    @OnClick({R.id.ll_menu_1, R.id.ll_menu_2, R.id.ll_menu_3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_menu_1:
                if (!llMenu1.isSelected()) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    HideAllFragmen(fm, ft);
                    selectAllMenuFalse();
                    llMenu1.setSelected(true);
                    if (homeFragment == null) {
                        homeFragment = HomeFragment.newInstance("");
                    }
                    if (!homeFragment.isAdded()) {
                        ft.add(R.id.fl_content, homeFragment);
                    } else {
                        ft.show(homeFragment);
                    }
                    ft.commitAllowingStateLoss();
                }
                break;
            case R.id.ll_menu_2:
                if (!llMenu2.isSelected()) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    HideAllFragmen(fm, ft);
                    selectAllMenuFalse();
                    llMenu2.setSelected(true);
                    if (activityFragment == null) {
                        activityFragment = ActivityFragment.newInstance("");
                    }
                    if (!activityFragment.isAdded()) {
                        ft.add(R.id.fl_content, activityFragment);
                    } else {
                        ft.show(activityFragment);
                    }
                    ft.commitAllowingStateLoss();
                }
                break;
            case R.id.ll_menu_3:
                if (!llMenu3.isSelected()) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    HideAllFragmen(fm, ft);
                    selectAllMenuFalse();
                    llMenu3.setSelected(true);
                    if (mineFragment == null) {
                        mineFragment = MineFragment.newInstance("");
                    }
                    if (!mineFragment.isAdded()) {
                        ft.add(R.id.fl_content, mineFragment);
                    } else {
                        ft.show(mineFragment);
                    }
                    ft.commitAllowingStateLoss();
                }
                break;
        }
    }

    private long lastEventTime;
    /**
     * Window in milliseconds in which a second back press exits the app.
     */
    private static int TIME_TO_WAIT = 3000;

    @Override
    public void onBackPressed() {
        long currentEventTime = System.currentTimeMillis();
        // The first press, or one more than 3000 ms after the last, only shows a hint and starts a
        // new window.
        if (currentEventTime - lastEventTime > TIME_TO_WAIT) {

            ToastUtil.toastShow(this, R.string.tip_finishapp, TIME_TO_WAIT);
            lastEventTime = currentEventTime;
        } else {
            // A second press inside the window closes every activity through finishAll and then
            // kills this process.
            finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            Runtime.getRuntime().gc();
        }

    }
}
