package com.zenvabex.asiangameshz.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.ApiData;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.api.base.BaseCustomFragment;
import com.zenvabex.asiangameshz.api.model.EnergyBean;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.rpc.HomeClient;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.DuibaGetnologinM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetintegralcountifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetuserinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILFactoryUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILoader;
import com.zenvabex.asiangameshz.model.DuiBaBean;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The "Mine" tab. Most rows open a page in another micro app through startApp, passing a "key"
 * extra that names the page. Energy and profile data reload both in onResume and when the tab is
 * shown again.
 */
public class MineFragment extends BaseCustomFragment  implements View.OnClickListener{

    private ImageView ivUserPhoto;
    private TextView tvUserName;
    private TextView tvEnergy;
    private LinearLayout llEnergy;
    private RelativeLayout rlMessage;
    private LinearLayout llSign;
    private LinearLayout llMyActivity;
    private LinearLayout llCollection;
    private LinearLayout llStep;
    private LinearLayout llAccount;
    private LinearLayout llSetting;
    private TextView tvNumber;

    private HomeClient homeClient;
    private Dialog dialog_url;
    private Gson gson;
    private TaskScheduleService taskService;
    private MineClient mineClient;

    private MicroApplicationContext context;
    private String curId = "";

    /**
     * The cast makes param required to be Serializable, or a ClassCastException is thrown here. A
     * null param passes through.
     */
    public static MineFragment newInstance(Object param) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) param);
        args.putString("app_id", "YOUR_APP_ID");
        fragment.setArguments(args);
        return fragment;
    }

    public MineFragment() {
        super(R.layout.fragment_mine);
    }

    @Override
    protected void initialize(View mRoot) {
        rlMessage = mRoot.findViewById(R.id.rl_message);
        ivUserPhoto = mRoot.findViewById(R.id.iv_user_photo);
        tvUserName = mRoot.findViewById(R.id.tv_user_name);
        tvEnergy = mRoot.findViewById(R.id.tv_energy);
        llEnergy = mRoot.findViewById(R.id.ll_energy);
        llSign = mRoot.findViewById(R.id.ll_sign);
        llMyActivity = mRoot.findViewById(R.id.ll_my_activity);
        llCollection = mRoot.findViewById(R.id.ll_collection);
        llStep = mRoot.findViewById(R.id.ll_step);
        llAccount = mRoot.findViewById(R.id.ll_account);
        llSetting = mRoot.findViewById(R.id.ll_setting);
        tvNumber = mRoot.findViewById(R.id.tv_number);
        mRoot.findViewById(R.id.ll_donation).setOnClickListener(this);
        mRoot.findViewById(R.id.ll_vip).setOnClickListener(this);
        View rlTitle = mRoot.findViewById(R.id.topBarRelativeLayout);
        // The top padding equals the status bar height, so the title bar's content starts below
        // the status bar.
        rlTitle.setPadding(0, getStatusBarHeight(getActivity()), 0, 0);

    }

    /**
     * Returns 0 when the package lookup fails. The int versionCode is widened to long.
     */
    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }

    @Override
    protected void initViews() {
        gson = new Gson();

        rlMessage.setOnClickListener(this);
        ivUserPhoto.setOnClickListener(this);
        llEnergy.setOnClickListener(this);
        llSign.setOnClickListener(this);
        llMyActivity.setOnClickListener(this);
        llCollection.setOnClickListener(this);
        llStep.setOnClickListener(this);
        llAccount.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        // This one progress dialog is shared by every sign-in request. Each outcome of the request
        // dismisses it.
        dialog_url= DialogUtil.getProgressDialog(mActivity,"正在获取数据...");
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        //任务队列获取服务
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        //RPC服务
        RpcService mRpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        //获取RPC代理
        mineClient = mRpcService.getRpcProxy(MineClient.class);
        homeClient = mRpcService.getRpcProxy(HomeClient.class);
        // This is the same MicroApplicationContext as microAppContext above. The click handlers
        // use it to start apps.
        context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // If no top application exists, curId stays "". Every startApp call below then uses "" as
        // the source app id.
        ActivityApplication curApp = context.getTopApplication();
        if(curApp != null) {
            curId = curApp.getAppId();
        }
    }

    @Override
    public void onClick(final View view) {
        Bundle param;
        switch (view.getId()){
            case R.id.rl_message:
                //消息
                param = new Bundle();
                // The message case is the only one that forwards an "appId" extra to the launched
                // app.
                param.putString("appId", "20193051");
                param.putBoolean("hiddenNavigation", true);
                context.startApp(this.curId, "33330006", param);
                break;
            case R.id.iv_user_photo:
                //个人信息
                Bundle userBundle = new Bundle();
                userBundle.putString("key", "editUser");
                context.startApp(this.curId, "33330004", userBundle);
                break;
            case R.id.ll_energy:
                //我的能量
                Bundle energyBundle = new Bundle();
                energyBundle.putString("key", "myEnergy");
                context.startApp(this.curId, "33330004", energyBundle);
                break;

            case R.id.ll_vip:
                //会员
                MicroApplicationContext app = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                // This chain expects a current user with an es_user. Unlike onResume, there is no
                // empty-id check here.
                String userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                // The constant must already hold a query string, because the parameters are joined
                // with '&'. userId is appended without encoding. For example, versionCode 12 and
                // userId u1 give "...&userId=u1&appV=12".
                String url = ApiData.WEB_URL_VIP_MYCENTER+"&userId="+userId+"&appV="+getAppVersionCode(getContext());
                Bundle param1 = new Bundle();
                param1.putString("url", url);
                param1.putString("userId", userId);
                param1.putBoolean("hiddenNavigation", false);
                // curId is refreshed from the current top application just before launching.
                // Because this rewrites the field, later clicks on other rows use the new value.
                if (app.getTopApplication()!=null){
                    curId=app.getTopApplication().getAppId();
                }
                app.startApp(curId, "33330006", param1);
                break;
            case R.id.ll_sign:
                //签到
                dialog_url.show();
                taskService.parallelExecute(() -> {
                    try {
                        DuibaGetnologinM1PostReq duibaGetnologinM1PostReq=new DuibaGetnologinM1PostReq();
                        // The user id is read on the worker thread, at the moment the request is
                        // built.
                        duibaGetnologinM1PostReq.userId= UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                        duibaGetnologinM1PostReq.dbredirect="https://activity.m.duiba.com.cn/signactivity/index?id=398&dpm=55322.41.1.0&dcm=216.398.395.0";
                        BaseModel baseModel = homeClient.duibaGetnologinM1Post(duibaGetnologinM1PostReq);
                        // Code "0" means success. Putting the literal first sends a null code to
                        // the else branch.
                        if ("0".equals(baseModel.code)) {
                            mActivity.runOnUiThread(() -> {
                                dialog_url.dismiss();
                                // data holds a JSON string. It is parsed on the UI thread, and
                                // only its url is used.
                                DuiBaBean duiBaBean=gson.fromJson(baseModel.data,DuiBaBean.class);
                                String signUrl =duiBaBean.getUrl();
                                Bundle signParam = new Bundle();
                                signParam.putString("url", signUrl);
                                signParam.putBoolean("hiddenNavigation", false);
                                // Inside a lambda, this is still the fragment, so this.curId is
                                // the field's value when the lambda runs.
                                context.startApp(this.curId, "33330006", signParam);
                            });
                        }else {
                            mActivity.runOnUiThread(() -> {
                                dialog_url.dismiss();
                                showToast(baseModel.msg);
                            });
                        }
                    }catch (RpcException e){
                        // Network failures show only a generic message. The RPC error itself is
                        // not passed on.
                        mActivity.runOnUiThread(() -> {
                            dialog_url.dismiss();
                            showToast("网络错误");
                        });
                    }
                    }, "rpc-post");
                break;
            case R.id.ll_my_activity:
                //我的活动
                Bundle myActivityBundle = new Bundle();
                myActivityBundle.putString("key", "myActivity");
                context.startApp(this.curId, "33330004", myActivityBundle);
                break;
            case R.id.ll_collection:
                //我的收藏
                Bundle collectBundle = new Bundle();
                collectBundle.putString("key", "collect");
                context.startApp(this.curId, "33330004", collectBundle);
                break;
            case R.id.ll_step:
                Bundle stepBundle = new Bundle();
                stepBundle.putString("key", "step");
                context.startApp(this.curId, "33330004", stepBundle);
                break;
            case R.id.ll_donation:
                //爱心活动
                MicroApplicationContext applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                String url1 = "https://portal.example//h5/donationList/index.html";
                param = new Bundle();
                param.putString("url", url1);
                param.putBoolean("hiddenNavigation", false);
                if (applicationContext.getTopApplication()!=null){
                    curId=applicationContext.getTopApplication().getAppId();
                }
                applicationContext.startApp(curId, "33330006", param);
                break;

            case R.id.ll_account:
                //账号绑定
                Bundle accountBindBundle = new Bundle();
                accountBindBundle.putString("key", "accountBind");
                context.startApp(this.curId, "33330004", accountBindBundle);
                break;
            case R.id.ll_setting:
                //设置
                Bundle settingBundle = new Bundle();
                settingBundle.putString("key", "setting");
                context.startApp(this.curId, "33330004", settingBundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String userId = UserInfoManager.getInstance().getUserId(mActivity);
        // Both requests run only when the current user has a non-empty id. They run in parallel,
        // and neither depends on the other, so their results can arrive in either order.
        if (!TextUtils.isEmpty(userId)) {
            taskService.parallelExecute(() -> {
                try {
                    EsGetintegralcountifM1PostReq esGetintegralcountifM1PostReq = new EsGetintegralcountifM1PostReq();
                    esGetintegralcountifM1PostReq.userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                    BaseModel baseModel = mineClient.esGetintegralcountifM1Post(esGetintegralcountifM1PostReq);
                    if ("0".equals(baseModel.code)) {
                        // JSON is parsed on the worker thread. Only the view update is posted to
                        // the UI thread, because views must be touched there.
                        EnergyBean energyBean = gson.fromJson(baseModel.data, EnergyBean.class);
                        mActivity.runOnUiThread(() -> {
                            // The count is turned into a string by concatenating it with "".
                            setEnergy(energyBean.getEs_integral_count().getIntegralCount()+"");
                        });
                    } else {
                        mActivity.runOnUiThread(() -> showToast(baseModel.msg));
                    }
                } catch (RpcException e) {
                }
            }, "rpc-post");
            taskService.parallelExecute(() -> {
                try {
                    EsGetuserinfoifM1PostReq esGetuserinfoifM1PostReq = new EsGetuserinfoifM1PostReq();
                    esGetuserinfoifM1PostReq.userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                    BaseModel baseModel = mineClient.esGetuserinfoifM1Post(esGetuserinfoifM1PostReq);
                    if ("0".equals(baseModel.code)) {
                        UserBean userBean = gson.fromJson(baseModel.data, UserBean.class);
                        mActivity.runOnUiThread(() -> {
                            tvUserName.setText(userBean.getEs_user().getNickName());
                            // no_image is passed for both the placeholder and the error image.
                            ILFactoryUtil.getLoader().loadNet(ivUserPhoto, userBean.getEs_user().getHeadUrl(), new ILoader.Options(R.drawable.no_image, R.drawable.no_image), 1000);
                        });
                    } else {
                        mActivity.runOnUiThread(() -> showToast(baseModel.msg));
                    }
                } catch (RpcException e) {
                }
            }, "rpc-post");
        }
    }

    /**
     * This must be called on the UI thread, because it writes to a view.
     */
    public void setEnergy(String energy){
        tvEnergy.setText(energy);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hidden-to-visible change triggers a reload. Hiding does nothing.
        if (!hidden){
            String userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
            if (!TextUtils.isEmpty(userId)) {
                taskService.parallelExecute(() -> {
                    try {
                        EsGetintegralcountifM1PostReq esGetintegralcountifM1PostReq = new EsGetintegralcountifM1PostReq();
                        esGetintegralcountifM1PostReq.userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                        BaseModel baseModel = mineClient.esGetintegralcountifM1Post(esGetintegralcountifM1PostReq);
                        if ("0".equals(baseModel.code)) {
                            EnergyBean energyBean = gson.fromJson(baseModel.data, EnergyBean.class);
                            mActivity.runOnUiThread(() -> setEnergy(energyBean.getEs_integral_count().getIntegralCount()+""));
                        } else {
                            mActivity.runOnUiThread(() -> showToast(baseModel.msg));
                        }
                    } catch (RpcException e) {
                    }
                }, "rpc-post");
                taskService.parallelExecute(() -> {
                    try {
                        EsGetuserinfoifM1PostReq esGetuserinfoifM1PostReq = new EsGetuserinfoifM1PostReq();
                        esGetuserinfoifM1PostReq.userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                        BaseModel baseModel = mineClient.esGetuserinfoifM1Post(esGetuserinfoifM1PostReq);
                        if ("0".equals(baseModel.code)) {
                            UserBean userBean = gson.fromJson(baseModel.data, UserBean.class);
                            mActivity.runOnUiThread(() -> {
                                tvUserName.setText(userBean.getEs_user().getNickName());
                                ILFactoryUtil.getLoader().loadNet(ivUserPhoto, userBean.getEs_user().getHeadUrl(), new ILoader.Options(R.drawable.no_image, R.drawable.no_image), 1000);
                            });
                        } else {
                            mActivity.runOnUiThread(() -> showToast(baseModel.msg));
                        }
                    } catch (RpcException e) {
                    }
                }, "rpc-post");
            }
        }
    }

    /**
     * Sets the count badge. Values 1 to 99 are shown as numbers, anything above 99 shows "...",
     * and 0 or a negative value hides the badge. For example, 5 shows "5" and 150 shows "...".
     */
    public void setNum(int num){
        // Calls made before initialize has bound the view are ignored.
        if (tvNumber != null) {
            if (num > 0) {
                if (num > 99) {
                    tvNumber.setVisibility(View.VISIBLE);
                    tvNumber.setText("...");
                } else {
                    tvNumber.setVisibility(View.VISIBLE);
                    tvNumber.setText(num + "");
                }
            }else {
                tvNumber.setVisibility(View.GONE);
            }
        }
    }
}
