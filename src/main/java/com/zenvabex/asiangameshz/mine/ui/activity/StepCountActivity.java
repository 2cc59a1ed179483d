/*
 * Shows today's step count against 5000 and 10000 step goals, keeps the server's walking records
 * in step with the local step database, and lets the user exchange steps for points. initViews
 * starts two background requests. The first checks whether today's exchange is already recorded.
 * If not, it fetches the last sync time and runs uploadStep, which sends one record per request
 * and calls itself again after each success. A global layout listener measures the progress line
 * before updateStep draws it. The exchange button is enabled through its selected state only when
 * the step count reaches 5000 and nothing is left to upload.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.model.LastStepBean;
import com.zenvabex.asiangameshz.api.model.StepWalkDaysNumBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.api.rpc.StepClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsDowalkinifGetwalkexchangedaynumPostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDowalkinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDowalkupifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetwalkcountifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetwalkinifM1PostReq;
import com.zenvabex.asiangameshz.api.step.lib.ITodayStepDBHelper;
import com.zenvabex.asiangameshz.api.step.lib.SportStepJsonUtils;
import com.zenvabex.asiangameshz.api.step.lib.TodayStepDBHelper;
import com.zenvabex.asiangameshz.api.step.lib.TodayStepData;
import com.zenvabex.asiangameshz.api.utils.DateUtil;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.model.WorkStatusBean;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 步数
 */
public class StepCountActivity extends BaseCustomActivity implements View.OnClickListener {
    private ImageView ivLeft;
    private TextView tvRight;
    private TextView tvStep;
    private View viewCircle5000, viewCircle10000;
    private RelativeLayout rlLine, rlStep5000, rlStep10000;
    private View viewLineGreen;
    private TextView tvNum5000, tvNum10000;
    /**
     * Measured width of rlLine in pixels; it stays 0 until the first layout pass, and updateStep
     * draws nothing while it is 0.
     */
    private int lineWidth = 0;
    /**
     * Step count read from SharedPreferences by updateStep; uploadStep and the exchange click both
     * read this field, so it is 0 until updateStep has run with a measured line.
     */
    private int step = 0;
    private TextView tvPointTip;
    private TextView tvUploadSign;
    private Dialog dialog_step;//计步dialog
    private Dialog dialog_up;//兑换dialog
    private PopupWindow pop_tip;
    private StepClient stepClient;
    private TaskScheduleService taskService;
    private Gson gson;
    private ITodayStepDBHelper mTodayStepDBHelper;
    /**
     * Epoch millis of the newest record known to be on the server; uploadStep skips any local
     * record less than 1000 ms newer than this.
     */
    private long updateTime = 0;//上传控制标识
    /**
     * Position in the local record array where the next uploadStep scan starts, so a chained call
     * resumes where the last upload left off.
     */
    private int index = 0;

    public StepCountActivity() {
        super(R.layout.act_step_count);
    }
    /**
     * Id of the current user, read once in initViews and then used by the status, day-count and
     * exchange requests.
     */
    private String userId = "";
    private TextView tv_walkdays;  //已连续几天兑换记录

    @Override
    protected void initialize() {
        // Binds the views; the tv_step_tip listener is set here because no field keeps that view.
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvStep = (TextView) findViewById(R.id.tv_step);
        viewCircle5000 = (View) findViewById(R.id.view_circle_5000);
        rlStep5000 = (RelativeLayout) findViewById(R.id.rl_step_5000);
        viewCircle10000 = (View) findViewById(R.id.view_circle_10000);
        rlStep10000 = (RelativeLayout) findViewById(R.id.rl_step_10000);
        viewLineGreen = (View) findViewById(R.id.view_line_green);
        rlLine = (RelativeLayout) findViewById(R.id.rl_line);
        tvNum5000 = (TextView) findViewById(R.id.tv_num_5000);
        tvNum10000 = (TextView) findViewById(R.id.tv_num_10000);
        tvPointTip = (TextView) findViewById(R.id.tv_point_tip);
        tvUploadSign = (TextView) findViewById(R.id.tv_upload_sign);
        findViewById(R.id.tv_step_tip).setOnClickListener(this);
        tv_walkdays = (TextView)findViewById(R.id.tv_walkdays);
    }

