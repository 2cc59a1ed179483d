/*
 * Hosts one H5 page inside an Android activity and wraps it with a native title bar, share sheet,
 * collect toggle and sign-up button. initViews reads the launch extras to pick a content kind
 * ("act", "infor" or "wel") and its id, and rewrites the bundle. It then creates the page through
 * the H5 service and starts background RPC calls that fill share and detail beans, which the
 * title, getShareBean and getH5Url read later. Page bridge actions reach onH5ApiCall only while
 * the activity is resumed; actions that answer later keep the bridge context in a field so upload
 * callbacks can reply. Child activities for camera, album and sign-up report back through
 * onActivityResult, and a receiver registered in initViews and unregistered in onDestroy forwards
 * login success to the page.
 */
package com.zenvabex.asiangameshz.h5.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.util.H5AppInstallStep;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.zenvabex.asiangameshz.api.IDownloadService;
import com.zenvabex.asiangameshz.api.IThirdService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.config.ProjectConfig;
import com.zenvabex.asiangameshz.api.listener.MyDownloadListener;
import com.zenvabex.asiangameshz.api.listener.ThirdListener;
import com.zenvabex.asiangameshz.api.model.ShareBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.api.rpc.H5Client;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetactifcollM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetcancelcollactM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetcollectionactM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetissignM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityMgetconfigactM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetshareactifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.HomeGetshareactsuccessM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.HomeGetshareinfosuccessM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.HomeGetsharewelsuccessM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.InforGetcancelinforM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.InforGetcollectioninforM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.InforGetiinfordeatisM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.InforGetinforifcollM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.InforMgetshareinfoM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.PwelfareGetwelfaredetailsM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.PwelfareGetwelfareshareM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.utils.OssUtil;
import com.zenvabex.asiangameshz.api.utils.TakePhotoUtil;
import com.zenvabex.asiangameshz.h5.R;
import com.zenvabex.asiangameshz.h5.model.ActivityDetailBean;
import com.zenvabex.asiangameshz.h5.model.ActivityShareBean;
import com.zenvabex.asiangameshz.h5.model.CollectionBean;
import com.zenvabex.asiangameshz.h5.model.InforDetailBean;
import com.zenvabex.asiangameshz.h5.model.InforShareBean;
import com.zenvabex.asiangameshz.h5.model.PhotoInfoBean;
import com.zenvabex.asiangameshz.h5.model.SignBean;
import com.zenvabex.asiangameshz.h5.model.WelDetailBean;
import com.zenvabex.asiangameshz.h5.model.WelShareBean;
import com.zenvabex.asiangameshz.h5.util.FileImageUtil;
import com.zenvabex.asiangameshz.h5.util.Utils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.mpaas.nebula.adapter.api.MPaaSNebula;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as click listener for its own title bar views and as ThirdListener, so every share started
 * from the dialog reports success, error or cancel back to onComplete, onError and onCancel below.
 */
public class H5Activity extends BaseCustomActivity implements View.OnClickListener, ThirdListener {
    private TextView tvActivitySign;
    private Gson gson;
    private LinearLayout llAll;
    private ImageView ivLeft;
    private TextView tvTitle;
    private View btnClose;
    private ImageView ivShare;
    private IThirdService shareService;
    private IDownloadService downService;
    private LinearLayout ll_wechat, ll_wechatc, ll_qq, ll_weibo, ll_qzone, ll_ali, ll_copy_url, ll_open_web;
    /**
     * dia_action is built once on the first showActionDialog call and reused; the two progress
     * dialogs are created in initViews.
     */
    private Dialog dia_action, dialog_download, dia_upload;
    /**
     * Holds the most recent bridge context from esportsQuit, esportsShare, takePic, albumPic or
     * esportsUploadImg; the upload callbacks reply through this field, so a newer bridge call
     * replaces the target of a pending reply.
     */
    private H5BridgeContext h5BridgeContext;
    /**
     * shareBeanFromWeb is filled only when the page sends a share with type "3", and getShareBean
     * returns it as is for that type.
     */
    private ShareBean shareBean, shareBeanFromWeb;
    private RelativeLayout rlTitlebar;
    private ImageView ivCollect;
    /**
     * Picture info from the last albumPic call, kept until the crop result arrives so it can be
     * passed on to CreatePicSelectActivity.
     */
    private PhotoInfoBean.InfoBean info;
    private OssUtil ossUtil;
    private String filename;
    /**
     * The six share and detail beans below are written on worker threads by getNetData and stay
     * null until their response arrives with code "0"; getShareBean and getH5Url treat a null
     * detail bean as data not yet loaded.
     */
    private ActivityShareBean activityShareBean;
    private ActivityDetailBean activityDetailBean;
    private InforShareBean inforShareBean;
    private InforDetailBean inforDetailBean;
    private WelShareBean welShareBean;
    private WelDetailBean welDetailBean;
    private MyReceiver receiver;
    private H5Client h5Client;
    private TaskScheduleService taskService;
    private H5Page h5Page;
    private String h5Url;
    /**
     * True between onResume and onPause; while false, onH5ApiCall hands every action to the base
     * class.
     */
    private boolean active = false;
    /**
     * Stays "" unless the extras carry actId, inforId or welId; with "" the title, collect,
     * share-success and URL logic all fall into their default branches.
     */
    private String h5type = "";
    private String id = "";
    /**
     * Set to "3" by albumPic; onActivityResult checks it to decide whether a finished crop is
     * forwarded to CreatePicSelectActivity.
     */
    private String type = "0";
    /**
     * Set by the sign-up click below when it launches a child copy of this activity, so the child
     * does not offer sign-up again.
     */
    private boolean noSign = false;
    private boolean backToMain = false;

    //h5参数     actId  inforId  welId

    public H5Activity() {
        super(R.layout.act_h5);
    }

