/*
 * Runs the launcher splash screen. postInit finds the views by resource name and asks for storage
 * permission. When permission is granted it creates the app directories, picks a saved splash item
 * (image, video or GIF) and shows it with a skip button. Every exit path ends in goMain, which
 * runs at most once because of the shared close flag. goMain cancels the pending timer, releases
 * the MediaPlayer, starts the next app and finishes the activity. A tap on the splash by a
 * logged-in user instead opens a target built from the item's jump type and sets close, so later
 * goMain calls do nothing.
 */
package com.zenvabex.asiangameshz.launcher;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.framework.LauncherActivityAgent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.zenvabex.asiangameshz.api.config.ProjectConfig;
import com.zenvabex.asiangameshz.api.model.BootupAnimationListBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILFactoryUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILoader;
import com.zenvabex.asiangameshz.ui.login.LoginActivity;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * One agent is attached to the launcher activity. Its fields hold state shared by the permission
 * callback, the delayed splash runnable, the click listeners and the lifecycle callbacks, all of
 * which run through the same Handler and views.
 */
public class MockLauncherActivityAgent extends LauncherActivityAgent {
    private Activity activity;
    private MicroApplicationContext microApplicationContext;
    private SurfaceView vLoading;
    private ImageView ivLoading;
    private GifImageView givLoading;
    private TextView tvAd;
    private TextView tvSkip;
    private RelativeLayout rlBg;
    /**
     * "pic", "video" or "gif" selects the display branch in startLoadingAnim. The empty string
     * means no usable splash item, so only the timed exit runs.
     */
    private String loadingType = "";
    private MediaPlayer player;
    private SurfaceHolder holder;
    /**
     * Becomes true only once the player is prepared, so onResume never calls start on a player
     * that is not ready.
     */
    private boolean start = false;
    /**
     * Name of the splash file, which is appended directly to ProjectConfig.DIR_LOADING to form the
     * path to load.
     */
    private String fileName = "";

    /**
     * Kept as a field, so a tap with no top application reuses the id from an earlier tap, or ""
     * if there was none.
     */
    private String curId = "";
    private Handler mHandler = new Handler();
    /**
     * Shared guard. It is set by goMain or by a handled splash tap, and once true every later
     * goMain call returns at once.
     */
    private boolean close = false;
    /**
     * The single timed exit. Every delayed fallback posts this same instance, so one
     * removeCallbacks(runnable) cancels whichever one is pending.
     */
    Runnable runnable = () -> goMain();

    @Override
    public void preInit(Activity activity) {
        super.preInit(activity);
        this.activity = activity;
    }