    @Override
    protected void initViews() {

        // Read before any request is started, because every background task below puts it into its
        // request.
        userId =  UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
        gson = new Gson();
        dialog_step = DialogUtil.getProgressDialog(this, "正在获取计步统计...",true);
        dialog_up = DialogUtil.getProgressDialog(this, "正在兑换...");

        // The database helper and the RPC proxy must exist before uploadStep or any
        // parallelExecute task runs, so they are created ahead of the requests further down.
        mTodayStepDBHelper = TodayStepDBHelper.factory(getApplicationContext());
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        stepClient = rpcService.getRpcProxy(StepClient.class);

        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvUploadSign.setOnClickListener(this);
        viewCircle5000.setVisibility(View.INVISIBLE);
        viewCircle10000.setVisibility(View.INVISIBLE);
        tvUploadSign.setSelected(false);
        // The line width is only known after layout, so the progress drawing waits for the first
        // global layout callback instead of running here.
        rlLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first-use tip is shown once per install, and a boolean flag saved in
                // SharedPreferences stops it from showing again.
                if(!SPUtil.getBoolean(StepCountActivity.this, "key_first_step")){
                    showTip();
                    SPUtil.saveboolean(StepCountActivity.this, "key_first_step", true);
                }
                // The listener removes itself so that lineWidth is measured and updateStep runs
                // only once; the older method name is used below API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rlLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    rlLine.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                lineWidth = rlLine.getWidth();
                updateStep();
            }
        });
        //查询步数
        dialog_step.show();

        // First request: today's exchange status. It runs off the UI thread, and every view change
        // goes back through runOnUiThread.
        taskService.parallelExecute(() -> {
            try {
                EsGetwalkinifM1PostReq req = new EsGetwalkinifM1PostReq();
                req.userId = userId;
                BaseModel result = stepClient.esGetwalkinifM1Post(req);
                // A result code of "0" means success; any other code dismisses the progress dialog
                // and shows the server's message.
                if ("0".equals(result.code)) {
                    WorkStatusBean workStatusBean = gson.fromJson(result.data,  WorkStatusBean.class);
                    runOnUiThread(() -> {
                        // An empty integral list leads to the sync path. A non-empty one is
                        // treated as already exchanged: the label reads "已兑换" and the button stays
                        // unselected.
                        if (workStatusBean.getEs_integralList().size() == 0) {
                            //查询最后同步时间
                            taskService.parallelExecute(() -> {
                                try {
                                    EsGetwalkcountifM1PostReq req2 = new EsGetwalkcountifM1PostReq();
                                    req2.userId = userId;
                                    BaseModel result2 = stepClient.esGetwalkcountifM1Post(req2);
                                    if ("0".equals(result2.code)) {
                                        LastStepBean lastStepBean = gson.fromJson(result2.data,  LastStepBean.class);
                                        runOnUiThread(() -> {
                                            if (lastStepBean.getEs_walk() != null) {
                                                // The server keeps the last sign time as text in
                                                // "yyyy-MM-dd HH:mm:ss", which is turned into epoch
                                                // millis so it can be compared with the local
                                                // sportDate values.
                                                updateTime = DateUtil.stringToLong(lastStepBean.getEs_walk().getSignTime(), "yyyy-MM-dd HH:mm:ss");
                                            } else {
                                                // With no server record, updateTime 0 lets every
                                                // local record at least 1000 ms past the epoch count
                                                // as new.
                                                updateTime = 0;
                                            }
                                            // Resetting index makes the upload scan start from the
                                            // first local record.
                                            index = 0;
                                            uploadStep();
                                        });
                                    } else {
                                        runOnUiThread(() -> {
                                            dialog_step.dismiss();
                                            showToast(result2.msg);
                                        });
                                    }
                                } catch (RpcException e1) {
                                    runOnUiThread(() -> {
                                        dialog_step.dismiss();
                                        showToast("网络错误");
                                    });
                                }
                            }, "rpc-post");
                        } else {
                            dialog_step.dismiss();
                            tvUploadSign.setSelected(false);
                            tvUploadSign.setText("已兑换");
                            tvPointTip.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(() -> {
                        dialog_step.dismiss();
                        showToast(result.msg);
                    });
                }
            } catch (RpcException e) {
                runOnUiThread(() -> {
                    dialog_step.dismiss();
                    showToast("网络错误");
                });
            }
        }, "rpc-post");

        // Second request, independent of the first and run in parallel: it fills the
        // consecutive-days label. Non-"0" codes and RPC errors are only logged, and the label
        // keeps its layout text.
        taskService.parallelExecute(() -> {
               try {
                   EsDowalkinifGetwalkexchangedaynumPostReq req2 = new EsDowalkinifGetwalkexchangedaynumPostReq();
                   req2.userId = userId;
                   BaseModel result2 = stepClient.esDowalkinifGetwalkexchangedaynumPost(req2);
                   if ("0".equals(result2.code)) {
                       StepWalkDaysNumBean lastStepBean = gson.fromJson(result2.data,  StepWalkDaysNumBean.class);
                       runOnUiThread(() -> {
                            int days=lastStepBean.getDayNum();
                           System.out.println("=======daysnum======"+days);
                           tv_walkdays.setText("已连续兑换: "+days+"天");
                       });

                   }
               } catch (RpcException e1) {
                   System.out.println("=======RpcException======"+e1.getMsg());
               }
           }, "rpc-post");

    }

    /**
     * The popup is built lazily and kept in pop_tip, so repeated calls reuse one window. The
     * fourth constructor argument makes it focusable, and its confirm button only dismisses it.
     */
    private void showTip() {
        if(pop_tip == null){
            View view = LayoutInflater.from(this).inflate(R.layout.pop_step_tip, null);
            TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(v -> {
                if(pop_tip != null && pop_tip.isShowing()){
                    pop_tip.dismiss();
                }
            });

            pop_tip = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
        }
        pop_tip.setOutsideTouchable(false);
        // A full-screen window with a semi-transparent black background dims the activity behind
        // the tip.
        pop_tip.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        pop_tip.showAtLocation(tvStep, Gravity.CENTER, 0, 0);
    }

    /**
     * Reads every local record and converts it to a JSON array. Starting at index, it finds the
     * next record that is the last of its day and newer than updateTime, then uploads that one
     * record. On success it calls itself again on the UI thread. Example: A(day1,t=100000),
     * B(day1,t=200000), C(day2,t=300000), updateTime 0. A is passed over because B shares its
     * date, and B is uploaded with index 1. The next call skips B (difference 0) and uploads C as
     * the last element. The third call skips C, finds nothing, and finishes.
     */
    private void uploadStep() {
        try {
            List<TodayStepData> todayStepDataArrayList = mTodayStepDBHelper.getQueryAll();
            JSONArray jsonArray = SportStepJsonUtils.getSportStepJsonArray(todayStepDataArrayList);
            if(jsonArray.length() > 0){
                boolean needUpload = false;
                //每次只上传一天的最后一条记录，成功后再继续上传后续
                LOOP:for (int i = index; i < jsonArray.length(); i++) {
                    System.out.println("计步循环当前轮：" + i);
                    // The loop position is stored before the skip check, so a chained call starts
                    // again at the record that was just uploaded, and the time check then skips
                    // it.
                    index = i;
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    long signTime = (Long) jsonObject.get("sportDate");
                    System.out.println("计步循环当前时间：" + signTime +" " + updateTime);
                    // Records within one second of the last synced time count as already uploaded.
                    if(signTime - updateTime < 1000){
                        System.out.println("计步时间间隔太小，跳过");
                        continue;
                    }
                    needUpload = true;
                    String nowDate = (String) jsonObject.get("today");
                    // The final element has no next record to compare dates with, so it is
                    // uploaded whenever it passed the time check.
                    if(i == jsonArray.length() -1){
                        String workCount = "";
                        String dayWalk = ((Long) jsonObject.get("stepNum")).longValue() + "";
                        // The km string is scaled to metres and truncated by intValue, so "3.4567"
                        // becomes 3456.
                        String dayLength = new BigDecimal((String) jsonObject.get("km")).multiply(new BigDecimal(1000)).intValue() + "";
                        String dayHot = "";
                        // updateTime moves forward before the request returns; it is the value
                        // that lets the next chained scan skip this record.
                        updateTime = signTime;
                        taskService.parallelExecute(() -> {
                            try {
                                EsDowalkupifM1PostReq req = new EsDowalkupifM1PostReq();
                                // The user id is read again at send time and not taken from the
                                // userId field.
                                req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                                req.walkCount = workCount;
                                req.signTime = signTime + "";
                                req.dayWalk = dayWalk;
                                req.dayLength = dayLength;
                                req.dayHot = dayHot;
                                req.deviceName ="Android";
                                BaseModel result = stepClient.esDowalkupifM1Post(req);
                                // Success starts the next scan from index. The uploads run one
                                // after another, and there is never more than one request in
                                // flight.
                                if ("0".equals(result.code)) {
                                    //继续上传后续
                                    runOnUiThread(() -> {
                                        uploadStep();
                                    });
                                }
                                else {
                                    // On failure the chain stops and the dialog closes. The
                                    // exchange button stays unselected because the finishing
                                    // branch is never reached.
                                    System.out.println("接口错误1");
                                    runOnUiThread(() -> {
                                        dialog_step.dismiss();
                                        showToast(result.msg);
                                    });
                                }
                            } catch (RpcException e1) {
                                System.out.println("接口错误2");
                                runOnUiThread(() -> {
                                    dialog_step.dismiss();
                                    showToast("网络错误");
                                });
                            }
                        }, "rpc-post");
                        // The scan stops after sending one request; the success callback resumes
                        // it.
                        break LOOP;
                    }
                    // i + 1 is always in range here, because the last index was handled and left
                    // the loop above.
                    String nextDate = (String) ((JSONObject)jsonArray.get(i + 1)).get("today");
                    System.out.println("计步循环当前日期：" + nowDate +" " + nextDate);
                    // A change of date between neighbouring records marks the current one as the
                    // last record of its day, and only that record is uploaded.
                    if(!nowDate.equals(nextDate)){
                        String workCount = "";
                        String dayWalk = ((Long) jsonObject.get("stepNum")).longValue() + "";
                        String dayLength = new BigDecimal((String) jsonObject.get("km")).multiply(new BigDecimal(1000)).intValue() + "";
                        String dayHot = "";
                        updateTime = signTime;
                        taskService.parallelExecute(() -> {
                            try {
                                EsDowalkupifM1PostReq req = new EsDowalkupifM1PostReq();
                                req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                                req.walkCount = workCount;
                                req.signTime = signTime + "";
                                req.dayWalk = dayWalk;
                                req.dayLength = dayLength;
                                req.dayHot = dayHot;
                                req.deviceName ="Android";
                                BaseModel result = stepClient.esDowalkupifM1Post(req);
                                if ("0".equals(result.code)) {
                                    //继续上传后续
                                    runOnUiThread(() -> {
                                        uploadStep();
                                    });
                                }
                                else {
                                    System.out.println("接口错误1");
                                    runOnUiThread(() -> {
                                        dialog_step.dismiss();
                                        showToast(result.msg);
                                    });
                                }
                            } catch (RpcException e1) {
                                System.out.println("接口错误2");
                                runOnUiThread(() -> {
                                    dialog_step.dismiss();
                                    showToast("网络错误");
                                });
                            }
                        }, "rpc-post");
                        break LOOP;
                    }
                }
                System.out.println("!needUpload:" + !needUpload);
                // needUpload is false only when every record from index onward was skipped or
                // passed over, so the sync is complete and the exchange button can be enabled.
                if(!needUpload){
                    //没有需要上传的数据
                    if( step >= 5000){
                        tvUploadSign.setSelected(true);
                    }
                    dialog_step.dismiss();
                }

            }else{
                //无数据可以上传
                if( step >= 5000){
                    // Same finishing step as above, for when the local database has no records.
                    tvUploadSign.setSelected(true);
                }
                dialog_step.dismiss();
            }

        }catch (JSONException e){
            // A JSON error is only logged, and the scan stops at that point.
            e.printStackTrace();
            System.out.println("json异常");
        }
    }

    //更新步数及进度条
    public void updateStep() {
        // A zero width means layout has not happened yet; without this guard every margin and
        // width below would come out as 0.
        if(lineWidth != 0){
            step = SPUtil.getInt(this, "key_step");
            tvStep.setText(step + "");
            // The tip names the next goal and how many steps remain; from 10000 steps on it is
            // hidden.
            if(step < 5000){
                String tip = "还差" + (5000 - step) + "步即可兑换 2 能量值";
                tvPointTip.setText(tip);
            }else if(step < 10000){
                String tip = "还差" + (10000 - step) + "步即可兑换 5 能量值";
                tvPointTip.setText(tip);
            }else{
                tvPointTip.setVisibility(View.INVISIBLE);
            }

            RelativeLayout.LayoutParams rl5000 = (RelativeLayout.LayoutParams) rlStep5000.getLayoutParams();
            // The 5000 marker sits at 40% of the line (0.8 × 0.5), moved left by half of dim40 to
            // centre it. On a 1000 px line, its left edge is at 400 minus half of dim40.
            rl5000.leftMargin = (int)(lineWidth * 0.8 * 0.5) - (int)(getResources().getDimension(R.dimen.dim40)/2);
            rlStep5000.setLayoutParams(rl5000);

            RelativeLayout.LayoutParams rlNum5000 = (RelativeLayout.LayoutParams) tvNum5000.getLayoutParams();
            // The number label is centred with its own measured width. That width may still be 0
            // on the first pass, which leaves the label starting at the point itself.
            rlNum5000.leftMargin = (int)(lineWidth * 0.8 * 0.5 - tvNum5000.getWidth()/2);
            tvNum5000.setLayoutParams(rlNum5000);

            RelativeLayout.LayoutParams rl10000 = (RelativeLayout.LayoutParams) rlStep10000.getLayoutParams();
            // The 10000 marker sits at 80% of the line width, so the last fifth of the line is
            // left for counts above 10000.
            rl10000.leftMargin = (int)(lineWidth * 0.8) - (int)(getResources().getDimension(R.dimen.dim40)/2);
            rlStep10000.setLayoutParams(rl10000);

            RelativeLayout.LayoutParams rlNum10000 = (RelativeLayout.LayoutParams) tvNum10000.getLayoutParams();
            rlNum10000.leftMargin = (int)(lineWidth * 0.8 - tvNum10000.getWidth()/2);
            tvNum10000.setLayoutParams(rlNum10000);

            if(step >= 5000){
                viewCircle5000.setVisibility(View.VISIBLE);
            }

            if(step >= 10000){
                viewCircle10000.setVisibility(View.VISIBLE);
            }

            // Up to 10000 steps, progress fills 0 to 0.8 of the line. Each further 100000 steps
            // adds one whole line width. 5000 gives 0.4, 20000 gives 0.9, and 30000 fills the
            // line; larger counts make the bar wider than rlLine.
            double persent;
            if(step <= 10000){
                persent = 0.8 * step / 10000f;
            }else{
                persent = 0.8 + (step - 10000)/100000f;
            }
            RelativeLayout.LayoutParams rlline = (RelativeLayout.LayoutParams) viewLineGreen.getLayoutParams();
            rlline.width = (int)(lineWidth * persent);
            viewLineGreen.setLayoutParams(rlline);
        }
    }

    /**
     * Handles back, history, exchange and the strategy link, choosing by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                //历史记录
                startActivity(HistoryStepActivity.class);
                break;
            case R.id.tv_upload_sign:
               // The selected state is the only gate, set by uploadStep once syncing is done and
               // step is at least 5000. Taps at other times do nothing.
               if(tvUploadSign.isSelected()){
                    String workCount = "";
                    // The exchange sends the current count as a new walk record stamped with the
                    // present time, with the distance worked out from the step count.
                    String signTime = System.currentTimeMillis() + "";
                    String dayWalk = step + "";
                    String dayLength = SportStepJsonUtils.getDistanceByStepInt(step) + "";
                    String dayHot = "";
                    dialog_up.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsDowalkupifM1PostReq req = new EsDowalkupifM1PostReq();
                            req.userId = userId;
                            req.walkCount = workCount;
                            req.signTime = signTime + "";
                            req.dayWalk = dayWalk;
                            req.dayLength = dayLength;
                            req.dayHot = dayHot;
                            req.deviceName ="Android";
                            BaseModel result = stepClient.esDowalkupifM1Post(req);
                            // Exchange takes two requests in order: the walk record upload, then
                            // the exchange request. Only if both return "0" does the button become
                            // unselected and show "已兑换", which blocks a second exchange on this
                            // screen.
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    taskService.parallelExecute(() -> {
                                        try {
                                            EsDowalkinifM1PostReq req2 = new EsDowalkinifM1PostReq();
                                            req2.userId = userId;
                                            BaseModel result2 = stepClient.esDowalkinifM1Post(req2);
                                            if ("0".equals(result2.code)) {
                                                runOnUiThread(() -> {
                                                    dialog_up.dismiss();
                                                    showToast("兑换成功");
                                                    tvUploadSign.setSelected(false);
                                                    tvUploadSign.setText("已兑换");
                                                    tvPointTip.setVisibility(View.INVISIBLE);
                                                });
                                            } else {
                                                runOnUiThread(() -> {
                                                    dialog_up.dismiss();
                                                    showToast(result2.msg);
                                                });
                                            }
                                        } catch (RpcException e1) {
                                            runOnUiThread(() -> {
                                                dialog_up.dismiss();
                                                showToast("网络错误");
                                            });
                                        }
                                    }, "rpc-post");
                                });
                            }
                            else {
                                // If the first request fails, the exchange request is never sent.
                                runOnUiThread(() -> {
                                    showToast(result.msg);
                                    dialog_up.dismiss();
                                });
                            }
                        } catch (RpcException e) {
                            runOnUiThread(() -> {
                                showToast("网络错误");
                                dialog_up.dismiss();
                            });
                        }
                    }, "rpc-post");
                }

                break;
            case R.id.tv_step_tip:
                // Opens the step strategy web page in another micro app. The caller id is the top
                // application's id, or an empty string when there is none, and the target id is
                // fixed.
                MicroApplicationContext applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                String  url = "https://app-host.example//h5/stepStrategy/index.html";
                Bundle param = new Bundle();
                param.putString("url", url);
                // The bundle passes hiddenNavigation as false, so the page is asked to keep its
                // navigation bar.
                param.putBoolean("hiddenNavigation", false);
                String curId="";
                if(applicationContext.getTopApplication()!=null){
                    curId=applicationContext.getTopApplication().getAppId();
                }

                applicationContext.startApp(curId,"33330006",param);
                break;
            default:
                break;
        }
    }
}