    /**
     * Binds the title bar and container views that initViews relies on; only the close button gets
     * its listener here, the rest get theirs after the page view is attached.
     */
    @Override
    protected void initialize() {
        tvActivitySign = (TextView) findViewById(R.id.tv_activity_sign);
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        rlTitlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        btnClose = findViewById(R.id.iv_close);
        btnClose.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        //接收登录成功的广播
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach MyReceiver, which then acts only on the extra
        // type "LoginSuccess".
        intentFilter.addAction("com.zenvabex.asiangameshz.home");
        receiver = new MyReceiver();
        registerReceiver(receiver, intentFilter);
        gson = new Gson();
        ossUtil = new OssUtil(this);
        // getExtras can be null; the else branch below substitutes an empty bundle so the later
        // puts and the page creation still work.
        Bundle bundle = getIntent().getExtras();
        dialog_download = DialogUtil.getProgressDialog(this, "正在下载图片");
        dia_upload = DialogUtil.getProgressDialog(this, "正在上传图片");
        shareService = (IThirdService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(IThirdService.class.getName());
        downService = (IDownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(IDownloadService.class.getName());
        if (bundle != null) {
            // The result is set up front so this page returns quitNum to its opener however it
            // finishes. In the opener, the request-code-3 branch of onActivityResult counts it
            // down: a result of "3" makes the first parent finish with "2", the next parent finish
            // with "1", and the one after that reloads instead.
            if (!TextUtils.isEmpty(bundle.getString("quitNum"))) {
                Intent intent = new Intent();
                intent.putExtra("quitNum", bundle.getString("quitNum", "1"));
                setResult(RESULT_OK, intent);
            }
            // Prints every launch extra to stdout for inspection.
            for (String key : bundle.keySet()) {
                System.out.println(key + " " + bundle.get(key));
            }
            // The sign-up launcher stores these flags with putSerializable as Boolean values,
            // which getBoolean still reads back.
            noSign = bundle.getBoolean("noSign", false);
            backToMain = bundle.getBoolean("backToMain", false);
            //global---start
            bundle.putString("sl", "true");
            bundle.putString("es", "false");
            //global---end
            //获取信息的类型
            if (!TextUtils.isEmpty(bundle.getString("actId"))) {
                h5type = "act";
                id = bundle.getString("actId");
            } else if (!TextUtils.isEmpty(bundle.getString("inforId"))) {
                h5type = "infor";
                id = bundle.getString("inforId");
            } else if (!TextUtils.isEmpty(bundle.getString("welId"))) {
                h5type = "wel";
                id = bundle.getString("welId");
            }
            // Four known appIds are turned into a fixed page url; the first drops appId from the
            // bundle, and the other three drop hiddenNavigation so the native title bar is shown.
            String appId = (String) bundle.get("appId");
            if (!TextUtils.isEmpty(appId)) {
                if (appId.equals("20190304")) {
                    bundle.remove("appId");
                    bundle.putString("url", "https://www.h5portal.example/h5/pages/torchActivities/index.html#/");
                } else if (appId.equals("20190306")/*个人中心*/) {
                    bundle.remove("hiddenNavigation");
                    bundle.putString("url", "https://www.h5portal.example/h5/pages/font_me/index.html#/");
                } else if (appId.equals("20192273")/*公益捐赠*/) {
                    bundle.remove("hiddenNavigation");
                    bundle.putString("url", "https://www.h5portal.example/h5/pages/publicWelfare/index.html#/");
                } else if (appId.equals("20193051")/*消息中心*/) {
                    bundle.remove("hiddenNavigation");
                    bundle.putString("url", "https://www.h5portal.example/h5/pages/messageCenter/index.html#/");
                } else {
                    // Any other appId asks Nebula to update that offline app, passing an empty
                    // version string; all three callbacks are empty, so page creation below does
                    // not wait for the update.
                    Map<String, String> map = new HashMap<>();
                    map.put(appId, "");
                    MPaaSNebula.getInstance().startUpdateApp(map, new MPaaSNebula.NebulaAppReady() {
                        @Override
                        public void onReady(String s, boolean b) {

                        }

                        @Override
                        public void prepare(H5AppInstallStep h5AppInstallStep, String s) {
                        }

                        @Override
                        public void onResult(boolean success, boolean isLimit) {
                        }
                    });
                }
            }
        } else {
            bundle = new Bundle();
        }
        // getNetData and the collect checks below use taskService and h5Client, so both must be
        // resolved before getNetData is called.
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = microAppContext.findServiceByInterface(RpcService.class.getName());
        h5Client = rpcService.getRpcProxy(H5Client.class);

        shareBean = new ShareBean();
        // Starts the background share and detail fetches for h5type and id; each reply fills its
        // bean later on a worker thread.
        getNetData();

        // A missing hiddenNavigation counts as false, so the title bar shows unless the launcher
        // hides it; share and collect icons appear only when explicitly enabled.
        if (!bundle.getBoolean("hiddenNavigation", false)) {
            rlTitlebar.setVisibility(View.VISIBLE);
            if (bundle.getBoolean("canShare", false)) {
                ivShare.setVisibility(View.VISIBLE);
            }
            if (bundle.getBoolean("canCollection", false)) {
                ivCollect.setVisibility(View.VISIBLE);
                //可收藏
                if ("act".equals(h5type)) {
                    // Fetches the current collection state only for "act" and "infor"; the icon
                    // stays unselected when the call fails or returns a code other than "0".
                    taskService.parallelExecute(() -> {
                        try {
                            ActivityGetactifcollM1PostReq req = new ActivityGetactifcollM1PostReq();
                            req.userId = getCurrentUserId();
                            req.actId = id;
                            BaseModel result = h5Client.activityGetactifcollM1Post(req);
                            if ("0".equals(result.code)) {
                                CollectionBean collectionBean = gson.fromJson(result.data, CollectionBean.class);
                                // View changes have to run on the main thread, so the parsed state
                                // is posted with runOnUiThread.
                                runOnUiThread(() -> ivCollect.setSelected(collectionBean.isCollection()));
                            }
                        } catch (RpcException e) {
                        }
                    }, "rpc-post");
                } else if ("infor".equals(h5type)) {
                    taskService.parallelExecute(() -> {
                        try {
                            InforGetinforifcollM1PostReq req = new InforGetinforifcollM1PostReq();
                            req.userId = getCurrentUserId();
                            req.inforId = id;
                            BaseModel result = h5Client.inforGetinforifcollM1Post(req);
                            if ("0".equals(result.code)) {
                                CollectionBean collectionBean = gson.fromJson(result.data, CollectionBean.class);
                                runOnUiThread(() -> ivCollect.setSelected(collectionBean.isCollection()));
                            }
                        } catch (RpcException e) {
                        }
                    }, "rpc-post");
                }
            }
        }

        //登录信息
        if (null != UserInfoManager.getInstance().getUserId(this)) {
            bundle.putString("userId", UserInfoManager.getInstance().getNowUser(this).getEs_user().getId());
            bundle.putString("nickName", UserInfoManager.getInstance().getNowUser(this).getEs_user().getNickName());
        }
        // Passed as a string, e.g. a height of 72 becomes "72".
        int statusBar = getStatusBarHeight(this);
        bundle.putString("statusBarHeight", statusBar + "");
        H5Service service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());

        bundle.putString("version", Utils.getVersionName(this));
        // Every bundle entry the page should read, including the url rewrites, flags and user data
        // above, is put in before this call.
        h5Page = service.createPage(this, new H5Bundle(bundle));
        // Clears the WebView cache, including disk files, on every launch so the page is always
        // fetched again.
        h5Page.getWebView().clearCache(true);
        h5Page.getWebView().getSettings().setUseWideViewPort(true);
        h5Page.getWebView().getSettings().setLoadWithOverviewMode(true);
        h5Page.getWebView().getSettings().setLayoutAlgorithm(APWebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        String ua = h5Page.getWebView().getSettings().getUserAgentString();
        System.out.print("=======ua===" + ua);
        // Strips two tokens from the default user agent and appends "AsianGamesHZ" so the page can
        // tell it runs inside this app.
        ua = ua.replace("AliApp(AP/)", " ").replace("AlipayClient", " ");
        h5Page.getWebView().getSettings().setUserAgentString(ua + " " + "AsianGamesHZ");

        //长按图片可保存到本地
        h5Page.getWebView().getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                APHitTestResult result = h5Page.getWebView().getHitTestResult();
                if (null == result) {
                    return false;
                }
                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE: //图片
                        final String saveImgUrl = result.getExtra();
                        Log.e("xxxx", "==================" + new Gson().toJson(result));
                        AlertDialog.Builder builder = new AlertDialog.Builder(H5Activity.this);
                        final String[] mItems = {"保存图片"};

                        builder.setItems(mItems, (dialog1, which) -> {
                            switch (which) {
                                case 0: {
                                    // The file name is the current time in milliseconds plus
                                    // ".png", e.g. "1700000000000.png".
                                    String picName = System.currentTimeMillis() + ".png";
                                    downService.download(saveImgUrl, ProjectConfig.DIR_IMG, picName, new MyDownloadListener() {
                                        @Override
                                        public void onComplete(boolean complete) {
                                            if (complete) {
                                                //通知图库更新
                                                File file = new File(ProjectConfig.DIR_IMG + "/" + picName);
                                                if (file.exists()) {
                                                    showToast("已保存图片到本地");
                                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                            Uri.parse("file://" + file.getAbsolutePath())));
                                                }
                                            }
                                        }
                                    });
                                    break;
                                }
                            }

                        }).create().show();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The page content view fills the container below the title bar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llAll.addView(h5Page.getContentView(), lp);
        // These listeners are attached only after the page exists, because back and collect read
        // h5Page and the collect state.
        ivLeft.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        tvActivitySign.setOnClickListener(this);

        // The close button appears only when the bundle carries a url, including one set above
        // from a known appId.
        if (bundle.getString("url") != null) {
            String url = bundle.getString("url");
            System.out.println("h5====url====>" + url);
            btnClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts two parallel requests for the current kind: share settings and details. The detail
     * reply sets the title, and a failed detail call shows a network-error toast while a failed
     * share call is silent. Unknown kinds start nothing. It runs once from initViews and again
     * after the sign-up child returns with nothing more to close.
     */
    private void getNetData() {
        if ("act".equals(h5type)) {
            taskService.parallelExecute(() -> {
                try {
                    EsGetshareactifM1PostReq req = new EsGetshareactifM1PostReq();
                    req.actId = id;
                    BaseModel result = h5Client.esGetshareactifM1Post(req);
                    if ("0".equals(result.code)) {
                        activityShareBean = gson.fromJson(result.data, ActivityShareBean.class);
                    }
                } catch (RpcException e) {
                }
            }, "rpc-post");
            // Detail reply for an activity; its jumpType and ifSignup decide whether the sign-up
            // button appears.
            taskService.parallelExecute(() -> {
                try {
                    ActivityMgetconfigactM1PostReq req = new ActivityMgetconfigactM1PostReq();
                    req.actId = id;
                    BaseModel result = h5Client.activityMgetconfigactM1Post(req);
                    if ("0".equals(result.code)) {
                        activityDetailBean = gson.fromJson(result.data, ActivityDetailBean.class);
                        runOnUiThread(() -> {
                            tvTitle.setText(activityDetailBean.getActActivity().getName());
                        });

                        //判断是否需要显示立即报名
                        if (activityDetailBean.getActActivity().getJumpType() == 2) {
                            if (activityDetailBean.getActActivity().isIfSignup()) {
                                runOnUiThread(() -> {
                                    if (!noSign) {
                                        tvActivitySign.setVisibility(View.VISIBLE);
                                        taskService.parallelExecute(() -> {
                                            try {
                                                ActivityGetissignM1PostReq signReq = new ActivityGetissignM1PostReq();
                                                signReq.actId = id;
                                                signReq.userId = getCurrentUserId();
                                                BaseModel signResult = h5Client.activityGetissignM1Post(signReq);
                                                if ("0".equals(signResult.code)) {
                                                    SignBean signBean = gson.fromJson(signResult.data, SignBean.class);
                                                    runOnUiThread(() -> {
                                                        tvActivitySign.setText(signBean.isSign() ? "已报名" : "立即报名");
                                                        tvActivitySign.setClickable(!signBean.isSign());
                                                    });
                                                }
                                            } catch (RpcException e) {
                                            }
                                        }, "rpc-post");
                                    }
                                });
                            }
                        }
                    }
                } catch (RpcException e) {
                    runOnUiThread(() -> showToast("网络错误"));
                }
            }, "rpc-post");
        } else if ("infor".equals(h5type)) {
            // Information kind: share settings plus details, where the detail name becomes the
            // title.
            taskService.parallelExecute(() -> {
                try {
                    InforMgetshareinfoM1PostReq req = new InforMgetshareinfoM1PostReq();
                    req.infoId = id;
                    BaseModel result = h5Client.inforMgetshareinfoM1Post(req);
                    if ("0".equals(result.code)) {
                        inforShareBean = gson.fromJson(result.data, InforShareBean.class);
                    }
                } catch (RpcException e) {
                }
            }, "rpc-post");
            taskService.parallelExecute(() -> {
                try {
                    InforGetiinfordeatisM1PostReq req = new InforGetiinfordeatisM1PostReq();
                    req.inforId = id;
                    req.userId = getCurrentUserId();
                    BaseModel result = h5Client.inforGetiinfordeatisM1Post(req);
                    if ("0".equals(result.code)) {
                        inforDetailBean = gson.fromJson(result.data, InforDetailBean.class);
                        runOnUiThread(() -> {
                            tvTitle.setText(inforDetailBean.getInformationManageList().getName());
                        });
                    }
                } catch (RpcException e) {
                    runOnUiThread(() -> showToast("网络错误"));
                }
            }, "rpc-post");
        } else if ("wel".equals(h5type)) {
            // Welfare kind: same pattern, with the welfare activity name as title.
            taskService.parallelExecute(() -> {
                try {
                    PwelfareGetwelfareshareM1PostReq req = new PwelfareGetwelfareshareM1PostReq();
                    req.welId = id;
                    BaseModel result = h5Client.pwelfareGetwelfareshareM1Post(req);
                    if ("0".equals(result.code)) {
                        welShareBean = gson.fromJson(result.data, WelShareBean.class);
                    }
                } catch (RpcException e) {
                }
            }, "rpc-post");
            taskService.parallelExecute(() -> {
                try {
                    PwelfareGetwelfaredetailsM1PostReq req = new PwelfareGetwelfaredetailsM1PostReq();
                    req.welId = id;
                    BaseModel result = h5Client.pwelfareGetwelfaredetailsM1Post(req);
                    if ("0".equals(result.code)) {
                        welDetailBean = gson.fromJson(result.data, WelDetailBean.class);
                        runOnUiThread(() -> {
                            tvTitle.setText(welDetailBean.getAsianWelfareActivity().getName());
                        });
                    }
                } catch (RpcException e) {
                    runOnUiThread(() -> showToast("网络错误"));
                }
            }, "rpc-post");
        }
    }

    /**
     * Routes bridge actions from the page. Actions answered here return true. esportsQuit and
     * h5PageFinished fall through to the final return false. Anything unmatched, or any call while
     * the activity is paused, goes to the base class.
     */
    @Override
    public boolean onH5ApiCall(String action, Bundle param, H5BridgeContext bridgeContext) {
        System.out.println("onH5ApiCall2 action=" + action);
        if (active) {
            if ("esportsQuit".equals(action)) {
                h5BridgeContext = bridgeContext;
                // Goes through onBackPressed, so the page first steps back in its own history
                // before the activity closes.
                onBackPressed();
            } else if ("esportsShare".equals(action)) {
                h5BridgeContext = bridgeContext;
                // Type "3" means the page supplies the share content itself; it is copied into
                // shareBeanFromWeb with type "1". Other types are built later from server data or
                // the image url.
                if (param.getString("type").equals("3")) {
                    shareBeanFromWeb = new ShareBean();
                    shareBeanFromWeb.setType("1");
                    shareBeanFromWeb.setTitle(param.getString("title"));
                    shareBeanFromWeb.setContent(param.getString("content"));
                    shareBeanFromWeb.setImageUrl(param.getString("imgUrl"));
                    shareBeanFromWeb.setUrl(param.getString("url"));
                }
                System.out.println("onH5ApiCall2 shareBeanFromWeb=" + JSONObject.toJSONString(shareBeanFromWeb));
                showActionDialog(param.getString("type"), param.getString("imgUrl"));
                return true;
            } else if ("h5PageFinished".equals(action)) {
                //此处做的动作是不在h5上生成titlebar，专门使用androidpage的
                if (!("act".equals(h5type) || "infor".equals(h5type) || "wel".equals(h5type))) {
                    tvTitle.setText(h5Page.getTitle());
                }
            }
            //拍照
            else if ("takePic".equals(action)) {
                // Without an info object nothing happens, though the call still counts as handled.
                // Otherwise the camera opens after both permissions are granted, and its result
                // comes back under request code 1 to be uploaded.
                JSONObject object = (JSONObject) param.get("info");
                h5BridgeContext = bridgeContext;
                if (object != null) {
                    RxPermissions rxPermissions = new RxPermissions(this);
                    PhotoInfoBean.InfoBean bean = gson.fromJson(object.toJSONString(), PhotoInfoBean.InfoBean.class);
                    rxPermissions
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .subscribe(granted -> {
                                if (granted) {
                                    startActivityForResult(CustomCameraActivity.class, bean, 1);
                                } else {
                                    showToast("请开启相机、存储权限，以便正常使用此功能");
                                }
                            });
                }
                return true;
            }
            //相册照片
            else if ("albumPic".equals(action)) {
                // Album mode keeps the info and sets type to "3", so the crop callback in
                // onActivityResult forwards the picked file to CreatePicSelectActivity under
                // request code 1.
                JSONObject object = (JSONObject) param.get("info");
                h5BridgeContext = bridgeContext;
                PhotoInfoBean.InfoBean bean = gson.fromJson(object.toJSONString(), PhotoInfoBean.InfoBean.class);
                info = bean;
                this.type = "3";
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                TakePhotoUtil.selectFromAlbumCropSpecail(this);
                            } else {
                                showToast("请开启存储权限，以便正常使用此功能");
                            }
                        });
                return true;
            }
            //保存图片
            else if ("saveImg".equals(action)) {
                // Saves the given image url into the app image folder under a millisecond-based
                // name, then asks the media scanner to index it.
                String picName = System.currentTimeMillis() + ".png";
                downService.download(param.getString("imgUrl"), ProjectConfig.DIR_IMG, picName, new MyDownloadListener() {
                    @Override
                    public void onComplete(boolean complete) {
                        if (complete) {
                            //通知图库更新
                            File file = new File(ProjectConfig.DIR_IMG + "/" + picName);
                            if (file.exists()) {
                                showToast("已保存图片到本地");
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" + file.getAbsolutePath())));
                            }
                        }
                    }
                });
                return true;
            }
            //保存到相册
            else if ("downloadPic".equals(action)) {
                // Same download-and-scan steps as saveImg.
                String picName = System.currentTimeMillis() + ".png";
                downService.download(param.getString("imgUrl"), ProjectConfig.DIR_IMG, picName, new MyDownloadListener() {
                    @Override
                    public void onComplete(boolean complete) {
                        if (complete) {
                            //通知图库更新
                            File file = new File(ProjectConfig.DIR_IMG + "/" + picName);
                            if (file.exists()) {
                                showToast("已保存图片到本地");
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" + file.getAbsolutePath())));
                            }
                        }
                    }
                });
                return true;
            }
            //上传图片
            else if ("esportsUploadImg".equals(action)) {
                // imgData is taken as "prefix,base64data", and only the part after the first comma
                // is decoded; e.g. "data:image/png;base64,AAAA" yields "AAAA". The decoded file is
                // uploaded under "donation/<millis>.png".
                h5BridgeContext = bridgeContext;
                String imageData = param.getString("imgData");
                String key = "donation/" + (System.currentTimeMillis() + ".png");
                String filename = FileImageUtil.base64ToFile(imageData.split(",")[1]);
                if (!TextUtils.isEmpty(filename)) {
                    // On success the temporary file is deleted and {"imgUrl": url} is sent on the
                    // UI thread. On upload failure, or when decoding gave no file, the page
                    // receives an empty imgUrl instead.
                    ossUtil.upload(key, filename, new OssUtil.OssListener() {
                        @Override
                        public void onSuccess() {
                            //删除上传的图片
                            File file = new File(filename);
                            if (file.exists()) {
                                file.delete();
                            }
                            //返回服务器图片地址
                            runOnUiThread(() -> {
                                String url = ossUtil.getUrl(key);
                                System.out.println(url);
                                if (h5BridgeContext != null) {
                                    JSONObject result = new JSONObject();
                                    result.put("imgUrl", url);
                                    h5BridgeContext.sendBridgeResult(result);
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            //上传失败返回空地址
                            JSONObject result = new JSONObject();
                            result.put("imgUrl", "");
                            h5BridgeContext.sendBridgeResult(result);
                        }
                    });
                } else {
                    //图片解析失败返回空地址
                    JSONObject result = new JSONObject();
                    result.put("imgUrl", "");
                    bridgeContext.sendBridgeResult(result);
                }
                return true;
            } else if ("esportsOpenMap".equals(action)) {
                // Latitude, longitude and address are passed as strings straight to the map
                // chooser.
                String lat = param.getString("lat");
                String lng = param.getString("lng");
                String address = param.getString("address");
                showOpenMapDialog(lat, lng, address);
                return true;
            } else if ("esportsOpenScan".equals(action)) {
                startActivity(new Intent(this, QRScanActivity.class));
                return true;
            } else if ("esportsLogin".equals(action)) {
                //跳转登录页面
                Bundle bundle = new Bundle();
                bundle.putString("key", "toLogin");
                MicroApplicationContext applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                String curId = "";
                if (applicationContext.getTopApplication() != null) {
                    curId = applicationContext.getTopApplication().getAppId();
                }
                SPUtil.saveboolean(this, "esportsLogin", true);
                applicationContext.startApp(curId, "33330010", bundle);
                return true;
            } else {
                return super.onH5ApiCall(action, param, bridgeContext);
            }
        } else {
            return super.onH5ApiCall(action, param, bridgeContext);
        }
        // Reached only after esportsQuit and h5PageFinished, which handle the action but report it
        // as not consumed.
        return false;
    }

    /**
     * Offers two map choices. Option 0 checks the first package and option 1 the second, and
     * openMapApp gets 0 or 1 to match. If the chosen app is missing, a toast is shown and its
     * store page opens, but only when some activity can handle the market URI. The sheet is
     * dismissed after either choice.
     */
    private void showOpenMapDialog(String lat, String lng, String address) {
        final String[] stringItems = {"使用百度地图导航", "使用高德地图导航"};
        final ActionSheetDialog dialog = new ActionSheetDialog(H5Activity.this, stringItems, null);
        dialog.title("请选择地图").titleTextSize_SP(12.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (Utils.isAvilible(H5Activity.this, "com.baidu.BaiduMap"))
                        Utils.openMapApp(H5Activity.this, lat, lng, address, 0);
                    else {
                        Toast.makeText(H5Activity.this, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                        Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (intent.resolveActivity(getPackageManager()) != null) { //可以接收
                            startActivity(intent);
                        }
                    }
                } else {
                    if (Utils.isAvilible(H5Activity.this, "com.autonavi.minimap"))
                        Utils.openMapApp(H5Activity.this, lat, lng, address, 1);
                    else {
                        Toast.makeText(H5Activity.this, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                        Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (intent.resolveActivity(getPackageManager()) != null) { //可以接收
                            startActivity(intent);
                        }
                    }
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * The layout is inflated only once, but the item listeners are reattached on every call
     * because they capture this call's type and imageUrl. Each share item dismisses the sheet and
     * skips sharing when getShareBean returns null, for example before the detail reply has
     * arrived. Share results come back to this activity as ThirdListener.
     */
    private void showActionDialog(String type, String imageUrl) {
        if (dia_action == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_action, null);
            ll_wechatc = (LinearLayout) view.findViewById(R.id.ll_wechatc);
            ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
            ll_weibo = (LinearLayout) view.findViewById(R.id.ll_weibo);
            ll_ali = (LinearLayout) view.findViewById(R.id.ll_ali);
            ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
            ll_qzone = (LinearLayout) view.findViewById(R.id.ll_qzone);
            ll_copy_url = (LinearLayout) view.findViewById(R.id.ll_copy_url);
            ll_open_web = (LinearLayout) view.findViewById(R.id.ll_open_web);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener((v) -> {
                if (dia_action != null && dia_action.isShowing()) {
                    dia_action.dismiss();
                }
            });
            dia_action = DialogUtil.getDialog(this, view);
        }
        ll_wechatc.setOnClickListener((v) -> {
            dia_action.dismiss();
            ShareBean shareBean = getShareBean(type, imageUrl);
            if (shareBean != null) {
                shareService.wechatcShare(shareBean, this);
            }
        });
        ll_wechat.setOnClickListener((v) -> {
            dia_action.dismiss();
            ShareBean shareBean = getShareBean(type, imageUrl);
            System.out.print("onH5ApiCall2" + JSONObject.toJSONString(shareBean));
            if (shareBean != null) {
                shareService.wechatShare(shareBean, this);
            }
        });
        ll_weibo.setOnClickListener((v) -> {
            dia_action.dismiss();
            ShareBean shareBean = getShareBean(type, imageUrl);
            if (shareBean != null) {
                shareService.weiboShare(shareBean, this);
            }
        });
        ll_ali.setOnClickListener((v) -> {
            dia_action.dismiss();
            ShareBean shareBean = getShareBean(type, imageUrl);
            if (shareBean != null) {
                shareService.aliShare(shareBean, this);
            }
        });
        ll_qq.setOnClickListener((v) -> {
            dia_action.dismiss();
            ShareBean shareBean = getShareBean(type, imageUrl);
            if (shareBean != null) {
                shareService.qqShare(shareBean, this);
            }
        });
        ll_qzone.setOnClickListener((v) -> {
            dia_action.dismiss();
            ShareBean shareBean = getShareBean(type, imageUrl);
            if (shareBean != null) {
                shareService.qzoneShare(shareBean, this);
            }
        });
        // For type "1" the copied link is the page's share url from getH5Url; for other types it
        // is the image url the caller passed.
        ll_copy_url.setOnClickListener(v -> {
            String url;
            if ("1".equals(type)) {
                url = getH5Url();
            } else {
                url = imageUrl;
            }
            dia_action.dismiss();
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", url);
            cm.setPrimaryClip(mClipData);
            showToast("已复制链接至剪贴板");
        });
        // Opens the same url choice in an external viewer; any exception from parsing or starting
        // the activity is caught and printed.
        ll_open_web.setOnClickListener(v -> {
            String url;
            if ("1".equals(type)) {
                url = getH5Url();
            } else {
                url = imageUrl;
            }
            dia_action.dismiss();
            try {
                Intent intentWeb = new Intent();
                intentWeb.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intentWeb.setData(content_url);
                startActivity(intentWeb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dia_action.show();
    }

    /**
     * Builds what to share. For type "1" it combines the server share settings with detail names
     * and a fixed default image, and returns null when the matching detail bean is missing or
     * h5type is unknown. Type "3" returns the page-supplied bean. Any other type gets only its
     * type and image url. An exception from a missing nested object also ends in null.
     */
    private ShareBean getShareBean(String type, String imageUrl) {
        try {
            ShareBean shareBean = new ShareBean();
            shareBean.setType(type);
            if ("1".equals(type)) {
                if ("act".equals(h5type)) {
                    if (activityDetailBean == null) {
                        return null;
                    }
                    // Title fallback: share name if present, else detail name; e.g. a share name
                    // of "" with detail name "Run" gives title "Run".
                    if (checkActShareNull(activityShareBean)) {
                        if (!TextUtils.isEmpty(activityShareBean.getShare().getName())) {
                            shareBean.setTitle(activityShareBean.getShare().getName());
                        } else {
                            shareBean.setTitle(activityDetailBean.getActActivity().getName());
                        }
                    } else {
                        shareBean.setTitle(activityDetailBean.getActActivity().getName());
                    }

                    // For activities the content is the share description, else the detail name.
                    if (checkActShareNull(activityShareBean)) {
                        if (!TextUtils.isEmpty(activityShareBean.getShare().getDesr())) {
                            shareBean.setContent(activityShareBean.getShare().getDesr());
                        } else {
                            shareBean.setContent(activityDetailBean.getActActivity().getName());
                        }
                    } else {
                        shareBean.setContent(activityDetailBean.getActActivity().getName());
                    }

                    shareBean.setUrl(getH5Url());

                    // Image is the share picture url, or the fixed default image when it is
                    // missing or empty.
                    if (checkActShareNull(activityShareBean)) {
                        if (!TextUtils.isEmpty(activityShareBean.getShare().getPicUrl())) {
                            shareBean.setImageUrl(activityShareBean.getShare().getPicUrl());
                        } else {
                            shareBean.setImageUrl("http://static.h5portal.example/activity/20181228/6vni3np6reidlrhh7sdnch6gec.jpg");
                        }
                    } else {
                        shareBean.setImageUrl("http://static.h5portal.example/activity/20181228/6vni3np6reidlrhh7sdnch6gec.jpg");
                    }
                } else if ("infor".equals(h5type)) {
                    if (inforDetailBean == null) {
                        return null;
                    }
                    // Information kind: title from the share name, content from the share
                    // configLink field, image from locnUrl, each falling back to the detail name
                    // or the default image.
                    if (checkInfoShareNull(inforShareBean)) {
                        if (!TextUtils.isEmpty(inforShareBean.getShare().getName())) {
                            shareBean.setTitle(inforShareBean.getShare().getName());
                        } else {
                            shareBean.setTitle(inforDetailBean.getInformationManageList().getName());
                        }
                    } else {
                        shareBean.setTitle(inforDetailBean.getInformationManageList().getName());
                    }

                    if (checkInfoShareNull(inforShareBean)) {
                        if (!TextUtils.isEmpty(inforShareBean.getShare().getConfigLink())) {
                            shareBean.setContent(inforShareBean.getShare().getConfigLink());
                        } else {
                            shareBean.setContent(inforDetailBean.getInformationManageList().getName());
                        }
                    } else {
                        shareBean.setContent(inforDetailBean.getInformationManageList().getName());
                    }

                    shareBean.setUrl(getH5Url());

                    if (checkInfoShareNull(inforShareBean)) {
                        if (!TextUtils.isEmpty(inforShareBean.getShare().getLocnUrl())) {
                            shareBean.setImageUrl(inforShareBean.getShare().getLocnUrl());
                        } else {
                            shareBean.setImageUrl("http://static.h5portal.example/activity/20181228/6vni3np6reidlrhh7sdnch6gec.jpg");
                        }
                    } else {
                        shareBean.setImageUrl("http://static.h5portal.example/activity/20181228/6vni3np6reidlrhh7sdnch6gec.jpg");
                    }
                } else if ("wel".equals(h5type)) {
                    if (welDetailBean == null) {
                        return null;
                    }
                    // Welfare kind follows the same fallbacks, reading the welfare share object.
                    if (checkWelShareNull(welShareBean)) {
                        if (!TextUtils.isEmpty(welShareBean.getAsianWelfareShare().getName())) {
                            shareBean.setTitle(welShareBean.getAsianWelfareShare().getName());
                        } else {
                            shareBean.setTitle(welDetailBean.getAsianWelfareActivity().getName());
                        }
                    } else {
                        shareBean.setTitle(welDetailBean.getAsianWelfareActivity().getName());
                    }

                    if (checkWelShareNull(welShareBean)) {
                        if (!TextUtils.isEmpty(welShareBean.getAsianWelfareShare().getConfigLink())) {
                            shareBean.setContent(welShareBean.getAsianWelfareShare().getConfigLink());
                        } else {
                            shareBean.setContent(welDetailBean.getAsianWelfareActivity().getName());
                        }
                    } else {
                        shareBean.setContent(welDetailBean.getAsianWelfareActivity().getName());
                    }

                    shareBean.setUrl(getH5Url());

                    if (checkWelShareNull(welShareBean)) {
                        if (!TextUtils.isEmpty(welShareBean.getAsianWelfareShare().getLocnUrl())) {
                            shareBean.setImageUrl(welShareBean.getAsianWelfareShare().getLocnUrl());
                        } else {
                            shareBean.setImageUrl("http://static.h5portal.example/activity/20181228/6vni3np6reidlrhh7sdnch6gec.jpg");
                        }
                    } else {
                        shareBean.setImageUrl("http://static.h5portal.example/activity/20181228/6vni3np6reidlrhh7sdnch6gec.jpg");
                    }
                } else {
                    return null;
                }
            } else if ("3".equals(type)) {
                //从小程序传过来的分享
                shareBean = shareBeanFromWeb;
            } else {
                shareBean.setImageUrl(imageUrl);
            }
            return shareBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true only when the bean and its share part are both present, so callers read true as
     * "share settings available"; the two helpers below follow the same rule.
     */
    private boolean checkActShareNull(ActivityShareBean activityShareBean) {
        if (activityShareBean == null || activityShareBean.getShare() == null) {
            return false;
        }
        return true;
    }

    private boolean checkInfoShareNull(InforShareBean inforShareBean) {
        if (inforShareBean == null || inforShareBean.getShare() == null) {
            return false;
        }
        return true;
    }

    private boolean checkWelShareNull(WelShareBean welShareBean) {
        if (welShareBean == null || welShareBean.getAsianWelfareShare() == null) {
            return false;
        }
        return true;
    }

    /**
     * Only RESULT_OK results are handled. TakePhotoUtil first processes its own camera or crop
     * results and runs the callback once a file is ready. In album mode that callback forwards the
     * file with request code 1, which comes back here later for upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(resultCode + " " + requestCode);
        if (resultCode == RESULT_OK) {
            TakePhotoUtil.onActivityResult(this, requestCode, resultCode, data, () -> {
                filename = TakePhotoUtil.getFileName();
                if ("3".equals(type)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("filename", filename);
                    map.put("info", info);
                    startActivityForResult(CreatePicSelectActivity.class, map, 1);
                }
            });
            // Code 1 is the camera or picture-select result. The directory prefix is cut from the
            // path before building the upload key; e.g. DIR_IMG + "/123.png" gives "123.png".
            if (requestCode == 1) {
                String filename = data.getStringExtra("filename");
                String key = ossUtil.getShareKey(getCurrentUserId(), filename.replace(ProjectConfig.DIR_IMG + File.separator, ""));
                uploadPicAndCallBackH5(key, filename);
            } else if (requestCode == 2) {
                String filename = data.getStringExtra("filename");
                String key = ossUtil.getPicKey(filename.replace(ProjectConfig.DIR_IMG + File.separator, ""));
                uploadPicAndCallBackH5(key, filename);
            } else if (requestCode == 3) {
                System.out.println("requestCode:" + requestCode);
                int num = 1;
                try {
                    num = Integer.parseInt(data.getStringExtra("quitNum"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (num > 1) {
                    Intent intent = new Intent();
                    intent.putExtra("quitNum", String.valueOf(num - 1));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (h5Page != null && h5Page.getWebView() != null) {
                        h5Page.getWebView().reload();
                    }
                    getNetData();
                }
            }
        }
    }

    /**
     * Shows the upload dialog and uploads the file. On success it deletes the local copy and
     * replies {"url": url}, a different key from the "imgUrl" used by esportsUploadImg. On failure
     * it only shows a toast and sends the page no reply.
     */
    private void uploadPicAndCallBackH5(String key, String filename) {
        dia_upload.show();
        ossUtil.upload(key, filename, new OssUtil.OssListener() {
            @Override
            public void onSuccess() {
                //删除上传的图片
                File file = new File(filename);
                if (file.exists()) {
                    file.delete();
                }
                //返回服务器图片地址
                runOnUiThread(() -> {
                    dia_upload.dismiss();
                    String url = ossUtil.getUrl(key);
                    if (h5BridgeContext != null) {
                        JSONObject result = new JSONObject();
                        result.put("url", url);
                        h5BridgeContext.sendBridgeResult(result);
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    showToast("上传失败");
                    dia_upload.dismiss();
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bridge actions are handled here only while this flag is true.
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    /**
     * Steps back in the web history first; only when there is none does the activity close. With
     * backToMain it first starts app "33330010" with key "loginToHome" from the current top app
     * id, or "" if none. The null-page branch does the same without the history check.
     */
    @Override
    public void onBackPressed() {
        if (h5Page != null) {
            if (h5Page.getWebView().canGoBack()) {
                h5Page.getWebView().goBack();
            } else {
                if (backToMain) {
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
                    finish();
                } else {
                    finish();
                }
            }
        } else {
            if (backToMain) {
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
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back arrow follows onBackPressed, while close skips the web history and uses key
        // "toHome" when returning to app "33330010".
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_close:
                if (backToMain) {
                    MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    String curId = "";
                    ActivityApplication curApp = context.getTopApplication();
                    if (curApp != null) {
                        curId = curApp.getAppId();
                    }
                    String appId = "33330010";
                    Bundle bundle = new Bundle();
                    bundle.putString("key", "toHome");
                    context.startApp(curId, appId, bundle);
                    finish();
                } else {
                    finish();
                }
                break;
            // Toggles by the icon's current state. Selection changes only when the server answers
            // code "0", and the welfare kind has no collect branch.
            case R.id.iv_collect:
                if ("act".equals(h5type)) {
                    if (!ivCollect.isSelected()) {
                        taskService.parallelExecute(() -> {
                            try {
                                ActivityGetcollectionactM1PostReq req = new ActivityGetcollectionactM1PostReq();
                                req.userId = getCurrentUserId();
                                req.actId = id;
                                BaseModel result = h5Client.activityGetcollectionactM1Post(req);
                                if ("0".equals(result.code)) {
                                    runOnUiThread(() -> {
                                        ivCollect.setSelected(true);
                                        showToast("收藏成功");
                                    });
                                }
                            } catch (RpcException e) {
                                runOnUiThread(() -> showToast("网络错误"));
                            }
                        }, "rpc-post");
                    } else {
                        taskService.parallelExecute(() -> {
                            try {
                                ActivityGetcancelcollactM1PostReq req = new ActivityGetcancelcollactM1PostReq();
                                req.userId = getCurrentUserId();
                                req.actId = id;
                                BaseModel result = h5Client.activityGetcancelcollactM1Post(req);
                                if ("0".equals(result.code)) {
                                    runOnUiThread(() -> {
                                        ivCollect.setSelected(false);
                                        showToast("取消收藏成功");
                                    });
                                }
                            } catch (RpcException e) {
                                runOnUiThread(() -> showToast("网络错误"));
                            }
                        }, "rpc-post");
                    }
                } else if ("infor".equals(h5type)) {
                    if (!ivCollect.isSelected()) {
                        taskService.parallelExecute(() -> {
                            try {
                                InforGetcollectioninforM1PostReq req = new InforGetcollectioninforM1PostReq();
                                req.userId = getCurrentUserId();
                                req.inforId = id;
                                BaseModel result = h5Client.inforGetcollectioninforM1Post(req);
                                if ("0".equals(result.code)) {
                                    runOnUiThread(() -> {
                                        ivCollect.setSelected(true);
                                        showToast("收藏成功");
                                    });
                                }
                            } catch (RpcException e) {
                                runOnUiThread(() -> showToast("网络错误"));
                            }
                        }, "rpc-post");
                    } else {
                        taskService.parallelExecute(() -> {
                            try {
                                InforGetcancelinforM1PostReq req = new InforGetcancelinforM1PostReq();
                                req.userId = getCurrentUserId();
                                req.inforId = id;
                                BaseModel result = h5Client.inforGetcancelinforM1Post(req);
                                if ("0".equals(result.code)) {
                                    runOnUiThread(() -> {
                                        ivCollect.setSelected(false);
                                        showToast("取消收藏成功");
                                    });
                                }
                            } catch (RpcException e) {
                                runOnUiThread(() -> showToast("网络错误"));
                            }
                        }, "rpc-post");
                    }
                }
                break;
            case R.id.iv_share:
                // The title-bar share always uses type "1", so the content comes from server data
                // and getH5Url.
                showActionDialog("1", "");
                break;
            // Opens another H5Activity on the order confirm page of app "20190301" with noSign
            // set, under request code 3 so its quitNum is handled above. activityDetailBean is
            // read directly, and this code makes the button visible only after that bean has been
            // set.
            case R.id.tv_activity_sign: {
                Bundle bundle = new Bundle();
                bundle.putString("appId", "20190301");
                bundle.putString("actId", id);
                bundle.putInt("jumpType", activityDetailBean.getActActivity().getJumpType());
                bundle.putString("url", "/index.html#/orderConfirm");
                bundle.putSerializable("hiddenNavigation", true);
                bundle.putSerializable("noSign", true);
                Intent intent = new Intent(this, H5Activity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Any successful share, including page-supplied and image shares, is reported as a share of
     * the current h5type and id. The reply is ignored and RPC errors are swallowed.
     */
    @Override
    public void onComplete(Map<String, String> map) {
        showToast("分享成功");
        if ("act".equals(h5type)) {
            taskService.parallelExecute(() -> {
                try {
                    HomeGetshareactsuccessM1PostReq req = new HomeGetshareactsuccessM1PostReq();
                    req.userId = getCurrentUserId();
                    req.actId = id;
                    h5Client.homeGetshareactsuccessM1Post(req);
                } catch (RpcException e) {
                }
            }, "rpc-post");
        } else if ("infor".equals(h5type)) {
            taskService.parallelExecute(() -> {
                try {
                    HomeGetshareinfosuccessM1PostReq req = new HomeGetshareinfosuccessM1PostReq();
                    req.userId = getCurrentUserId();
                    req.inforId = id;
                    h5Client.homeGetshareinfosuccessM1Post(req);
                } catch (RpcException e) {
                }
            }, "rpc-post");
        } else if ("wel".equals(h5type)) {
            taskService.parallelExecute(() -> {
                try {
                    HomeGetsharewelsuccessM1PostReq req = new HomeGetsharewelsuccessM1PostReq();
                    req.userId = getCurrentUserId();
                    req.welId = id;
                    h5Client.homeGetsharewelsuccessM1Post(req);
                } catch (RpcException e) {
                }
            }, "rpc-post");
        }
    }

    @Override
    public void onError() {
        showToast("分享失败");
    }

    @Override
    public void onCancel() {
        showToast("分享取消");
    }

    /**
     * Acts only on type "LoginSuccess" while the esportsLogin preference is set. It sends
     * esportsLoginCallback with the user id to the page when the page and its bridge exist, then
     * clears the flag in either case, so only the first login after an esportsLogin request
     * answers.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            boolean esportsLogin = SPUtil.getBoolean(H5Activity.this, "esportsLogin");
            String action = intent.getAction();
            System.out.println("=====h5activity===onReceive====" + type + "====" + action + "====esportsLogin=" + esportsLogin);
            if ("LoginSuccess".equals(type)) {
                System.out.println("======onReceive===LoginSuccess===callback==");
                if (esportsLogin) {
                    if (null != h5Page && null != h5Page.getBridge()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", getCurrentUserId());
                        h5Page.getBridge().sendDataWarpToWeb("esportsLoginCallback", jsonObject, null);
                    }
                    SPUtil.saveboolean(H5Activity.this, "esportsLogin", false);
                }
            }
        }
    }

    /**
     * Picks the url to share or copy. Activities with jumpType 1 get the share page with actId and
     * userId (e.g. "?actId=42&userId=u1"), jumpType 2 the configured link, and anything else "".
     * Information infoType 1, 2 or 3 selects the share page, the info link or the bro link, and
     * other values stay "". Welfare always uses the page with welId, and a missing detail or
     * unknown kind gives "".
     */
    public String getH5Url() {
        String url = "";
        if ("act".equals(h5type)) {
            if (activityDetailBean == null) {
                url = "";
            } else {
                if (1 == activityDetailBean.getActActivity().getJumpType()) {
                    url = "https://www.h5portal.example/sharePages/actDetail.html?actId=" + id + "&userId=" + getCurrentUserId();
                } else if (2 == activityDetailBean.getActActivity().getJumpType()) {
                    url = activityDetailBean.getActActivity().getLinkUrl();
                } else {
                    url = "";
                }
            }
        } else if ("infor".equals(h5type)) {
            if (inforDetailBean == null) {
                url = "";
            } else {
                if (1 == inforDetailBean.getInformationManageList().getInfoType()) {
                    url = "https://www.h5portal.example/sharePages/inforDetail.html?inforId=" + id + "&userId=" + getCurrentUserId();
                } else if (2 == inforDetailBean.getInformationManageList().getInfoType()) {
                    url = inforDetailBean.getInformationManageList().getInforLink();
                } else if (3 == inforDetailBean.getInformationManageList().getInfoType()) {
                    url = inforDetailBean.getInformationManageList().getBroLink();
                }
            }
        } else if ("wel".equals(h5type)) {
            if (welDetailBean == null) {
                url = "";
            } else {
                url = "https://www.h5portal.example/sharePages/energyDonationDetail.html?welId=" + id;
            }
        }
        return url;
    }

    /**
     * 获取当前用户id
     */
    public String getCurrentUserId() {
        // Returns "" when no user is logged in, so requests still carry a non-null userId.
        return UserInfoManager.getInstance().getNowUser(this) == null ? "" : UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initViews.
        unregisterReceiver(receiver);
    }

    /**
     * Decides on the status bar from the launch extras. Two appIds always show it. For the three
     * mapped pages hiddenNavigation is removed; since getExtras returns a copy, that removal
     * affects only the check below. Otherwise the bar shows only when navigation is not hidden and
     * the base class agrees.
     */
    @Override
    protected boolean showStatusBar() {
        Bundle bundle = getIntent().getExtras();
        String appId = (String) bundle.get("appId");
        if (!TextUtils.isEmpty(appId)) {
            if (appId.equals("20190306") || appId.equals("20192273") || appId.equals("20193051")) {
                bundle.remove("hiddenNavigation");
            }
            if (appId.equals("20192274") || appId.equals("20190305")) {
                return true;
            }
        }
        return !bundle.getBoolean("hiddenNavigation", false) && super.showStatusBar();
    }
}