    /**
     * 在Activity#onCreate(android.os.Bundle)中执行。
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Logs the incoming Bundle serialized with Gson, which may be null on a first launch.
        Log.e("mocklauncher","======LauncherApp=======onCreate====bundle="+new Gson().toJson(bundle));
    }

    /**
     * 在Activity#onCreate(android.os.Bundle)中setContentView()之后执行。
     * 每个Activity有一个独立的MockLauncherActivityAgent。一般每个Activity只需要实现这些方法中的一部分。来作为这个Activity的agent。
     */
    @Override
    public void postInit(Activity activity) {
        super.postInit(activity);
        this.activity = activity;
         // The micro-application context is cached here because the click listeners later use it
         // to start the target app.
         microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
        // Ids are looked up by name at runtime, so a missing id resolves to 0 and the matching
        // findViewById below returns null.
        int vLoadingId = application.getResources().getIdentifier("v_loading", "id", application.getPackageName());
        int ivLoadingId = application.getResources().getIdentifier("iv_loading", "id", application.getPackageName());
        int givLoadingId = application.getResources().getIdentifier("giv_loading", "id", application.getPackageName());
        int tvAdId = application.getResources().getIdentifier("tv_ad", "id", application.getPackageName());
        int tvSkipId = application.getResources().getIdentifier("tv_skip", "id", application.getPackageName());
        int rlBgId = application.getResources().getIdentifier("rl_bg", "id", application.getPackageName());

        vLoading = activity.findViewById(vLoadingId);
        ivLoading = activity.findViewById(ivLoadingId);
        givLoading = activity.findViewById(givLoadingId);
        tvAd = activity.findViewById(tvAdId);
        tvSkip = activity.findViewById(tvSkipId);
        rlBg = activity.findViewById(rlBgId);

        // Every splash path depends on this callback. Granted runs the full setup, while denied
        // skips directory creation and the splash entirely.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {//全部同意后调用
                initFileDir();
                initLoadingAnim();
            } else {//只要有一个拒绝
                // Denied: no listeners are set and the skip button is never shown, so the only
                // exit is goMain after 3000 ms.
                mHandler.postDelayed(runnable, 3000);//全拒绝后跳转到对应页面
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only video needs pausing. If player was never created or was already released, the call
        // throws and the catch absorbs it.
        if ("video".equals(loadingType)) {
            try {
                if (player.isPlaying()) {
                    player.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start check keeps a resume that arrives before preparation finishes from starting
        // the player early.
        if ("video".equals(loadingType) && start) {
            try {
                if (!player.isPlaying()) {
                    player.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the tap handler for one splash item. The top-level jump type picks the target and its
     * Bundle parameters. Each handled branch starts the app, sets close, cancels the exit timer
     * and finishes the activity after 2000 ms. Unhandled types leave close false, so the splash
     * keeps running.
     */
    private View.OnClickListener createOnClickListener(BootupAnimationListBean bootupAnimationListBean) {
        return v -> {
            // Taps are ignored while no user is logged in, and the timer or skip button still ends
            // the splash.
            if (null == UserInfoManager.getInstance().getNowUser(activity)) {
                // 未登录时点击不做处理
            } else {
                // Jump type 3 goes one level deeper: the nested activity's own jump type (1 to 4)
                // selects either an app id or a URL to pass.
                if (3 == bootupAnimationListBean.getJumpType()) {
                    //活动
                    Bundle param = new Bundle();
                    if (1 == bootupAnimationListBean.getActActivity().getJumpType()) {
                        param.putString("appId", "20190301");
                        param.putBoolean("hiddenNavigation", true);
                    } else if (2 == bootupAnimationListBean.getActActivity().getJumpType()) {
                        param.putString("url", bootupAnimationListBean.getActActivity().getLinkUrl());
                        param.putBoolean("hiddenNavigation", false);
                        param.putBoolean("canShare", true);
                        param.putBoolean("canCollection", true);
                    } else if (3 == bootupAnimationListBean.getActActivity().getJumpType()) {
                        param.putString("appId", bootupAnimationListBean.getActActivity().getAppId());
                        param.putBoolean("hiddenNavigation", true);
                    } else if (4 == bootupAnimationListBean.getActActivity().getJumpType()) {
                        param.putString("url", bootupAnimationListBean.getActActivity().getPayLink());
                        param.putBoolean("ali", true);
                    } else {
                        // Returning here skips the startApp call, the close flag and the release
                        // block below. An unknown nested type therefore leaves the splash running
                        // as if nothing was tapped.
                        return;
                    }
                    // Reached only after one of the four nested types has filled the Bundle, so
                    // actId and backToMain are added to every launched activity target.
                    param.putString("actId", bootupAnimationListBean.getActActivity().getId());
                    param.putBoolean("backToMain", true);
                    // The currently visible app becomes the source id for startApp. If there is
                    // none, the previous value of curId stays.
                    ActivityApplication curApp = microApplicationContext.getTopApplication();
                    if (curApp != null) {
                        curId = curApp.getAppId();
                    }
                    // Each tap target in this method is launched through the same app id, and the
                    // Bundle built above tells that app what to show.
                    microApplicationContext.startApp(curId, "33330006", param);
                    // close is set before the timer is cancelled, so a skip tap, GIF end or video
                    // completion arriving in the next 2000 ms finds goMain already closed.
                    close = true;
                    mHandler.removeCallbacks(runnable);
                    mHandler.postDelayed(() -> activity.finish(), 2000);
                } else if (5 == bootupAnimationListBean.getJumpType()) {
                    //文章
                    Bundle param = new Bundle();
                    // Info type 1 builds the article URL from the article id and the current
                    // user's id. The user was checked for null at the start of this listener, so
                    // getNowUser is expected to return it again here.
                    if (1 == bootupAnimationListBean.getInformationManage().getInfoType()) {
                        param.putString("url", "https://api.example/sharePages/inforDetail.html?inforId=" + bootupAnimationListBean.getInformationManage().getId() + "&userId=" + UserInfoManager.getInstance().getNowUser(activity).getEs_user().getId());
                    } else if (2 == bootupAnimationListBean.getInformationManage().getInfoType()) {
                        param.putString("url", bootupAnimationListBean.getInformationManage().getInforLink());
                    } else {
                        param.putString("url", bootupAnimationListBean.getInformationManage().getBroLink());
                    }
                    param.putString("inforId", bootupAnimationListBean.getInformationManage().getId());
                    param.putBoolean("hiddenNavigation", false);
                    param.putBoolean("canShare", true);
                    param.putBoolean("canCollection", true);
                    param.putBoolean("backToMain", true);
                    ActivityApplication curApp = microApplicationContext.getTopApplication();
                    if (curApp != null) {
                        curId = curApp.getAppId();
                    }
                    microApplicationContext.startApp(curId, "33330006", param);
                    close = true;
                    mHandler.removeCallbacks(runnable);
                    mHandler.postDelayed(() -> activity.finish(), 2000);
                } else if (4 == bootupAnimationListBean.getJumpType()) {
                    //福利活动
                    Bundle param = new Bundle();
                    // A welfare activity always opens a fixed app id and passes the welfare item's
                    // id as welId.
                    param.putString("appId", "20192274");
                    param.putString("welId", bootupAnimationListBean.getAsianWelfareActivity().getId());
                    param.putBoolean("hiddenNavigation", true);
                    param.putBoolean("backToMain", true);
                    ActivityApplication curApp = microApplicationContext.getTopApplication();
                    if (curApp != null) {
                        curId = curApp.getAppId();
                    }
                    microApplicationContext.startApp(curId, "33330006", param);
                    close = true;
                    mHandler.removeCallbacks(runnable);
                    mHandler.postDelayed(() -> activity.finish(), 2000);
                } else if (2 == bootupAnimationListBean.getJumpType()) {
                    //h5
                    Bundle param = new Bundle();
                    param.putString("url", bootupAnimationListBean.getLink());
                    param.putBoolean("hiddenNavigation", false);
                    param.putBoolean("canShare", false);
                    param.putBoolean("canCollection", false);
                    param.putBoolean("backToMain", true);
                    ActivityApplication curApp = microApplicationContext.getTopApplication();
                    if (curApp != null) {
                        curId = curApp.getAppId();
                    }
                    microApplicationContext.startApp(curId, "33330006", param);
                    close = true;
                    mHandler.removeCallbacks(runnable);
                    mHandler.postDelayed(() -> activity.finish(), 2000);
                }
            }
            // The player is released only when a target was actually launched. Ignored taps and
            // unknown types leave playback running.
            if (close) {
                releasePlayer();
            }
        };
    }

    /**
     * 初始化闪屏页的动画文件
     *
     */
    private void initLoadingAnim() {
        // The saved item under "key_loading" takes priority. The default item is used only when
        // the saved one is missing, for example a first launch with only a default stored.
        BootupAnimationListBean loadingBean = (BootupAnimationListBean) SPUtil.getObjectFromShare(activity, "key_loading");
        BootupAnimationListBean defalutLoadingBean = (BootupAnimationListBean) SPUtil.getObjectFromShare(activity, "key_loading_default");
        // For each item, the animation type sets both loadingType and which of the three views
        // receives the tap listener.
        if (loadingBean != null) {
            fileName = loadingBean.getName();
            switch (loadingBean.getAnimationType()) {
                case 1:
                    //图片
                    loadingType = "pic";
                    ivLoading.setOnClickListener(createOnClickListener(loadingBean));
                    break;
                case 2:
                    //视频
                    loadingType = "video";
                    vLoading.setOnClickListener(createOnClickListener(loadingBean));
                    break;
                case 3:
                    //gif
                    loadingType = "gif";
                    givLoading.setOnClickListener(createOnClickListener(loadingBean));
                    break;
                // An unknown animation type still sets fileName but leaves loadingType empty, so
                // startLoadingAnim takes the empty branch and the 3000 ms timer.
                default:
                    break;
            }
        } else if (defalutLoadingBean != null) {
            fileName = defalutLoadingBean.getName();
            switch (defalutLoadingBean.getAnimationType()) {
                case 1:
                    //图片
                    loadingType = "pic";
                    ivLoading.setOnClickListener(createOnClickListener(defalutLoadingBean));
                    break;
                case 2:
                    //视频
                    loadingType = "video";
                    vLoading.setOnClickListener(createOnClickListener(defalutLoadingBean));
                    break;
                case 3:
                    //gif
                    loadingType = "gif";
                    givLoading.setOnClickListener(createOnClickListener(defalutLoadingBean));
                    break;
                default:
                    break;
            }
        } else {
            //赋值空跳转
            loadingType = "";
        }

        // The skip button works for every type, including the empty one, but it only becomes
        // visible when loadingType is non-empty.
        tvSkip.setOnClickListener(v -> goMain());

        // Runs only after the storage permission is granted and the directories exist, so
        // DIR_LOADING is there before any file is read from it.
        startLoadingAnim();
    }

    private void startLoadingAnim() {
        // The whole display step is posted 1000 ms after the permission result. With a 3000 ms
        // timer, an image splash ends about 4000 ms after permission is granted.
        rlBg.postDelayed(() -> {
            // With no splash content the skip button stays hidden, so the 3000 ms timer is the
            // only exit.
            if (!TextUtils.isEmpty(loadingType)) {
                tvSkip.setVisibility(View.VISIBLE);
            }

            // The video branch shows only the SurfaceView and turns the background black, so any
            // cropped or letterboxed area around the video shows black.
            if ("video".equals(loadingType)) {
                ivLoading.setVisibility(View.GONE);
                givLoading.setVisibility(View.GONE);
                vLoading.setVisibility(View.VISIBLE);
                rlBg.setBackgroundColor(Color.parseColor("#000000"));

                holder = vLoading.getHolder();

                // The surface is created later on the main thread, after this block has assigned
                // player. The null check covers a player already released by goMain.
                holder.addCallback(new SurfaceHolder.Callback() {
                    @Override

                    public void surfaceCreated(SurfaceHolder holder) {
                        if (player != null) {
                            player.setDisplay(holder);
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {

                    }
                });
                holder.setKeepScreenOn(true);

                // A new player is created on each run of this block; releasePlayer frees it and
                // sets the field back to null.
                player = new MediaPlayer();
                // Both channels are set to volume 0, so the splash video plays silently.
                player.setVolume(0, 0);
                player.setLooping(false);
                player.setAudioStreamType(AudioManager.STREAM_ALARM);
                // Scaling is applied once the player is prepared, and start is set before playback
                // begins, so onResume can restart a paused video from then on.
                player.setOnPreparedListener(mp -> {
                    player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    start = true;
                    if (!player.isPlaying()) {
                        player.start();
                    }
                });

                // The end of the video ends the splash. No timer is posted unless the video cannot be loaded.
                player.setOnCompletionListener(mp -> goMain());

                try {
                    // The path is DIR_LOADING plus fileName joined with no separator, so the
                    // directory constant must end with one.
                    player.setDataSource(ProjectConfig.DIR_LOADING + fileName);
                    player.setLooping(false);
                    player.prepare();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    // A missing or unreadable file falls back to the shared timer, which ends the
                    // splash 3000 ms later.
                    mHandler.postDelayed(runnable, 3000);
                }

            } else if ("gif".equals(loadingType)) {
                ivLoading.setVisibility(View.GONE);
                givLoading.setVisibility(View.VISIBLE);
                vLoading.setVisibility(View.GONE);

                try {
                    GifDrawable gifFromPath = new GifDrawable(ProjectConfig.DIR_LOADING + fileName);
                    // A loop count of 1 plays the GIF once. The animation listener then fires when
                    // that pass ends and leaves the splash.
                    gifFromPath.setLoopCount(1);
                    gifFromPath.addAnimationListener(loopNumber -> goMain());
                    givLoading.setImageDrawable(gifFromPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.postDelayed(runnable, 3000);
                }

            } else if ("pic".equals(loadingType)) {
                ivLoading.setVisibility(View.VISIBLE);
                givLoading.setVisibility(View.GONE);
                vLoading.setVisibility(View.GONE);

                // The image is loaded from the local splash directory, with -1, -1 passed as the
                // loader's size options.
                ILFactoryUtil.getLoader().loadLocal(ivLoading, ProjectConfig.DIR_LOADING + fileName, new ILoader.Options(-1, -1));

                // An image has no natural end, so the 3000 ms timer ends the splash unless a skip
                // or a handled tap comes first.
                mHandler.postDelayed(runnable, 3000);
            } else {
                ivLoading.setVisibility(View.GONE);
                givLoading.setVisibility(View.GONE);
                vLoading.setVisibility(View.GONE);
                // Empty or unknown type: every content view is hidden and only the timer remains.
                mHandler.postDelayed(runnable, 3000);
            }
        }, 1000);
    }

    /**
     * Chooses which target goMain opens. It is true as declared and is not assigned anywhere in
     * this class.
     */
    boolean noLogin = true;//没登录

    /**
     * Safe to call more than once: after the first release the field is null, so later calls do
     * nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Common exit for the timer, the skip button, video completion and the GIF end.
     */
    private void goMain() {
        // Whichever trigger arrives first does the work. Setting close, removing the runnable and
        // releasing the player keep the other triggers from starting a second app.
        if (!close) {
            close = true;
            mHandler.removeCallbacks(runnable);
            releasePlayer();

            // Starts a fixed app with key "loginToHome", using the current top app as the source
            // id, or "" if there is none.
            if (noLogin) {
                MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                String curId = "";
                ActivityApplication curApp = context.getTopApplication();
                if (curApp != null) {
                    curId = curApp.getAppId();
                }
                String appId = "33330010";
                Bundle bundle = new Bundle();
                bundle.putString("key", "loginToHome");
                context.startApp(curId, appId, bundle);
                // The activity is finished 2000 ms after startApp rather than at once, giving the
                // started app time to come up first.
                mHandler.postDelayed(() -> activity.finish(), 2000);
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                mHandler.postDelayed(() -> activity.finish(), 2000);
            }
        }
    }

    /**
     * Called only after the storage permission is granted. Each directory is created with mkdirs,
     * which also creates missing parents, and only when it does not already exist. The boolean
     * result is not checked, so a failed creation goes unnoticed here.
     */
    public void initFileDir() {
        //app内使用目录
        File appFile = new File(ProjectConfig.APP_PATH);
        if (!appFile.exists()) {
            appFile.mkdirs();
        }
        //缓存目录
        File cacheFile = new File(ProjectConfig.DIR_CACHE);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        //下载升级包目录
        File upDataCacheFile = new File(ProjectConfig.DIR_UPDATE);
        if (!upDataCacheFile.exists()) {
            upDataCacheFile.mkdirs();
        }
        //日志目录
        File logCacheFile = new File(ProjectConfig.LOGCAT_DIR);
        if (!logCacheFile.exists()) {
            logCacheFile.mkdirs();
        }
        //图片目录
        File imageCacheFile = new File(ProjectConfig.DIR_IMG);
        if (!imageCacheFile.exists()) {
            imageCacheFile.mkdirs();
        }
        //视频目录
        File videoCacheFile = new File(ProjectConfig.DIR_VIDEO);
        if (!videoCacheFile.exists()) {
            videoCacheFile.mkdirs();
        }
        //音频目录
        File audioCacheFile = new File(ProjectConfig.DIR_AUDIO);
        if (!audioCacheFile.exists()) {
            audioCacheFile.mkdirs();
        }
        //闪屏动画目录
        File loadingCacheFile = new File(ProjectConfig.DIR_LOADING);
        // The splash directory is created last. startLoadingAnim reads splash files only from this
        // path.
        if (!loadingCacheFile.exists()) {
            loadingCacheFile.mkdirs();
        }
    }
}
