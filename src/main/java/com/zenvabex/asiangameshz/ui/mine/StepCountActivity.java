/*
 * Shows today's step count on a progress line with 5000 and 10000 milestones, and lets the user
 * exchange steps for energy points. On start it asks the server whether today's exchange has
 * already happened. If not, it fetches the time of the last uploaded walk and uploads newer local
 * step records one at a time, each request started from the previous success. When nothing is left
 * to upload, the exchange button is enabled if the step count is at least 5000. The selected state
 * of tvUploadSign is the shared flag: selected means the exchange is blocked or already done.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.LastStepBean;
import com.zenvabex.asiangameshz.data.bean.WorkStatusBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.event.StepUpdateEvent;
import com.zenvabex.asiangameshz.util.DateUtil;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.today.step.lib.ITodayStepDBHelper;
import com.today.step.lib.SportStepJsonUtils;
import com.today.step.lib.TodayStepDBHelper;
import com.today.step.lib.TodayStepData;
import com.brivabex.pbengineertool.model.sp.SPUtil;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//计步统计
public class StepCountActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.tv_step)
    TextView tvStep;
    @BindView(R.id.tv_point_tip)
    TextView tvPointTip;
    @BindView(R.id.tv_upload_sign)
    TextView tvUploadSign;

    @BindView(R.id.view_line_green)
    View viewLineGreen;
    @BindView(R.id.rl_step_2000)
    RelativeLayout rlStep2000;
    @BindView(R.id.rl_step_5000)
    RelativeLayout rlStep5000;
    @BindView(R.id.rl_step_10000)
    RelativeLayout rlStep10000;

    @BindView(R.id.rl_line)
    RelativeLayout rlLine;
    @BindView(R.id.tv_num_2000)
    TextView tvNum2000;
    @BindView(R.id.tv_num_5000)
    TextView tvNum5000;
    @BindView(R.id.tv_num_10000)
    TextView tvNum10000;

    @BindView(R.id.view_circle_2000)
    View viewCircle2000;
    @BindView(R.id.view_circle_5000)
    View viewCircle5000;
    @BindView(R.id.view_circle_10000)
    View viewCircle10000;

    /**
     * Shown during the status check and backlog upload; dismissed on any network error or when
     * uploadStep finds nothing left to send.
     */
    private Dialog dialog_step;
    private Dialog dialog_up;
    private PopupWindow pop_tip;
    /**
     * Measured width of rlLine; 0 means layout has not happened yet, and updateStep does nothing
     * until it is set.
     */
    private int lineWidth =0;
    /**
     * Step count last read by updateStep from "key_step"; the 5000 threshold in uploadStep and the
     * upload on click both read it.
     */
    private int step = 0;
    /**
     * Millisecond time of the newest record the server is known to have; uploadStep skips any
     * record less than 1000 ms after it and advances it on each upload.
     */
    private long updateTime = 0;
    /**
     * 存储计步数据
     */
    private ITodayStepDBHelper mTodayStepDBHelper;
    /**
     * Position in the step JSON array where the next uploadStep call starts scanning.
     */
    private int index = 0;
    public StepCountActivity() {
        super(R.layout.act_step_count);
    }

    @Override
    protected void initViews() {
        // Registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        ivLeft.setImageResource(R.drawable.btn_back);
        tvTitle.setText("计步统计");
        tvRight.setText("历史步数");

        dialog_step = DialogUtil.getProgressDialog(this,"正在获取计步统计...");
        dialog_up = DialogUtil.getProgressDialog(this,"正在兑换...");
        mTodayStepDBHelper = TodayStepDBHelper.factory(getApplicationContext());

        viewCircle2000.setVisibility(View.INVISIBLE);
        viewCircle5000.setVisibility(View.INVISIBLE);
        viewCircle10000.setVisibility(View.INVISIBLE);


        // Starts selected so the exchange button stays blocked until the backlog upload has
        // finished and the count reaches 5000.
        tvUploadSign.setSelected(true);
        // rlLine's width is only known after layout, so the milestone positions and progress width
        // are computed here rather than directly in initViews.
        rlLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The tip popup appears only the first time, since the SP flag is set right after
                // showing it.
                if(!SPUtil.getBoolean(StepCountActivity.this,"key_first_step")){
                    showTip();
                    SPUtil.saveboolean(StepCountActivity.this,"key_first_step",true);
                }
                // removeOnGlobalLayoutListener exists from API 16; older versions only have the
                // older method name. Removing the listener makes this block run once.
                if (Build.VERSION.SDK_INT >= 16) {
                    rlLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rlLine.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                lineWidth = rlLine.getWidth();
                updateStep();
            }
        });
        dialog_step.show();
        // The progress dialog covers this status call and, when needed, the chain of uploads that
        // follows it.
        ProtocolBill.getInstance().getWalkinIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId())
                .subscribe(new NetObserver<WorkStatusBean>(){
                    @Override
                    public void onNext(WorkStatusBean workStatusBean) {
                        // An empty integral list means no exchange yet, so pending records are
                        // synced. Otherwise the button is marked as already exchanged and the tip
                        // is hidden.
                        if(workStatusBean.getEs_integralList().size()==0){
                            ProtocolBill.getInstance().getWalkCountIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId())
                                    .subscribe(new NetObserver<LastStepBean>(){
                                        @Override
                                        public void onNext(LastStepBean lastStepBean) {
                                            if(lastStepBean.getEs_walk()!=null){
                                                // With no previous walk record, updateTime becomes
                                                // 0, so every local record counts as newer and is a
                                                // candidate for upload.
                                                StepCountActivity.this.updateTime = DateUtil.stringToLong(lastStepBean.getEs_walk().getSignTime(),"yyyy-MM-dd HH:mm:ss");

                                            } else {
                                                StepCountActivity.this.updateTime = 0;
                                            }
                                            // Resets the scan so uploadStep begins at the first
                                            // local record.
                                            index = 0;
                                            uploadStep();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            dialog_step.dismiss();
                                        }
                                    });
                        } else {
                            dialog_step.dismiss();
                            tvUploadSign.setSelected(true);
                            tvUploadSign.setText("已兑换");
                            tvPointTip.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dialog_step.dismiss();
                    }
                });


    }
    private void showTip(){
        if(pop_tip==null){
            View view = LayoutInflater.from(this).inflate(R.layout.pop_step_tip, null);
            TextView tv_confirm = view.findViewById(R.id.tv_confirm);

            tv_confirm.setOnClickListener(v -> {
                if (pop_tip != null && pop_tip.isShowing())
                    pop_tip.dismiss();
            });
            pop_tip = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        pop_tip.setOutsideTouchable(false);
        pop_tip.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        pop_tip.showAtLocation(tvStep, Gravity.CENTER, 0, 0);
    }

    @Subscribe
    public void onEventMainThread(StepUpdateEvent event){

    }

    /**
     * Uploads at most one record per call and recurses from each success. It skips records no
     * newer than updateTime and moves past records whose next entry has the same "today" value, so
     * only the last record of each date is sent. For dates A, A, B it skips the first A, uploads
     * the second A, then uploads B. The call that finds nothing left dismisses the dialog. JSON
     * errors are only printed, which leaves the dialog showing.
     */
    private void uploadStep(){
        try {
            List<TodayStepData> todayStepDataArrayList = mTodayStepDBHelper.getQueryAll();
            JSONArray jsonArray = SportStepJsonUtils.getSportStepJsonArray(todayStepDataArrayList);
            if(jsonArray.length()>0){
                boolean needUpload = false;
                for(int i = index; i<jsonArray.length();i++){
                    index = i;
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    long signTime = (long) jsonObject.get("sportDate");
                    // A record within 1000 ms of updateTime is treated as already uploaded. This
                    // includes the record just sent, because updateTime equals its sportDate.
                    if(signTime - updateTime<1000){
                        continue;
                    }
                    needUpload = true;
                    String nowDate = (String) jsonObject.get("today");
                    // The final array entry has no next entry to compare, so it is always uploaded
                    // by the else branch below.
                    if(i!=jsonArray.length()-1){
                        String nextDate = (String) ((JSONObject) jsonArray.get(i+1)).get("today");
                        if(!nowDate.equals(nextDate)){
                            String workCount = "";//上传的时间的第几次
                            String dayWalk =""+(long) jsonObject.get("stepNum");//当日计步
                            // Distance arrives as a km string and is sent as whole meters: "1.25"
                            // becomes 1250. intValue truncates any fraction.
                            String dayLength = ""+new BigDecimal((String)jsonObject.get("km")).multiply(new BigDecimal(1000)).intValue();///当日里程 米
                            String dayHot = "";//kcal 卡路里消耗
                            // Setting updateTime before the request lets the recursive call on
                            // success skip this record. index stays at i, so the next scan
                            // restarts here.
                            updateTime = signTime;
                            ProtocolBill.getInstance().doWalkUpIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(), workCount, ""+signTime,  dayWalk,  dayLength,  dayHot)
                                    .subscribe(new NetObserver<Object>(){
                                        @Override
                                        public void onNext(Object o) {
                                            uploadStep();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            dialog_step.dismiss();
                                        }
                                    });
                        } else{
                            // Advances past a record that is not the day's last. The recursive
                            // call continues from the next position, and the break below ends this
                            // outer loop.
                            index++;
                            uploadStep();
                        }
                    } else {
                        String workCount = "";//上传的时间的第几次
                        String dayWalk =""+(long) jsonObject.get("stepNum");//当日计步
                        String dayLength = ""+new BigDecimal((String)jsonObject.get("km")).multiply(new BigDecimal(1000)).intValue();///当日里程
                        String dayHot = "";//kcal 卡路里消耗
                        updateTime = signTime;
                        ProtocolBill.getInstance().doWalkUpIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(), workCount, ""+signTime,  dayWalk,  dayLength,  dayHot)
                                .subscribe(new NetObserver<Object>(){
                                    @Override
                                    public void onNext(Object o) {
                                        uploadStep();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        dialog_step.dismiss();
                                    }
                                });
                    }
                    break;
                }
                // True only when every record from index onward was skipped, meaning the backlog
                // is fully uploaded.
                if(!needUpload){
                    if(step>=5000){
                        tvUploadSign.setSelected(false);
                    }
                    dialog_step.dismiss();
                }
            } else {
                if(step>=5000){
                    tvUploadSign.setSelected(false);
                }
                dialog_step.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Lays out the milestones and the green bar from lineWidth, and sets the tip text for the next
     * threshold. It depends on the layout listener having set lineWidth first.
     */
    public void updateStep(){
        if(lineWidth==0){
            return;
        }
        step = SPUtil.getInt(this,"key_step");
        tvStep.setText(""+step);
        if(step<5000){
            String str = "还差"+(5000-step)+"步即可兑换 2 能量值";
            SpannableString ss = new SpannableString(str);
            // The span covers the fifth-to-last character, which is the reward digit in "… 2 能量值".
            // For example, 3000 steps gives "还差2000步即可兑换 2 能量值" with the "2" coloured.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.t777ED8)),str.length()-5,str.length()-4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPointTip.setText(ss);
        } else if(step<10000){
            String str = "还差"+(10000-step)+"步即可兑换 5 能量值";
            SpannableString ss = new SpannableString(str);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.t777ED8)),str.length()-5,str.length()-4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPointTip.setText(ss);
        } else {
            tvPointTip.setVisibility(View.INVISIBLE);
        }
        RelativeLayout.LayoutParams rl5000 = (RelativeLayout.LayoutParams) rlStep5000.getLayoutParams();
        // 5000 steps sits at 40% of the line (0.8 × 0.5) and 10000 at 80%. Each marker is shifted
        // left by half of dim55 and each label by half its own width, so they centre on that
        // point.
        rl5000.leftMargin = (int) ( lineWidth*0.8*0.5)- (int) getResources().getDimension(R.dimen.dim55)/2;
        rlStep5000.setLayoutParams(rl5000);
        RelativeLayout.LayoutParams rlNum5000 = (RelativeLayout.LayoutParams) tvNum5000.getLayoutParams();
        rlNum5000.leftMargin = (int) ( lineWidth*0.8*0.5-tvNum5000.getWidth()/2);
        tvNum5000.setLayoutParams(rlNum5000);
        RelativeLayout.LayoutParams rl10000 = (RelativeLayout.LayoutParams) rlStep10000.getLayoutParams();
        rl10000.leftMargin = (int) ( lineWidth*0.8)- (int) getResources().getDimension(R.dimen.dim55)/2;
        rlStep10000.setLayoutParams(rl10000);
        RelativeLayout.LayoutParams rlNum10000 = (RelativeLayout.LayoutParams) tvNum10000.getLayoutParams();
        rlNum10000.leftMargin = (int) ( lineWidth*0.8-tvNum10000.getWidth()/2);
        tvNum10000.setLayoutParams(rlNum10000);

        if(step>=5000){
            viewCircle5000.setVisibility(View.VISIBLE);
        }
        if(step>=10000){
            viewCircle10000.setVisibility(View.VISIBLE);
        }
        double persent;
        // Up to 10000 steps the bar fills 0.8 × step / 10000, so 5000 gives 0.4. Past that, each
        // extra 100000 steps adds 1.0, so 20000 gives 0.9 and 30000 gives 1.0.
        if(step<=10000){
            persent = 0.8 * step/10000;
        } else {
            persent = 0.8 + (step - 10000)/100000.0;
        }

        RelativeLayout.LayoutParams rlline = (RelativeLayout.LayoutParams) viewLineGreen.getLayoutParams();
        // The bar's maximum length is lineWidth minus dim5 on each side, scaled by the fraction
        // above.
        rlline.width = (int)((lineWidth - getResources().getDimension(R.dimen.dim5) *2) * persent);
        viewLineGreen.setLayoutParams(rlline);
    }

    @OnClick({R.id.iv_left,R.id.tv_right,R.id.tv_upload_sign})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(HistoryStepActivity.class);
                break;
            case R.id.tv_upload_sign:
                // Selected means the exchange is blocked or already done, so clicks are ignored.
                if(!tvUploadSign.isSelected()){
                    String workCount = "";//上传的时间的第几次
                    String signTime = ""+System.currentTimeMillis();
                    String dayWalk =""+ step;//当日计步
                    // The distance for today's upload comes from the step count through
                    // SportStepJsonUtils, not from stored records.
                    String dayLength = ""+SportStepJsonUtils.getDistanceByStepInt(step);///当日里程
                    String dayHot = "";//kcal 卡路里消耗
                    dialog_up.show();
                    ProtocolBill.getInstance().doWalkUpIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(), workCount, ""+signTime,  dayWalk,  dayLength,  dayHot)
                            .subscribe(new NetObserver<Object>(){
                                @Override
                                public void onNext(Object o) {
                                    // The exchange is requested only after today's steps upload
                                    // succeeds. On success the button is locked with the text
                                    // "已兑换".
                                    ProtocolBill.getInstance().doWalkinIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId())
                                            .subscribe(
                                                    new NetObserver<Object>(){
                                                        @Override
                                                        public void onNext(Object o) {
                                                            dialog_up.dismiss();
                                                            showToast("兑换成功");
                                                            tvUploadSign.setSelected(true);
                                                            tvUploadSign.setText("已兑换");
                                                            tvPointTip.setVisibility(View.INVISIBLE);
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            super.onError(e);
                                                            dialog_up.dismiss();
                                                        }
                                                    }
                                            );

                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    dialog_up.dismiss();
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }
}
