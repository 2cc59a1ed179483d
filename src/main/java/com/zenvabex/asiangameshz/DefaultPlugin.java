/*
 * Connects JavaScript calls from H5 pages to native code. onPrepare registers the action names and
 * stores the micro-application context, then handleEvent dispatches on each action, mostly by
 * starting another app with a Bundle copied from the page parameters and replying success through
 * the bridge. interceptEvent only checks URL loads against a fixed list of schemes. The Alipay
 * auth action fetches sign info over RPC on a task-service thread, runs the auth call on a further
 * thread and replies from there. Unrecognised actions go to the current BaseCustomActivity.
 */
package com.zenvabex.asiangameshz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.zenvabex.asiangameshz.api.IThirdService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.base.CustomActivityManager;
import com.zenvabex.asiangameshz.api.model.AliBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.rpc.AlipayClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.google.gson.Gson;
import com.brivabex.pbengineertool.utils.AuthResult;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class DefaultPlugin extends H5SimplePlugin {

    /**
     * Source app id passed to startApp; each branch refreshes it from the top application, but
     * when there is none it keeps the previous value, starting as "".
     */
    private String curId="";

    private static final String ESPORTS_PUSH_WINDOW = "esportsPushWindow";
    private static final String ESPORTS_SEARCH = "esportsSearch";
    private static final String ESPORTS_QUIT = "esportsQuit";
    private static final String ESPORTS_MENU = "esportsMenu";
    private static final String ESPORTS_SHARE = "esportsShare";
    private static final String H5_PAGE_FINISHED = "h5PageFinished";
    private static final String ESPORTS_STEP_COUNT = "esportsStepCount";
    private static final String TAKE_PIC = "takePic";
    private static final String ALBUM_PIC = "albumPic";
    private static final String SAVE_IMG = "saveImg";
    private static final String DOWNLOAD_PIC = "downloadPic";


    private static final String EPORTS_PUSH_FROM_DUIBA = "eportsPushFromDuiBa";
    private static final String ESPORTS_UPLOAD_IMG = "esportsUploadImg";
    private static final String H5_PAGE_SHOULD_LOAD_URL = "h5PageShouldLoadUrl";
    private static final String ESPORTS_OPEN_MAP = "esportsOpenMap";
    private static final String ESPORTS_OPEN_SCAN = "esportsOpenScan";
    private static final String ESPORTS_HOME_SCAN = "esportsHomeScan";
    private static final String ESPORTS_HOME_MSG = "esportsHomeMsg";
    private static final String ESPORTS_LOGIN = "esportsLogin";

    private static final String ESPORTS_GET_USER_INFO = "esportsGetUserInfo";
    private static final String ESPORTS_ALIPAY_AUTH = "esportsAlipayAuth";
    private static final String ESPORTS_GET_APP_USER_ID = "esportsGetAppUserId";
    private static final String ESPORTS_PUSH_TINY_APP = "esportsPushTinyApp";
    /**
     * Looked up again on every alipayAuth call and read later from the auth thread.
     */
    private IThirdService thirdLoginService;

    /**
     * Only actions added to the filter here reach interceptEvent and handleEvent.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(ESPORTS_PUSH_WINDOW);
        filter.addAction(ESPORTS_SEARCH);
        filter.addAction(ESPORTS_QUIT);
        filter.addAction(ESPORTS_MENU);
        filter.addAction(ESPORTS_SHARE);
        filter.addAction(H5_PAGE_FINISHED);
        filter.addAction(ESPORTS_STEP_COUNT);

        filter.addAction(TAKE_PIC);
        filter.addAction(ALBUM_PIC);
        filter.addAction(SAVE_IMG);
        filter.addAction(DOWNLOAD_PIC);

        filter.addAction(EPORTS_PUSH_FROM_DUIBA);
        filter.addAction(ESPORTS_UPLOAD_IMG);
        filter.addAction(H5_PAGE_SHOULD_LOAD_URL);
        filter.addAction(ESPORTS_OPEN_MAP);
        filter.addAction(ESPORTS_OPEN_SCAN);
        filter.addAction(ESPORTS_HOME_SCAN);
        filter.addAction(ESPORTS_HOME_MSG);
        filter.addAction(ESPORTS_LOGIN);

        filter.addAction(ESPORTS_GET_USER_INFO);
        filter.addAction(ESPORTS_ALIPAY_AUTH);
        filter.addAction(ESPORTS_GET_APP_USER_ID);
        filter.addAction(ESPORTS_PUSH_TINY_APP);

        // handleEvent reads applicationContext in most branches, so onPrepare must have run before
        // any event is dispatched.
        applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    @Override
    public boolean interceptEvent(H5Event event, final H5BridgeContext bridgeContext) {
        boolean interceptEvent = false;
        final String action = event.getAction();
        if (H5_PAGE_SHOULD_LOAD_URL.equals(action)) {
            String url = H5Utils.getString(event.getParam(), "url");
            System.out.println("url: " + url);
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            System.out.println("scheme: " + scheme);
            if (!"about".equalsIgnoreCase(scheme)
                    && !"data".equalsIgnoreCase(scheme)
                    && !"http".equalsIgnoreCase(scheme)
                    && !"https".equalsIgnoreCase(scheme)
                    && !"ftp".equalsIgnoreCase(scheme)
                    && !"tel".equalsIgnoreCase(scheme)
                    && !"tbopen".equalsIgnoreCase(scheme)
                    && !"tmall".equalsIgnoreCase(scheme)
                    && !"taobao".equalsIgnoreCase(scheme)
                    && !"alipays".equalsIgnoreCase(scheme)
                    && !"mpaas".equalsIgnoreCase(scheme)) {
                interceptEvent = true;
            }
        }
        return interceptEvent;
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext bridgeContext) {
        final String action = h5Event.getAction();
        System.out.println("action:" + action);
        if (ESPORTS_PUSH_WINDOW.equalsIgnoreCase(action)) {//推开窗口
            JSONObject jsonObject =h5Event.getParam();
            Bundle bundle = new Bundle();
            // Each value is cast to Serializable before going into the Bundle, so a value that is
            // not Serializable throws ClassCastException.
            Set<String> s=jsonObject.keySet();
            for (String key : s) {
                if(jsonObject.get(key)!=null){
                    // When any value contains this fixed literal, that value is opened as the
                    // "url" of H5View and the method returns at once: no app is started and no
                    // bridge result is sent. Entries already copied into the bundle are dropped.
                    if(jsonObject.get(key).toString().contains("9fd26f26bb9c4c83a8f85sdffdsTgs0f4d")){
                        Intent intent=new Intent(bridgeContext.getActivity(),H5View.class);
                        intent.putExtra("url",String.valueOf(jsonObject.get(key)));
                        bridgeContext.getActivity().startActivity(intent);
                        return true;
                    }
                }

                bundle.putSerializable(key, (Serializable) jsonObject.get(key));
            }

            ActivityApplication activityApplication = applicationContext.getTopApplication();
            if (activityApplication != null) {
                curId = activityApplication.getAppId();
            }
            // Starts app "33330006" with curId as the source and the copied parameters.
            applicationContext.startApp(curId, "33330006", bundle);

            JSONObject resultData = new JSONObject();
            resultData.put("success", Boolean.valueOf(true));
            bridgeContext.sendBridgeResult(resultData);
            return true;
        } else if (ESPORTS_SEARCH.equalsIgnoreCase(action)) {//公共搜索
            ActivityApplication activityApplication = applicationContext.getTopApplication();
            if (activityApplication != null) {
                curId = activityApplication.getAppId();
            }
            JSONObject jsonObject = h5Event.getParam();
            Bundle bundle = new Bundle();
            // The "type" parameter must be a String or absent; when absent, null is stored in the
            // bundle.
            String type = (String) jsonObject.get("type");
            bundle.putString("key", "search");
            bundle.putString("type", type);
            // Search and step count both start app "33330004" and tell it which screen to show
            // through the "key" entry.
            applicationContext.startApp(curId, "33330004", bundle);

            JSONObject resultData = new JSONObject();
            resultData.put("success", Boolean.valueOf(true));
            bridgeContext.sendBridgeResult(resultData);
            return true;
        }
        // 获取步数
        else if (ESPORTS_STEP_COUNT.equalsIgnoreCase(action)) {
            ActivityApplication activityApplication = applicationContext.getTopApplication();
            if (activityApplication != null) {
                curId = activityApplication.getAppId();
            }
            Bundle bundle = new Bundle();
            bundle.putString("key", "step");
            applicationContext.startApp(curId, "33330004", bundle);

            JSONObject resultData = new JSONObject();
            resultData.put("success", Boolean.valueOf(true));
            bridgeContext.sendBridgeResult(resultData);
            return true;
        }
        else if (ESPORTS_GET_APP_USER_ID.equalsIgnoreCase(action)) {//获取当前用户id
            String userId = "";
            // With no current user the reply carries an empty userId but still reports success.
            if (UserInfoManager.getInstance().getNowUser(applicationContext.getApplicationContext())!=null){
                userId = UserInfoManager.getInstance().getNowUser(applicationContext.getApplicationContext()).getEs_user().getId();
            }
            JSONObject resultData = new JSONObject();
            System.out.println("====userid===" + userId);
            resultData.put("userId", userId);
            resultData.put("success", Boolean.valueOf(true));
            bridgeContext.sendBridgeResult(resultData);
            return true;
        }
        else if (ESPORTS_GET_USER_INFO.equalsIgnoreCase(action)) {//获取当前用户信息
            String userId = "";
            String telephon = "";
            // getNowUser is called once per field; each call must return the same user for userId
            // and telephone to match.
            if (UserInfoManager.getInstance().getNowUser(applicationContext.getApplicationContext())!=null) {
                userId = UserInfoManager.getInstance().getNowUser(applicationContext.getApplicationContext()).getEs_user().getId();
                telephon = UserInfoManager.getInstance().getNowUser(applicationContext.getApplicationContext()).getEs_user().getTelephone();
            }
            JSONObject resultData = new JSONObject();
            resultData.put("success", Boolean.valueOf(true));
            resultData.put("userId", userId);
            resultData.put("telephone", telephon);
            bridgeContext.sendBridgeResult(resultData);
            return true;
        }else if (ESPORTS_ALIPAY_AUTH.equalsIgnoreCase(action)) {//alipayAuth
            // Returns true immediately; the bridge result is sent later from a background thread
            // inside alipayAuth.
            alipayAuth(bridgeContext);
            return true;
        } else if (ESPORTS_ALIPAY_AUTH.equalsIgnoreCase(action)) {//alipayAuth
            alipayAuth(bridgeContext);
            return true;
        }
        else if (ESPORTS_PUSH_TINY_APP.equalsIgnoreCase(action)) {//跳到小程序
            JSONObject jsonObject =h5Event.getParam();
            Bundle bundle = new Bundle();
            Set<String> s=jsonObject.keySet();
            for (String key : s) {
                System.out.println("esportsPushTinyApp=======>"+key+" "+jsonObject.get(key));
                bundle.putSerializable(key, (Serializable) jsonObject.get(key));
            }
            // The target is ApiData.TINYAPPID and openTinyApp passes null as the source app id,
            // unlike the branches that pass curId.
            openTinyApp(ApiData.TINYAPPID, bundle);

            JSONObject resultData = new JSONObject();
            resultData.put("success", Boolean.valueOf(true));
            bridgeContext.sendBridgeResult(resultData);
            return true;
        }
        else if (EPORTS_PUSH_FROM_DUIBA.equalsIgnoreCase(action)) {
            JSONObject jsonObject = h5Event.getParam();
            // pushType must be an Integer: a missing value throws NullPointerException on
            // unboxing, and a non-integer value throws ClassCastException.
            int push = (int) jsonObject.get("pushType");
            ActivityApplication activityApplication = applicationContext.getTopApplication();
            if (activityApplication != null) {
                curId = activityApplication.getAppId();
            }
            // 前往 活动 2
            // 活动资讯 3
            switch (push) {
                case 1:
                    // bundle is declared in case 1 and stays in scope for the later cases, so they
                    // assign it instead of declaring it again. The "activity" and "info" keys
                    // match the ones CommonApp.doStartApp handles.
                    Bundle bundle = new Bundle();
                    bundle.putString("key", "step");
                    applicationContext.startApp(curId, "33330004", bundle);
                    break;
                case 2:
                    bundle = new Bundle();
                    bundle.putString("key", "activity");
                    applicationContext.startApp(curId, "33330010", bundle);
                    break;
                case 3:
                    bundle = new Bundle();
                    bundle.putString("key", "info");
                    applicationContext.startApp(curId, "33330010", bundle);
                    break;
                case 4:
                    bundle = new Bundle();
                    bundle.putString("key", "myEnergy");
                    applicationContext.startApp(curId, "33330004", bundle);
                    break;
                // An unknown pushType starts nothing, yet the reply below still reports success.
                default:
                    break;
            }
            JSONObject resultData = new JSONObject();
            resultData.put("success", Boolean.valueOf(true));
            bridgeContext.sendBridgeResult(resultData);
            return true;
        }
        else {
            // Forwards the action and its parameters, copied into a Bundle the same way as above,
            // to the top BaseCustomActivity, whose onH5ApiCall return value becomes this method's
            // result.
            if (CustomActivityManager.getInstance().currentActivity() != null
                    && CustomActivityManager.getInstance().currentActivity() instanceof BaseCustomActivity) {
                BaseCustomActivity currentActivity = (BaseCustomActivity) CustomActivityManager.getInstance().currentActivity();
                JSONObject param = h5Event.getParam();
                System.out.println("params=====" + param);
                Bundle params = new Bundle();
                Set<String> paramSet = param.keySet();
                for (String paramKey : paramSet) {
                    System.out.println("key=====" + paramKey);
                    params.putSerializable(paramKey, (Serializable) param.get(paramKey));
                }
                return currentActivity.onH5ApiCall(action, params, bridgeContext);
            }

        }
        return false;
    }
    private MicroApplicationContext applicationContext;
    /**
     * Set by alipayAuth on each call; nothing else in this class reads it.
     */
    private TaskScheduleService taskService;

    /**
     * Replies exactly once per call on every shown path: success with authCode and uid, or success
     * false when the RPC code is not "0", the RPC throws RpcException, or the auth status check
     * fails.
     */
    private void alipayAuth(H5BridgeContext bridgeContext) {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        thirdLoginService = (IThirdService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(IThirdService.class.getName());
        ActivityApplication activityApplication = microApplicationContext.getTopApplication();
        if (activityApplication != null) {
            curId = activityApplication.getAppId();
        }
        taskService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
        // The RPC proxy is built on the calling thread; the network call itself runs inside the
        // task below.
        AlipayClient alipayClient = rpcService.getRpcProxy(AlipayClient.class);
        // parallelExecute runs the lambda off the calling thread under the name "rpc-post", so the
        // RPC does not run on the thread that delivered the H5 event.
        taskService.parallelExecute(() ->{
            try {
                BaseModel baseModel = alipayClient.esGetalipaysignifM1Post();
                // Only code "0" counts as success; data is then parsed by Gson into AliBean to
                // obtain the sign info.
                if("0".equals(baseModel.code)){
                    AliBean aliBean = new Gson().fromJson(baseModel.data, AliBean.class);
                    // The auth call runs on a new thread of its own, separate from the task
                    // service thread that made the RPC.
                    Runnable authRunnable = () ->{
                        Map<String, String> result = this.thirdLoginService.aliAuth(microApplicationContext.getTopActivity().get(),
                                aliBean.getSignInfo());
                        System.out.println("=================alipay======1=========");
                        // only the keys are logged; the values carry the auth code
                        for (String key : result.keySet()) {
                            System.out.println(key);
                        }
                        System.out.println("=================alipay======2=========");
                        // AuthResult is built from the raw result map; the status and code checks
                        // below read its fields.
                        AuthResult authResult = new AuthResult(result, true);
                        String resultStatus = authResult.getResultStatus();
                        System.out.println("授权成功\n");
                        // Both checks must pass: resultStatus "9000" and resultCode "200".
                        // TextUtils.equals treats a null on either side as not equal, so missing
                        // values lead to the failure reply.
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200") ) {
                            System.out.println("授权成功\n");
                            String resultRet = authResult.getResult();
                            String user_id = "";
                            // the result is a "&"-separated list of key=value pairs
                            if(!TextUtils.isEmpty(resultRet)){
                                // Example: "foo=1&user_id=u1" splits into "foo=1" and
                                // "user_id=u1"; the second gives ["user_id", "u1"], so user_id
                                // becomes "u1". A pair "user_id=" splits to one element and is
                                // skipped, leaving user_id empty.
                                String[] tmpArray = resultRet.split("&");
                                for (String s : tmpArray) {
                                    String[] tmpArray2 = s.split("=");
                                    if(tmpArray2.length > 1 && "user_id".equals(tmpArray2[0])){
                                        user_id = tmpArray2[1];
                                        break;
                                    }
                                }
                            }
                            JSONObject resultData = new JSONObject();
                            resultData.put("success", Boolean.valueOf(true));
                            resultData.put("authCode", authResult.getAuthCode());
                            resultData.put("uid", user_id);
                            bridgeContext.sendBridgeResult(resultData);
                        } else {
                            JSONObject resultData = new JSONObject();
                            resultData.put("success", Boolean.valueOf(false));
                            bridgeContext.sendBridgeResult(resultData);
                        }
                    };
                    Thread threadAliAuth = new Thread(authRunnable);
                    threadAliAuth.start();

                } else {
                    JSONObject resultData = new JSONObject();
                    resultData.put("success", Boolean.valueOf(false));
                    bridgeContext.sendBridgeResult(resultData);
                }
            } catch (RpcException e) {
                JSONObject resultData = new JSONObject();
                resultData.put("success", Boolean.valueOf(false));
                bridgeContext.sendBridgeResult(resultData);
            }
        },"rpc-post");
    }

    /**
     * Starts the given app through the launcher's micro-application context with a null source app
     * id.
     */
    private void openTinyApp(String appId, Bundle bundle) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, bundle);
    }

}
