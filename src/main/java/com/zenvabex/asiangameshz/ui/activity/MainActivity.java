/*
 * Runs the main screen: a bottom menu that swaps tab fragments in one container, a Unity player
 * overlay used for scanning, and several background jobs. initViews wires the listeners, starts
 * and binds the step-counting service, checks for a new version and fetches the loading-animation
 * config, then opens the home tab and the privacy prompt. Once the service connects, a Handler
 * polls it every 3000 ms, shows the count on the home tab, stores it in shared preferences and
 * uploads it through the step RPC client. Scan results, page-mode changes, H5 bridge calls and
 * local broadcasts are routed to tab switches or startApp calls. RPC calls run on the task
 * scheduler and return to the UI thread with runOnUiThread.
 */
package com.zenvabex.asiangameshz.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.load.AULineProgressBar;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobile.upgrade.service.mpaas.impl.MPaaSCheckVersionServiceImpl;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.zenvabex.asiangameshz.ApiData;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.Utils;
import com.zenvabex.asiangameshz.api.IDownloadService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.base.CustomActivityManager;
import com.zenvabex.asiangameshz.api.config.ProjectConfig;
import com.zenvabex.asiangameshz.api.listener.MyDownloadListener;
import com.zenvabex.asiangameshz.api.model.BootupAnimationListBean;
import com.zenvabex.asiangameshz.api.model.LastStepBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.api.rpc.HomeClient;
import com.zenvabex.asiangameshz.api.rpc.StepClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsDowalkupifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetunreadifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetwalkcountifM1PostReq;
import com.zenvabex.asiangameshz.api.step.lib.TodayStepManager;
import com.zenvabex.asiangameshz.api.step.lib.TodayStepService;
import com.zenvabex.asiangameshz.api.utils.DateUtil;
import com.zenvabex.asiangameshz.event.CameraAuthorizationReleaseEvent;
import com.zenvabex.asiangameshz.event.ChangePageEvent;
import com.zenvabex.asiangameshz.event.ScanCodeSuccessEvent;
import com.zenvabex.asiangameshz.model.LoadingConfigBean;
import com.zenvabex.asiangameshz.model.UnReadBean;
import com.zenvabex.asiangameshz.ui.fragment.ActivityFragment;
import com.zenvabex.asiangameshz.ui.fragment.HomeFragment;
import com.zenvabex.asiangameshz.ui.fragment.MineFragment;
import com.zenvabex.asiangameshz.ui.fragment.NewsFragment;
import com.zenvabex.asiangameshz.ui.fragment.ShopFragment;
import com.zenvabex.asiangameshz.ui.login.LoginActivity;
import com.zenvabex.asiangameshz.ui.util.UpgradeCallBack;
import com.zenvabex.asiangameshz.update.DownloadManager;
import com.zenvabex.asiangameshz.update.UpdateUtil;
import com.google.gson.Gson;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.mpaasadapter.api.MPLogger;
import com.mpaas.nebula.adapter.api.MPTinyHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.today.step.lib.ISportStepInterface;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends BaseCustomActivity implements View.OnClickListener {
    /**
     * Request code for the gallery pick started in pickImageFromGallery. onActivityResult only
     * scans a returned image when the code matches this value.
     */
    private static final int REQUEST_CODE_PHOTO = 2;

    /**
     * Window in milliseconds in which a second back press exits the app in quitApp.
     */
    private static int TIME_TO_WAIT = 3000;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always more than 3000 ms after it and only shows the toast.
     */
    private long lastEventTime;

    private ImageView iv_left;
    /**
     * Container that initUnity adds the Unity player view to.
     */
    private RelativeLayout UnityView;
    private TextView tv_photo;
    private RelativeLayout rl_title;
    private ImageView iv_other_left;
    /**
     * Overlay around the Unity view. openUnity makes it visible, and closeUnity and
     * closeAndCleanUnity make it invisible.
     */
    private RelativeLayout rl_all_unity;
    private AudioManager audioManager;
    private AULineProgressBar mDownloadProgressBar;
    /**
     * Non-cancelable download dialog built in initViews around mDownloadProgressBar. The show,
     * update and cancel methods near the end of the class drive it.
     */
    private AUNoticeDialog mDownloadProgressDialog;
    /**
     * Set in initUnity and used by every startApp call that reads the top application id.
     */
    private MicroApplicationContext applicationContext;
    /**
     * Created in readyView. The lifecycle, memory, focus, key and touch overrides all forward to
     * it.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Kept in a field so onDestroy can unbind the step service with the same connection it was
     * bound with.
     */
    private ServiceConnection serviceConnection;
    /**
     * Message code for the step-polling loop. It is the only code the Handler callback acts on.
     */
    private static final int REFRESH_STEP_WHAT = 0;
    // 循环取当前时刻的步数中间的间隔时间
    private long TIME_INTERVAL_REFRESH = 3000;
    /**
     * Created with the looper of the constructing thread, which is the main thread for an
     * activity, so step polling and the fragment update it makes run on the UI thread.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    /**
     * Last step count read from the step service. The polling loop and onServiceConnected both
     * refresh it.
     */
    private int mStepSum;
    /**
     * sportDate, in milliseconds, of the last step record known to be on the server. 0 means
     * unknown. updateStep only uploads records at least 1000 ms newer than this value.
     */
    private long updateTime = 0;
    /**
     * Handler callback behind the step polling loop. onServiceConnected schedules the first tick,
     * and each tick schedules the next one.
     */
    class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // On each tick it reads the current step count, shows it on the home tab, uploads the
            // latest record, saves the count, and then reschedules itself.
            switch (msg.what) {
                case REFRESH_STEP_WHAT: {
                    if (iSportStepInterface != null) {
                        // Starts from the previous count, so a RemoteException leaves the
                        // displayed and stored value unchanged.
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
                        // Unlike updateStep, this upload has no time gate, so a logged-in user
                        // sends a record every 3000 ms.
                        updateStepNum();
                        // Writes to preferences only when the count differs from the stored one.
                        // This avoids a write on every tick.
                        if (mStepSum != SPUtil.getInt(MainActivity.this, "key_step")) {
                            SPUtil.saveInt(MainActivity.this, "key_step", mStepSum);
                        }
                    }

                    // Rescheduled even when the interface is null, so the loop keeps running until
                    // onDestroy removes all pending messages.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                    break;
                }
            }
            // Returning false also lets the Handler run its own handleMessage, which does nothing
            // here.
            return false;
        }
    }

    /**
     * Bottom menu items. Their selected state marks which tab is showing, and onClick skips the
     * fragment transaction when an item is already selected.
     */
    private LinearLayout llMenu1, llMenu2, llMenu3, llMenu4;
    private RelativeLayout rlMenu5;
    private RelativeLayout rlMainAll;
    private FrameLayout flContent;


    /**
     * Tab fragments are created on first use in onClick, then hidden and shown instead of being
     * replaced.
     */
    private HomeFragment homeFragment;
    private ActivityFragment activityFragment;
    private MineFragment mineFragment;
    private ShopFragment shopFragment;
    private NewsFragment newsFragment;

    private Gson gson;
    /**
     * Download service looked up in initViews and used to fetch the loading-animation files.
     */
    private IDownloadService downService;
    /**
     * Binder proxy to the step service. It stays null until onServiceConnected, and every step
     * method checks for null before using it.
     */
    private ISportStepInterface iSportStepInterface;
    private StepClient stepClient;
    private HomeClient homeClient;
    private TaskScheduleService taskService;
    private String url = "";
    private String userId = "";
    /**
     * True between onResume and onPause. onH5ApiCall handles its custom operations only while this
     * is true, and otherwise passes every call to the base class.
     */
    private boolean active = true;
    /**
     * Version checker. initViews gives it the upgrade callback and starts a check.
     */
    private MPaaSCheckVersionService mCheckVersionService = new MPaaSCheckVersionServiceImpl();
    private boolean firstAr = true;

    /**
     * Red dot shown by updateReadNum when the unread count is above zero.
     */
    private View vRed;
    /**
     * Broadcast receiver registered in initViews and unregistered in onDestroy.
     */
    private MyReceiver receiver;

    /**
     * Passes the layout resource to the base activity, which inflates it.
     */
    public MainActivity() {
        super(R.layout.basecustom_layout_main_layout);
    }

    /**
     * Returning false tells the base activity not to show the status bar. initialize still pads
     * the title bar by the status bar height.
     */
    @Override
    protected boolean showStatusBar() {
        return false;
    }

    /**
     * On Android M and later, requests fine location with request code 1 when it is not granted.
     * Both branches make the same request and differ only in the log line.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(this, new
                            String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    Log.d("info:", "-----get--Permissions--success--1-");
                } else {
                    Log.d("info:", "-----get--Permissions--success--2-");
                    ActivityCompat.requestPermissions(this, new
                            String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            }
        }
    }

    /**
     * Creates the Unity player before the view-setup hooks use it, then clears the fullscreen
     * flags the player may set.
     */
    @Override
    protected void readyView() {
        mUnityPlayer = new UnityPlayer(this);
        cancelFullScreen();
    }



    /**
     * Besides the permission request, handles a launch intent with scheme "esports" whose query is
     * "url=<page>". The page is opened only when isOwnPage accepts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("xxxMainActivity", "======onCreate=======onCreate====");
        initPermission();
        Uri uri = getIntent().getData();
        if (uri != null && uri.getScheme().equals("esports") && uri.getQuery() != null && isOwnPage(uri.getQuery().replaceFirst("url=", ""))) {
            String query = uri.getQuery();
            Log.e("xxxMainActivity", "=============query====" + query);
            String url = query.replaceFirst("url=", "");
            Log.e("xxxMainActivity", "=============query====" + query);

            Bundle param = new Bundle();
            param.putString("url", url);
            param.putBoolean("hiddenNavigation", false);
            // Uses the top application id as the caller when one exists. Otherwise the last value
            // of curId is used, which starts as an empty string.
            if (applicationContext.getTopApplication() != null) {
                curId = applicationContext.getTopApplication().getAppId();
            }
            applicationContext.startApp(curId, "33330006", param);
        }

    }

    /**
     * Same deep-link handling as onCreate, for intents delivered to an existing instance of this
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Uri uri = intent.getData();
        Log.e("xxxMainActivity", "======onNewIntent=======onNewIntent====uri=" + uri);
        if (uri != null && uri.getScheme().equals("esports") && uri.getQuery() != null && isOwnPage(uri.getQuery().replaceFirst("url=", ""))) {
            String query = uri.getQuery();
            Log.e("xxxMainActivity", "======onNewIntent=======query====" + query);
            String url = query.replaceFirst("url=", "");
            Log.e("xxxMainActivity", "=====onNewIntent========query====" + query);
            Bundle param = new Bundle();
            param.putString("url", url);

            param.putBoolean("hiddenNavigation", false);
            if (applicationContext.getTopApplication() != null) {
                curId = applicationContext.getTopApplication().getAppId();
            }
            applicationContext.startApp(curId, "33330006", param);
        }


    }

    /**
     * Looks up the menu, content and overlay views. It also pads the title bar top by the status
     * bar height so its content sits below the status bar.
     */
    @Override
    protected void initialize() {
        flContent = findViewById(R.id.flContent);
        llMenu1 = findViewById(R.id.llMenu1);
        llMenu2 = findViewById(R.id.llMenu2);
        llMenu3 = findViewById(R.id.llMenu3);
        llMenu4 = findViewById(R.id.llMenu4);

        vRed = findViewById(R.id.vRed);

        rlMenu5 = findViewById(R.id.rlMenu5);
        rlMainAll = (RelativeLayout) findViewById(R.id.rlMainAll);
        rl_all_unity = findViewById(R.id.Unity_);
        UnityView = (RelativeLayout) findViewById(R.id.unity_layout);

        View rlTitle = findViewById(R.id.rlTitle);
        rlTitle.setPadding(0, getStatusBarHeight(this), 0, 0);
    }

    /**
     * Posted to the UI thread because it changes window flags. It resets system UI visibility on
     * both the player and the decor view and removes FLAG_FULLSCREEN.
     */
    private void cancelFullScreen() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.mUnityPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                MainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
    }

    /**
     * Order matters: the receiver, services and step binding are set up first, initUnity then
     * assigns applicationContext and the overlay views, and only after that is the home tab opened
     * and the privacy check run.
     */
    @Override
    protected void initViews() {
        // Listens for the app-local home action that MyReceiver uses to switch tabs and react to
        // login.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvabex.asiangameshz.home");

        receiver = new MyReceiver();
        registerReceiver(receiver, intentFilter);

        // llMenu3 gets no listener here, so it is only reached through onClick calls made in code.
        downService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(IDownloadService.class.getName());

        llMenu1.setOnClickListener(this);
        llMenu2.setOnClickListener(this);
        llMenu4.setOnClickListener(this);
        rlMenu5.setOnClickListener(this);

        // 初始化更新进度条
        mDownloadProgressBar = new AULineProgressBar(this);
        List<View> views = new ArrayList<View>();
        views.add(mDownloadProgressBar);
        mDownloadProgressDialog = new AUNoticeDialog(this, "", "正在下载...",
                "", "", false, views);
        mDownloadProgressDialog.setCancelable(false);

        gson = new Gson();
        // Starts the version check. Its callback receives this activity.
        mCheckVersionService.setMPaaSCheckCallBack(new UpgradeCallBack(this));
        mCheckVersionService.checkNewVersion(this);

        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = microAppContext.findServiceByInterface(RpcService.class.getName());
        stepClient = rpcService.getRpcProxy(StepClient.class);
        homeClient = rpcService.getRpcProxy(HomeClient.class);
        // Caches the id of the logged-in user. It stays empty when nobody is logged in.
        if (UserInfoManager.getInstance().getNowUser(this) != null) {
            userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
        }

        // The manager is initialised before the service is started, and the service is started
        // before it is bound, so it keeps running after unbindService in onDestroy.
        TodayStepManager.init(getApplication());
        Intent intent = new Intent(this, TodayStepService.class);
        startService(intent);

        // On connection it stores the proxy, uploads right away if onResume already fetched the
        // server time, shows the current count, and starts the 3000 ms polling loop.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(iBinder);
                // updateTime is non-zero only after the onResume fetch succeeded. Otherwise that
                // fetch calls updateStep itself when it completes.
                if (updateTime != 0) {
                    updateStep();
                }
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
                // The first poll is scheduled only here, so no polling happens before the service
                // is bound.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };

        bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);

        // The loading-animation files are fetched only when storage permission is already granted.
        // This method never requests it.
        RxPermissions rxPermissions = new RxPermissions(this);
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Runs on a scheduler thread. A code of "0" marks success. RpcException is swallowed,
            // so a failed call changes nothing.
            taskService.parallelExecute(() -> {
                        try {
                            BaseModel result = homeClient.amnAnimationM1Post();
                            if ("0".equals(result.code)) {
                                final LoadingConfigBean loadingConfigBean = gson.fromJson(result.data, LoadingConfigBean.class);
                                // When a home animation is configured, it is downloaded. After
                                // success, the previous file is deleted if its name differs, and
                                // the new bean replaces the one stored under key_loading_default.
                                if (loadingConfigBean.getBootupAnimationHomed() != null) {
                                    downService.download(loadingConfigBean.getBootupAnimationHomed().getContent(), ProjectConfig.DIR_LOADING, loadingConfigBean.getBootupAnimationHomed().getName(), new MyDownloadListener() {
                                        @Override
                                        public void onComplete(boolean complete) {
                                            if (complete) {
                                                BootupAnimationListBean old = (BootupAnimationListBean) SPUtil.getObjectFromShare(MainActivity.this, "key_loading_default");
                                                if (old != null) {
                                                    if (!old.getName().equals(loadingConfigBean.getBootupAnimationHomed().getName())) {
                                                        File file = new File(ProjectConfig.DIR_LOADING + old.getName());
                                                        if (file.exists()) {
                                                            file.delete();
                                                        }
                                                    }
                                                }
                                                SPUtil.saveObjectToShare(MainActivity.this, "key_loading_default", loadingConfigBean.getBootupAnimationHomed());
                                            }
                                        }
                                    });
                                } else {
                                    BootupAnimationListBean old = (BootupAnimationListBean) SPUtil.getObjectFromShare(this, "key_loading_default");
                                    if (old != null) {
                                        File file = new File(ProjectConfig.DIR_LOADING + old.getName());
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    SPUtil.saveObjectToShare(this, "key_loading_default", null);
                                }
                                // Same download, replace and clear flow for the second animation,
                                // stored under key_loading instead.
                                if (loadingConfigBean.getBootupAnimationDate() != null) {

                                    downService.download(loadingConfigBean.getBootupAnimationDate().getContent(), ProjectConfig.DIR_LOADING, loadingConfigBean.getBootupAnimationDate().getName(), new MyDownloadListener() {
                                        @Override
                                        public void onComplete(boolean b) {
                                            if (b) {
                                                BootupAnimationListBean old = (BootupAnimationListBean) SPUtil.getObjectFromShare(MainActivity.this, "key_loading");
                                                if (old != null) {
                                                    if (!old.getName().equals(loadingConfigBean.getBootupAnimationDate().getName())) {
                                                        File file = new File(ProjectConfig.DIR_LOADING + old.getName());
                                                        if (file.exists()) {
                                                            file.delete();
                                                        }
                                                    }
                                                }
                                                SPUtil.saveObjectToShare(MainActivity.this, "key_loading", loadingConfigBean.getBootupAnimationDate());
                                            }
                                        }
                                    });
                                } else {
                                    BootupAnimationListBean old = (BootupAnimationListBean) SPUtil.getObjectFromShare(this, "key_loading");
                                    if (old != null) {
                                        File file = new File(ProjectConfig.DIR_LOADING + old.getName());
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    SPUtil.saveObjectToShare(this, "key_loading", null);
                                }
                            }
                        } catch (RpcException e) {
                        }
                    }
                    , "rpc-post");
        }

        // initUnity must run before any overlay use. onClick(llMenu1) then shows the home tab and
        // sets setTabAfterLogin to 1.
        initUnity();
        onClick(llMenu1);
        checkPrivacy();
    }

    /**
     * Clears the selection on the four menu items that have listeners, before the tapped one is
     * marked selected.
     */
    private void selectAllMenuFalse() {
        llMenu1.setSelected(false);
        llMenu2.setSelected(false);
        llMenu4.setSelected(false);
        rlMenu5.setSelected(false);
    }

    /**
     * Adds a hide for every fragment the manager holds to the given transaction, so after the
     * caller adds or shows one fragment, only that one is visible.
     */
    @SuppressLint("RestrictedApi")
    private void HideAllFragmen(FragmentManager fm, FragmentTransaction ft) {
        List<Fragment> fragmentList = fm.getFragments();
        if (null != fragmentList && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                ft.hide(fragment);
            }
        }

    }

    /**
     * Handles the app's custom H5 bridge operations while the activity is active. Every other
     * operation, and every call while it is paused, goes to the base class. The returned flag is
     * true only when the base class handled the call.
     */
    @Override
    public boolean onH5ApiCall(String operationType, Bundle bundle, H5BridgeContext bridgeContext) {
        boolean handled = false;
        if (active) {
            if ("esportsMenu".equals(operationType)) {
                // Maps the bundle type to a tab. Any type, including an unknown one, still gets a
                // success result sent back.
                if ("activity".equals(bundle.getString("type"))) {
                    onClick(llMenu2);
                } else if ("info".equals(bundle.getString("type"))) {
                    onClick(llMenu3);
                } else if ("shop".equals(bundle.getString("type"))) {
                    onClick(llMenu4);
                }
                JSONObject result = new JSONObject();
                result.put("success", true);
                bridgeContext.sendBridgeResult(result);
            } else if ("esportsHomeScan".equals(operationType)) {
                openUnity();
            } else if ("esportsLogin".equals(operationType)) {
                startActivity(LoginActivity.class);
            } else if ("esportsHomeMsg".equals(operationType)) {
                // Logged-in users open the message page through startApp. Others go to login, and
                // setTabAfterLogin is set to 0 so the login broadcast switches no tab.
                if (isLogin()) {
                    Bundle param = new Bundle();
                    param.putString("appId", "20193051");
                    if (applicationContext.getTopApplication() != null) {
                        curId = applicationContext.getTopApplication().getAppId();
                    }
                    applicationContext.startApp(curId, "33330006", param);

                } else {
                    startActivity(LoginActivity.class);
                    setTabAfterLogin = 0;
                }
            } else if ("h5PageFinished".equals(operationType)) {
                String url = (String) bundle.get("url");
                // Refreshes the shop tab's back icon only for a finished page whose URL contains
                // the fixed marker checked here, and only once the shop fragment exists.
                if (!TextUtils.isEmpty(url) && url.contains("duiba") && null != shopFragment) {
                    shopFragment.refreshBackIcon();
                }
            } else {
                handled = super.onH5ApiCall(operationType, bundle, bridgeContext);
            }
        } else {
            handled = super.onH5ApiCall(operationType, bundle, bridgeContext);
        }
        return handled;
    }

    /**
     * Each tab branch refreshes the unread count and does nothing more when its item is already
     * selected. Otherwise it hides all fragments, creates the tab's fragment on first use, adds or
     * shows it, and commits with state loss allowed so a commit after onSaveInstanceState does not
     * throw.
     */
    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.llMenu1) {
            updateReadNum();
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
                    ft.add(R.id.flContent, homeFragment);
                } else {
                    ft.show(homeFragment);
                }
                ft.commitAllowingStateLoss();
            }
            // Records the last tab opened. Only the values 4 and 5 are acted on later by
            // MyReceiver.
            setTabAfterLogin = 1;
        } else if (i == R.id.llMenu2) {
            updateReadNum();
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
                    ft.add(R.id.flContent, activityFragment);
                } else {
                    ft.show(activityFragment);
                }
                ft.commitAllowingStateLoss();
            }
            setTabAfterLogin = 2;

        }
        else if (i == R.id.llMenu4) {
            // The shop tab requires login. Without it, the login screen opens and 4 is recorded,
            // so MyReceiver can open this tab after LoginSuccess.
            if (isLogin()) {
                updateReadNum();
                if (!llMenu4.isSelected()) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    HideAllFragmen(fm, ft);
                    selectAllMenuFalse();
                    llMenu4.setSelected(true);
                    if (shopFragment == null) {
                        shopFragment = ShopFragment.newInstance("");
                    }
                    if (!shopFragment.isAdded()) {
                        ft.add(R.id.flContent, shopFragment);
                    } else {
                        ft.show(shopFragment);
                    }
                    ft.commitAllowingStateLoss();
                }
            } else {
                startActivity(LoginActivity.class);
                setTabAfterLogin = 4;

            }
        } else if (i == R.id.rlMenu5) {
            // The mine tab follows the same login rule and records 5.
            if (isLogin()) {
                updateReadNum();
                if (!rlMenu5.isSelected()) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    HideAllFragmen(fm, ft);
                    selectAllMenuFalse();
                    rlMenu5.setSelected(true);
                    if (mineFragment == null) {
                        mineFragment = MineFragment.newInstance("");
                    }
                    if (!mineFragment.isAdded()) {
                        ft.add(R.id.flContent, mineFragment);
                    } else {
                        ft.show(mineFragment);
                    }
                    ft.commitAllowingStateLoss();
                }
            } else {
                startActivity(LoginActivity.class);
                setTabAfterLogin = 5;

            }
        } else if (i == R.id.iv_left) {
            closeUnity();
        } else if (i == R.id.iv_other_left) {
            closeAndCleanUnity();
        } else if (i == R.id.tv_photo) {
            pickImageFromGallery();
        }
    }

    /**
     * Login is judged only by a non-null user id from UserInfoManager.
     */
    boolean isLogin() {
        return UserInfoManager.getInstance().getUserId(this) != null;
    }

    /**
     * Resumes the player and marks the activity active. For a logged-in user, it refreshes the
     * unread count and fetches the last step sign time from the server to seed updateTime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        active = true;

        if (isLogin()) {
            updateReadNum();
            taskService.parallelExecute(() -> {
                        try {
                            EsGetwalkcountifM1PostReq req = new EsGetwalkcountifM1PostReq();
                            req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                            BaseModel result = stepClient.esGetwalkcountifM1Post(req);
                            if ("0".equals(result.code)) {
                                final LastStepBean lastStepBean = gson.fromJson(result.data, LastStepBean.class);
                                runOnUiThread(() -> {
                                            try {
                                                // The server time is parsed as "yyyy-MM-dd HH:mm:ss"
                                                // into milliseconds. On any failure updateTime
                                                // becomes 0, so updateStep uploads the newest
                                                // record, since any real sportDate is at least 1000
                                                // above 0.
                                                updateTime = DateUtil.stringToLong(lastStepBean.getEs_walk().getSignTime(), "yyyy-MM-dd HH:mm:ss");
                                            } catch (Exception e) {
                                                updateTime = 0;
                                                e.printStackTrace();
                                            }
                                            index = 0;
                                            updateStep();
                                        }
                                );
                            } else {
                                // A non-zero code shows the server message as a toast.
                                runOnUiThread(() -> showToast(result.msg));
                            }
                        } catch (RpcException e) {
                        }
                    }
                    , "rpc-post");
        }
    }

    /**
     * EventBus registration pairs with the unregister in onStop, so the subscriber methods below
     * receive events only while the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
        EventBus.getDefault().register(this);
    }

    /**
     * The player is paused only while the overlay is open, and the activity stops handling its
     * custom H5 operations.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (unity) {
            mUnityPlayer.pause();
        }
        active = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Destroys the player first. Then the receiver is unregistered, every pending polling message
     * is removed to end the step loop, and the step service is unbound.
     */
    @Override
    protected void onDestroy() {
        mUnityPlayer.destroy();
        super.onDestroy();
        unregisterReceiver(receiver);
        mDelayHandler.removeCallbacksAndMessages(null);
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only critical memory pressure while running is passed on to the player.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * Only ACTION_MULTIPLE key events go to the player here. All others take the normal dispatch
     * path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every key-up event is given to the player, and its result decides whether the event was
     * consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * While the overlay is open, back depends on the page mode and the volume keys adjust the
     * music stream, and every key press is consumed. Otherwise back goes to onBackPressed and
     * other keys to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (unity) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // On the video page, back is sent to Unity to handle. On the show page, the
                    // overlay is closed and cleaned. Any other mode only closes it.
                    if ("VideoPage".equals(type)) {
                        UnityPlayer.UnitySendMessage("UICanvas", "OnVideoPageReturn", "");
                    } else if ("ShowPage".equals(type)) {
                        closeAndCleanUnity();
                    } else {
                        closeUnity();
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    break;
            }
        } else {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                onBackPressed();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    /**
     * Touch and generic motion events are handed to the player, and its result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motion) {
        return mUnityPlayer.injectEvent(motion);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motion) {
        return mUnityPlayer.injectEvent(motion);
    }

    /**
     * Sets the overlay flag, tells Unity to start the augmented-reality mode and set up barcode
     * scanning, and then shows the overlay.
     */
    public void openUnity() {
        unity = true;
        UnityPlayer.UnitySendMessage("GameManagers", "OnAugmentedRealityStart", "");
        UnityPlayer.UnitySendMessage("UICanvas", "SetBarcode", "");

        rl_all_unity.setVisibility(View.VISIBLE);

    }

    /**
     * Posted to the UI thread because it is also called from event handlers that may run off the
     * main thread. It clears the flag, stops augmented reality and hides the overlay.
     */
    public void closeUnity() {
        runOnUiThread(() -> {
            unity = false;
            UnityPlayer.UnitySendMessage("GameManagers", "OnAugmentedRealityStop", "");
            rl_all_unity.setVisibility(View.INVISIBLE);
        });

    }

    /**
     * Same as closeUnity, but sends OnSourceClean instead of the stop message.
     */
    public void closeAndCleanUnity() {
        runOnUiThread(() -> {
            unity = false;
            UnityPlayer.UnitySendMessage("GameManagers", "OnSourceClean", "");
            rl_all_unity.setVisibility(View.INVISIBLE);
        });


    }

    /**
     * True while the overlay is open. onPause, onKeyDown and the camera-release event check it.
     */
    private Boolean unity = false;
    /**
     * Caller id passed to startApp, refreshed from the top application before most launches.
     */
    private String curId = "";
    /**
     * Current Unity page mode, set by ChangePageEvent and read by onKeyDown.
     */
    private String type = "";


    /**
     * Assigns applicationContext and the overlay title views, attaches the close and photo
     * listeners, gets the audio manager for the volume keys, and adds the player view to its
     * container.
     */
    private void initUnity() {
        mUnityPlayer.requestFocus();
        applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        rl_title = findViewById(R.id.rl_title);
        tv_photo = findViewById(R.id.tv_photo);
        iv_other_left = findViewById(R.id.iv_other_left);
        iv_left = findViewById(R.id.iv_left);

        iv_other_left.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_photo.setOnClickListener(this);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        UnityView.addView(mUnityPlayer);


    }


    /**
     * Default EventBus mode delivers this on the posting thread. When the overlay is closed,
     * augmented reality is stopped so the camera is released.
     */
    @Subscribe
    public void onEventMainThread(CameraAuthorizationReleaseEvent event) {
        if (!unity) {
            UnityPlayer.UnitySendMessage("GameManagers", "OnAugmentedRealityStop", "");
        }


    }

    /**
     * Routes a scanned text three ways: an mpaas URI starts the app named by its appId parameter,
     * an http, https or ftp URL opens as a page, and any other text is passed on raw. The overlay
     * is closed in every case.
     */
    @Subscribe
    public void onEventMainThread(final ScanCodeSuccessEvent event) {
        String qrcoderesult = event.getResult();
        //解析二维码
        Uri uri = Uri.parse(qrcoderesult);
        String scheme = uri.getScheme();
        System.out.println("scheme==========: " + scheme);//得到uri中的scheme字段
        if ("mpaas".equals(scheme)) {
            MPTinyHelper.getInstance().setTinyAppVHost("h5app.com");    //设置vhost
            MPLogger.setUserId("MyTest");
            Bundle params = new Bundle();//启动小应用时传递的参数
            String appId = uri.getQueryParameter("appId");
            // Copies every query parameter except appId, compared ignoring case, into the launch
            // bundle.
            for (String key : uri.getQueryParameterNames()) {
                if (!"appId".equalsIgnoreCase(key)) {
                    params.putString(key, uri.getQueryParameter(key));
                }
            }

            // When a user is logged in, the encoded string "userId=<id>" is added as the query
            // parameter.
            if (UserInfoManager.getInstance().getNowUser(this) != null) {
                userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                String query = Uri.encode("userId=" + userId);
                params.putString("query", query);
            }

            System.out.println("bundleParams====" + params);
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, params);    //调用SDK接口，启动小应用

            // Also sends the encoded user id to the top H5 page, if there is one. When nobody is
            // logged in, userId keeps its previous value.
            H5Service h5Service = MPFramework.getExternalService(H5Service.class.getName());
            H5Page h5Page = h5Service.getTopH5Page();//获取当前处于栈顶的H5Page
            if (h5Page != null) {
                JSONObject jo = new JSONObject();
                String query = Uri.encode("userId=" + userId);
                jo.put("key", query);
                h5Page.getBridge().sendDataWarpToWeb("nativeToTiny", jo, null);//给栈顶的H5Page发送消息
                System.out.println("nativeToTiny==========");
            }

            closeUnity();
        } else {

            if (isHttpUrl(qrcoderesult)) {

                Bundle param = new Bundle();

                param.putString("url", qrcoderesult);

                param.putBoolean("hiddenNavigation", false);
                if (applicationContext.getTopApplication() != null) {
                    curId = applicationContext.getTopApplication().getAppId();
                }
                applicationContext.startApp(curId, "33330006", param);

            } else {

                // Text that is not a URL is passed to the launched app under qrcoderesult,
                // together with the fixed appId set here.
                Bundle param = new Bundle();

                param.putString("appId", "20190401");
                param.putString("qrcoderesult", qrcoderesult);
                param.putBoolean("hiddenNavigation", false);
                if (applicationContext.getTopApplication() != null) {
                    curId = applicationContext.getTopApplication().getAppId();
                }
                applicationContext.startApp(curId, "33330006", param);

            }
            closeUnity();
        }

    }

    /**
     * Records the Unity page mode and sets the title bar, photo button and clean-close button to
     * match, on the UI thread. LoginSuccess only logs and leaves the mode unchanged.
     */
    @Subscribe
    public void onEventMainThread(ChangePageEvent event) {
        String mode = event.getMode();
        System.out.println("=======onEventMainThread====event" + mode);
        this.runOnUiThread(() -> {
            switch (mode) {
                case "ScanePage":
                    type = "ScanePage";
                    rl_title.setVisibility(View.VISIBLE);
                    iv_other_left.setVisibility(View.GONE);
                    break;
                case "QRScane":
                    type = "QRScane";
                    rl_title.setVisibility(View.VISIBLE);
                    tv_photo.setVisibility(View.VISIBLE);
                    iv_other_left.setVisibility(View.GONE);
                    break;
                case "ARScane":
                    type = "ARScane";
                    rl_title.setVisibility(View.VISIBLE);
                    tv_photo.setVisibility(View.GONE);

                    iv_other_left.setVisibility(View.GONE);
                    break;
                case "ShowPage":
                    type = "ShowPage";
                    rl_title.setVisibility(View.GONE);
                    iv_other_left.setVisibility(View.VISIBLE);
                    break;
                case "VideoPage":
                    type = "VideoPage";
                    rl_title.setVisibility(View.GONE);
                    iv_other_left.setVisibility(View.GONE);
                    break;
                case "LoginSuccess":

                    System.out.println("========loginsuccesss====event");

                    break;
            }

        });


    }


    /**
     * 判断是否为HttpUrl
     */
    public static boolean isHttpUrl(String urlStr) {
        if (urlStr.startsWith("http://") || urlStr.startsWith("https://") || urlStr.startsWith("ftp://")) {
            return true;
        }
        return false;
    }

    /**
     * 是否为本应用自己的网页：主机为网页主机或网关主机
     */
    private static boolean isOwnPage(String urlStr) {
        String host = Uri.parse(urlStr).getHost();
        return isHttpUrl(urlStr) && host != null && (host.equals(Uri.parse(ApiData.WEB_HOST).getHost())
                || host.equals(Uri.parse(RpcServiceImpl.gateway()).getHost()));
    }

    /**
     * 选择图片
     */
    private void pickImageFromGallery(){
        // Asks for storage permission first. When it is granted, the picker opens with
        // ACTION_GET_CONTENT before KitKat and with ACTION_PICK on the media store images after
        // it. A denial shows a toast.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if(granted){
                        Intent intent;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                        }else{
                            intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        }
                        startActivityForResult(intent,REQUEST_CODE_PHOTO);
                    }else{
                        runOnUiThread(() -> Toast.makeText(MainActivity.this, "请开启存储权限，以便正常使用此功能", Toast.LENGTH_SHORT).show());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            if(requestCode == REQUEST_CODE_PHOTO){
                Uri uri = data.getData();
                scanFromUri(uri);
            }
        }
    }
    /**
     * Decodes the image on the calling thread and runs the scan on a scheduler thread. A hit is
     * posted as ScanCodeSuccessEvent and routed like a camera scan, and a miss shows a toast on
     * the UI thread.
     */
    private void scanFromUri(final Uri uri) {

        final Bitmap bitmap = Utils.uri2Bitmap(this, uri);
        if (bitmap == null) {
            Toast.makeText(MainActivity.this, "图片读取失败", Toast.LENGTH_SHORT).show();
        } else {
            TaskScheduleService taskService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            taskService.parallelExecute(new Runnable() {
                @Override
                public void run() {
                    MaScanEngineService maScanEngineService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MaScanEngineService.class.getName());
                    MaScanResult result = maScanEngineService.process(bitmap);
                    if (result != null) {
                        EventBus.getDefault().post(new ScanCodeSuccessEvent(result.text));
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "照片中未识别到二维码", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }, "scanFromUri");
        }
    }
    private int index = 0;

    /**
     * Uploads the newest record in today's step array if its sportDate is at least 1000 ms after
     * updateTime. On success it calls itself again, and the repeat stops once no newer record
     * exists.
     */
    private void updateStep() {
        Log.e("xxxx===", "====updateStep===");
        if (iSportStepInterface != null) {
            try {
                JSONArray jsonArray = new JSONArray(iSportStepInterface.getTodaySportStepArray());
                Log.e("xxxx===", "====updateStep==jsonArray="+jsonArray.toString());
                if (jsonArray.length() > 0) {
                    // Only the last element of the array is used, as the latest record.
                    org.json.JSONObject jsonObject = (org.json.JSONObject) jsonArray.get(jsonArray.length()-1);
                    final String s = (String) jsonObject.get("today");
                    final long signTime = (long) jsonObject.get("sportDate");
                    Log.e("xxxx===", "====updateStep==signTime - updateTime="+(signTime - updateTime));
                    // Example: updateTime 10000 and sportDate 10800 differ by 800, so nothing is
                    // sent. A sportDate of 11000 differs by 1000 and is sent.
                    if ((signTime - updateTime) >= 1000) {
                        final String workCount = "";
                        final String dayWalk = "" + ((Integer) jsonObject.get("stepNum")).intValue();
                        // Converts the km string to whole meters: "2.345" times 1000 gives 2345.
                        // intValue drops any fraction.
                        final String dayLength = "" + new BigDecimal((String) jsonObject.get("km")).multiply(new BigDecimal(1000)).intValue();
                        final String dayHot = "";
                        // updateTime is moved forward before the upload, so a failed call does not
                        // resend the same record.
                        updateTime = signTime;

                        if(isLogin()){
                            taskService.parallelExecute(() -> {
                                        try {
                                            EsDowalkupifM1PostReq req = new EsDowalkupifM1PostReq();
                                            req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                                            req.walkCount = workCount;
                                            req.signTime = "" + signTime;
                                            req.dayWalk = dayWalk;
                                            req.dayLength = dayLength;
                                            req.dayHot = dayHot;
                                            req.deviceName = "Android";
                                            BaseModel result = stepClient.esDowalkupifM1Post(req);
                                            Log.e("xxxx===", "====updateStep==result="+result.code);
                                            if ("0".equals(result.code)) {
                                                runOnUiThread(() -> {
                                                            updateStep();
                                                        }
                                                );
                                            }
                                        } catch (RpcException e) {
                                        }
                                    }
                                    , "rpc-post");
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Sends the latest record on every polling tick without the time gate and without changing
     * updateTime. Nothing is done with the result.
     */
    private void updateStepNum() {
        Log.e("xxxx===", "====updateStepNum===");
        if (iSportStepInterface != null) {
            try {
                JSONArray jsonArray = new JSONArray(iSportStepInterface.getTodaySportStepArray());
                Log.e("xxxx===", "====updateStepNum==jsonArray="+jsonArray.toString());
                if (jsonArray.length() > 0) {
                    org.json.JSONObject jsonObject = (org.json.JSONObject) jsonArray.get(jsonArray.length()-1);
                    final String s = (String) jsonObject.get("today");
                    final long signTime = (long) jsonObject.get("sportDate");
                    Log.e("xxxx===", "====updateStepNum==signTime - updateTime="+(signTime - updateTime));
                    final String workCount = "";
                    final String dayWalk = "" + ((Integer) jsonObject.get("stepNum")).intValue();
                    final String dayLength = "" + new BigDecimal((String) jsonObject.get("km")).multiply(new BigDecimal(1000)).intValue();
                    final String dayHot = "";

                    if(isLogin()){
                        taskService.parallelExecute(() -> {
                                    try {
                                        EsDowalkupifM1PostReq req = new EsDowalkupifM1PostReq();
                                        req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                                        req.walkCount = workCount;
                                        req.signTime = "" + signTime;
                                        req.dayWalk = dayWalk;
                                        req.dayLength = dayLength;
                                        req.dayHot = dayHot;
                                        req.deviceName = "Android";
                                        BaseModel result = stepClient.esDowalkupifM1Post(req);
                                        Log.e("xxxx===", "====updateStepNum==result="+result.code);
                                        if ("0".equals(result.code)) {
                                            runOnUiThread(() -> {
                                                    }
                                            );
                                        }
                                    } catch (RpcException e) {
                                    }
                                }
                                , "rpc-post");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * For a logged-in user, fetches the unread count and applies it to the home and mine tabs, the
     * launcher badge and the red dot. A count that fails to parse is treated as 0.
     */
    private void updateReadNum() {
        if (isLogin()) {
            taskService.parallelExecute(() -> {
                        try {
                            EsGetunreadifM1PostReq req = new EsGetunreadifM1PostReq();
                            req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                            BaseModel result = homeClient.esGetunreadifM1Post(req);
                            if ("0".equals(result.code)) {
                                final UnReadBean unReadBean = gson.fromJson(result.data, UnReadBean.class);
                                runOnUiThread(() -> {
                                            int num = 0;
                                            try {
                                                num = Integer.parseInt(unReadBean.getUnReadCount());
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            if (homeFragment != null) {
                                                homeFragment.setNum(num);
                                            }
                                            if (mineFragment != null) {
                                                mineFragment.setNum(num);
                                            }
                                            // Clears the badge before applying the new count. With
                                            // a count of 0 the red dot is hidden.
                                            ShortcutBadger.removeCount(this);
                                            ShortcutBadger.applyCount(this, num);
                                            if (num > 0) {
                                                vRed.setVisibility(View.VISIBLE);
                                            } else {
                                                vRed.setVisibility(View.GONE);
                                            }
                                        }
                                );
                            }
                        } catch (RpcException e) {
                        }
                    }
                    , "rpc-post");
        }
    }

    @Override
    public void onBackPressed() {
        // On the shop tab, the web page may consume back. The app exits only when webBack returns
        // false.
        if (llMenu4.isSelected() && shopFragment != null) {
            if (!shopFragment.webBack()) {
                quitApp();
            }
        } else {
            quitApp();
        }
    }

    /**
     * Example: a press at 10000 ms with lastEventTime 0 shows the toast and records 10000. A
     * second press at 11500 is 1500 ms later, which is within 3000, so every activity is popped
     * and the process is killed.
     */
    private void quitApp() {
        long currentEventTime = System.currentTimeMillis();
        if (currentEventTime - lastEventTime > TIME_TO_WAIT) {
            showToast("请再按一次Back键退出!");
            lastEventTime = currentEventTime;
        } else {
            CustomActivityManager.getInstance().popAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
            Runtime.getRuntime().gc();
        }
    }

    private AUNoticeDialog mInstallDialog;

    /**
     * 安装
     *
     * @param apkPath 安装包本地路径
     */
    public void showInstallDialog(final String apkPath, boolean isForce) {
        mInstallDialog = new AUNoticeDialog(this, "安装新版本", "本地存储路径："
                + apkPath, "安装", isForce ? "" : "取消", !isForce);
        mInstallDialog.setCancelable(!isForce);
        mInstallDialog.setPositiveListener(() -> UpdateUtils.installApk(apkPath));
        mInstallDialog.show();
    }

    private AUNoticeDialog mDownloadDialog;

    /**
     * 显示应用下载提示
     *
     * @param isForce 是否强制下载
     */
    public void showDownloadDialog(final ClientUpgradeRes clientUpgradeRes, boolean isForce) {
        final String title = "升级";
        mDownloadDialog = new AUNoticeDialog(this, title, clientUpgradeRes.guideMemo,"升级",
                isForce ? "" : "取消", !isForce);
        mDownloadDialog.setCancelable(!isForce);
        mDownloadDialog.setPositiveListener(() -> {
            final String apkurl = clientUpgradeRes.downloadURL;
            System.out.println("===========apkurl======" + apkurl);
            downloadNewApk(apkurl);
        });

        mDownloadDialog.show();
    }

    /**
     * 显示应用进度条对话框
     */
    public void showDownloadProgressDialog() {
        // Resets the bar to 0 so a new download does not show the previous progress.
        mDownloadProgressBar.setProgress(0);
        mDownloadProgressDialog.show();
    }

    /**
     * 更新应用下载进度
     *
     * @param percent 进度
     */
    public void updateDownloadProgressDialog(int percent) {
        mDownloadProgressBar.setProgress(percent);
    }

    /**
     * 显示应用下载进度,关闭对话框
     */
    public void cancelDownloadProgressDialog() {
        mDownloadProgressBar.setProgress(0);
        mDownloadProgressDialog.cancel();
    }

    /**
     * Uses its own horizontal ProgressDialog and downloads on a new thread, passing the dialog to
     * the downloader. After a 1000 ms pause it dismisses the dialog and starts the install. Any
     * exception dismisses the dialog and shows a failure toast on the UI thread.
     */
    private void downloadNewApk(final String url) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(true);
        dialog.setProgressNumberFormat(null);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载更新");
        dialog.show();
        new Thread(){
            @Override
            public void run() {
                try {
                    DownloadManager.getFileFromServer(MainActivity.this, url, dialog);
                    sleep(1000);
                    dialog.dismiss(); // 结束掉进度条对话框
                    UpdateUtil.install(MainActivity.this, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        Toast.makeText(MainActivity.this, "下载更新失败", Toast.LENGTH_SHORT).show();
                    });
                }
            }
        }.start();
    }

    /**
     * 启动小程序
     */
    private void openTinyAppScan(String appId) {

        Bundle bundle = new Bundle();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, bundle);
    }
    /**
     * 隐私政策
     */
    private void checkPrivacy(){
        boolean isAgree = SPUtil.getBoolean(this,"key_privacy");
        if(!isAgree){
            showPrivacyDialog();
        }
    }
    /**
     * Builds the consent text with two clickable links, each opening its document through startApp
     * with a different key.
     */
    private void showPrivacyDialog(){

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_policy, null);

        TextView tv_tips = view.findViewById(R.id.tv_tips);
        String link_protecol = "用户许可协议";
        String link_privacy = "隐私政策";
        String tips = "请您仔细阅读并同意" + link_protecol + "和" + link_privacy;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
        // Example: the text begins with nine characters before the first link, so index1 is 9 and
        // the first span covers 9 to 15. The link text "和" sits at 15, so index2 is 16 and the
        // second span covers 16 to 20.
        int index1 = tips.indexOf(link_protecol);
        int index2 = tips.indexOf(link_privacy);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Bundle protocol2 = new Bundle();
                protocol2.putString("key", "protocol2");
                MainActivity.this.applicationContext.startApp(curId, "33330005", protocol2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4896fa")); //设置文本颜色

            }
        }, index1, index1 + link_protecol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Bundle protocol3 = new Bundle();
                protocol3.putString("key", "protocol3");
                applicationContext.startApp(curId, "33330005", protocol3);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4896fa")); //设置文本颜色

            }
        }, index2, index2 + link_privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_tips.setText(spannableStringBuilder);
        // Without LinkMovementMethod, the ClickableSpans would be drawn but would not react to
        // taps.
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());

        // The dialog cannot be dismissed by back or outside taps. Declining finishes the activity,
        // and accepting saves the flag so the dialog does not appear again.
        new AlertDialog.Builder(this)
                .setView(view)
                .setTitle("欢迎使用E-Sports")
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SPUtil.saveboolean(MainActivity.this, "key_privacy", true);
                    }
                })
                .setCancelable(false)
                .create().show();

    }

    /**
     * Handles broadcasts on the home action. The type extra selects a tab, and LoginSuccess opens
     * the tab recorded in setTabAfterLogin when the esportsLogin preference is false.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            String action = intent.getAction();
            System.out.println("======onReceive====" + type + "====" + action);
            if ("activity".equals(type)) {
                onClick(llMenu2);
            } else if ("info".equals(type)) {
                onClick(llMenu3);
            } else if ("home".equals(type)) {
                onClick(llMenu1);
            } else if ("LoginSuccess".equals(type)) {
                System.out.println("======onReceive===LoginSuccess===callback==" + setTabAfterLogin);
                if (!SPUtil.getBoolean(MainActivity.this, "esportsLogin")) {
                    // Only the shop value 4 and the mine value 5 cause a switch. Values 0, 1 and 2
                    // leave the current tab unchanged.
                    if (setTabAfterLogin == 4) {
                        onClick(llMenu4);
                    } else if (setTabAfterLogin == 5) {
                        onClick(rlMenu5);
                    }
                }
            }
        }
    }

    /**
     * Tab to open after login: 0 means none, 1 is home, 2 is activity, 4 is shop and 5 is mine.
     * onClick and onH5ApiCall set it.
     */
    int setTabAfterLogin = 0;

}
