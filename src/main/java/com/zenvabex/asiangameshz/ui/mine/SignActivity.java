/*
 * Shows a month calendar of daily sign-ins and lets the user sign in for today. initViews builds
 * the grid cells for the current month and starts a request for the user's sign-in records. When
 * the records arrive, the callback marks the cells that carry points, sets the signed or unsigned
 * header state and writes the text about the next reward. Tapping the sign area posts a sign-in,
 * then sets showPoint and rebuilds the whole month, so the refreshed records decide whether the
 * success popup appears. The cell list is shared by the builder and the adapter and is refilled in
 * place.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.adapter.SignDateAdapter;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.SignBean;
import com.zenvabex.asiangameshz.data.bean.SignDateBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.api.utils.DateUtil;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class SignActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_next_point)
    TextView tvNextPoint;
    @BindView(R.id.rl_sign)
    RelativeLayout rlSign;
    @BindView(R.id.rv_sign_date)
    RecyclerView rvSignDate;
    @BindView(R.id.ll_sign_rule)
    LinearLayout llSignRule;
    @BindView(R.id.tv_has_sign)
    TextView tvHasSign;
    @BindView(R.id.tv_today_date)
    TextView tvTodayDate;

    /**
     * Progress dialog shown while the sign-in request runs; it is dismissed on success or on
     * error.
     */
    private Dialog dialog_sign;
    /**
     * Progress dialog covering the fetch of sign-in records started in createThisMonthList.
     */
    private Dialog dialog_get_sign;

    private SignDateAdapter mAdapter_date;
    /**
     * Grid cells for the 7-column calendar: the leading days of the previous month, then every day
     * of this month. The adapter holds this same list, so it is cleared and refilled rather than
     * replaced.
     */
    private ArrayList<SignDateBean> mList_date = new ArrayList<>();

    private PopupWindow pop_success;
    /**
     * Set only after a successful sign-in, so that the next record fetch shows the success popup
     * once; showSuccessPop clears it again.
     */
    private boolean showPoint=false;

    public SignActivity() {
        super(R.layout.act_sign);
    }

    @Override
    protected void initViews() {
        // Both dialogs must exist before createThisMonthList runs, since that method shows
        // dialog_get_sign.
        dialog_get_sign= DialogUtil.getProgressDialog(this,"正在获取签到信息...");
        dialog_sign= DialogUtil.getProgressDialog(this,"正在签到...");

        createThisMonthList();
        // Seven columns, one per weekday with Sunday first, matching the padding cells built in
        // createThisMonthList.
        rvSignDate.setLayoutManager(new GridLayoutManager(this,7));
        mAdapter_date=new SignDateAdapter(mList_date);
        rvSignDate.setAdapter(mAdapter_date);
    }

    /**
     * Rebuilds the cell list for today's month and then fetches the records, so every call,
     * including the one after a sign-in, repeats the request.
     */
    private void createThisMonthList() {
        mList_date.clear();

        Calendar cal = Calendar.getInstance();
        final long today=System.currentTimeMillis();
        tvTodayDate.setText(DateUtil.format(today,"yyyy年M月d日"));

        int year=Integer.parseInt(DateUtil.format(today,"yyyy"));
        // Calendar months are zero-based, so the formatted month "M" is reduced by one.
        int month=Integer.parseInt(DateUtil.format(today,"M"))-1;
        int day=Integer.parseInt(DateUtil.format(today,"d"));

        cal.set(year, month, 1);
        int day_of_month = cal.getActualMaximum(Calendar.DATE);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7.
        int first_day_of_week = cal.get(Calendar.DAY_OF_WEEK);

        // For January, month-1 is -1, which the default lenient Calendar reads as December of the
        // previous year.
        cal.set(year, month-1, 1);
        int day_of_last_month = cal.getActualMaximum(Calendar.DATE);

        // trailing days of the previous month that fill the first week row
        for (int i=first_day_of_week-2;i>=0;i--){
            SignDateBean model=new SignDateBean();
            // The loop adds first_day_of_week - 1 cells: if the month starts on a Wednesday (4)
            // after a 31-day month, i runs 2, 1, 0 and the dates are 29, 30, 31. A Sunday start
            // adds none.
            model.setDate(""+(day_of_last_month-i));
            mList_date.add(model);
        }

        for (int i=1;i<=day_of_month;i++){
            SignDateBean model=new SignDateBean();
            model.setThisMonth(true);
            model.setDate(""+i);
            // Days after today are flagged as future; earlier days get neither flag.
            if (day==i){
                model.setToday(true);
            }else if (i>day){
                model.setFuture(true);
            }
            mList_date.add(model);
        }

        // The dialog is dismissed in both onNext and onError.
        dialog_get_sign.show();
        ProtocolBill.getInstance().getSigninListIfV2(UserInfoManager.getInstance().getNowUser(this).getEs_user().getId())
                .subscribe(new NetObserver<SignBean>() {
                    @Override
                    public void onNext(SignBean signBean) {
                        dialog_get_sign.dismiss();

                        ArrayList<SignBean.EsSigninListBean> signList=signBean.getEs_integralList();
                        if (signList!=null&&signList.size()>0){
                            // The last entry is taken as the latest sign-in and drives both the
                            // header state and the next-reward text.
                            SignBean.EsSigninListBean last=signList.get(signList.size()-1);
                            String todayDate= DateUtil.format(today,"yyyy-MM-dd");
                            // Yesterday is found by subtracting 24 hours in milliseconds from the
                            // moment the list was built.
                            String yestodayDate= DateUtil.format(today-24*60*60*1000,"yyyy-MM-dd");
                            String lastdate=DateUtil.format(last.getBehaviorTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd");
                            if (lastdate.equals(todayDate)){
                                // INVISIBLE rather than GONE keeps the space of the sign area in
                                // the layout.
                                rlSign.setVisibility(View.INVISIBLE);
                                tvHasSign.setText("已签到");
                                tvHasSign.setSelected(true);
                                // This is true only after a sign-in made on this screen, so
                                // opening the page on an already signed day shows no popup.
                                if (showPoint){
                                    showSuccessPop(tvHasSign,last.getIntegral());
                                }
                            }else {
                                rlSign.setVisibility(View.VISIBLE);
                                tvHasSign.setText("未签到");
                                tvHasSign.setSelected(false);
                            }


                            // a streak continues only if the last sign-in was today or yesterday; capped at 7
                            if (lastdate.equals(todayDate)||lastdate.equals(yestodayDate)){
                                // For example, a last entry worth 3 gives "4", while a last entry
                                // worth 7 or more stays at 7.
                                int point=last.getIntegral()+1;
                                if (point>7){
                                    point=7;
                                }
                                tvNextPoint.setText("再签到1天即可获得"+point+"能量值");
                            }else {
                                tvNextPoint.setText("再签到1天即可获得1能量值");
                            }


                            int listIndex=0;
                            for (int i=0;i<signList.size();i++){
                                SignBean.EsSigninListBean esSigninListBean=signList.get(i);
                                for (int j = listIndex; j< mList_date.size(); j++){
                                    SignDateBean signDateBean=mList_date.get(j);
                                    // A cell gets points only if it belongs to this month, its day
                                    // number equals the record's day, and the record's year and
                                    // month equal today's, so records from earlier months are
                                    // skipped.
                                    if ((signDateBean.isThisMonth())&&DateUtil.format(esSigninListBean.getBehaviorTime(), "yyyy-MM-dd HH:mm:ss","d")
                                            .equals(signDateBean.getDate())
                                            &&DateUtil.format(esSigninListBean.getBehaviorTime(), "yyyy-MM-dd HH:mm:ss","yyyy-MM")
                                            .equals(DateUtil.format(today,"yyyy-MM"))){
                                        listIndex=i;
                                        signDateBean.setPoint(""+esSigninListBean.getIntegral());
                                    }
                                }
                            }
                            // Redraws the grid after the points and flags are set.
                            mAdapter_date.notifyDataSetChanged();
                        }else {
                            // An empty or null record list shows the unsigned state and a reward
                            // of 1.
                            tvNextPoint.setText("再签到1天即可获得1能量值");
                            rlSign.setVisibility(View.VISIBLE);
                            tvHasSign.setText("未签到");
                            tvHasSign.setSelected(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dialog_get_sign.dismiss();
                    }
                });
    }

    private void showSuccessPop(View parent, int point) {
        // The popup view is inflated and its point text is set only on the first call; later calls
        // reuse it.
        if (pop_success==null){
            View view= LayoutInflater.from(this).inflate(R.layout.pop_sign_success,null);

            TextView tv_point=view.findViewById(R.id.tv_point);
            tv_point.setText(" "+point+" ");

            TextView tv_confirm=view.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(v -> {
                if (pop_success!=null&&pop_success.isShowing()){
                    pop_success.dismiss();
                }
            });
            // The popup is full-screen and focusable, so it takes all touches until the confirm
            // button dismisses it.
            pop_success=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        pop_success.setOutsideTouchable(false);
        // Half-transparent black background behind the popup content.
        pop_success.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        pop_success.showAtLocation(parent, Gravity.CENTER,0,0);
        // Cleared so that later refreshes do not show the popup again.
        showPoint=false;
    }

    @OnClick({R.id.iv_left,R.id.rl_sign,R.id.ll_sign_rule})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_sign:
                // The request is sent only when the sign area is not in the selected state.
                if (!rlSign.isSelected()){
                    dialog_sign.show();
                    ProtocolBill.getInstance().doSigninIf(UserInfoManager.getInstance().getNowUser(this).getEs_user().getId())
                            .subscribe(new NetObserver<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    dialog_sign.dismiss();
                                    showPoint=true;
                                    // Rebuilds the month and refetches the records; that result
                                    // updates the header and shows the popup.
                                    createThisMonthList();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // On failure the screen is left as it was, and only the dialog
                                    // goes away.
                                    dialog_sign.dismiss();
                                }
                            });
                }
                break;
            case R.id.ll_sign_rule:
                startActivity(SignRuleActivity.class);
                break;
        }
    }
}
