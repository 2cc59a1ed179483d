/*
 * Shows the signed-in user's daily step history one week or one month at a time, from the period
 * holding the registration date up to the current one. initViews works out the current
 * Monday-to-Sunday range, and createVpList builds a zero-filled StepVpBean and a chart fragment
 * for every week and month. Two ViewPagers page through these, and a switch picks which pager is
 * visible. Selecting a page, flipping the switch or pressing the arrows sets startTime and
 * endTime, then either reuses the bean's cached days and totals or calls getNetData. getNetData
 * merges the server records into that bean, marks it loaded and redraws the list, chart and
 * totals.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.adapter.StepMonthVPAdapter;
import com.zenvabex.asiangameshz.adapter.StepWeekVPAdapter;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.ChartStepBean;
import com.zenvabex.asiangameshz.data.bean.StepBean;
import com.zenvabex.asiangameshz.data.bean.StepVpBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.util.DateUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.today.step.lib.SportStepJsonUtils;
import com.brivabex.pbengineertool.model.sp.SPUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * 历史步数
 */
public class HistoryStepActivity extends BaseActivity{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.vp_week)
    ViewPager vpWeek;
    @BindView(R.id.vp_month)
    ViewPager vpMonth;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.switch_time)
    SwitchButton switchTime;
    @BindView(R.id.tv_all_step)
    TextView tvAllStep;
    @BindView(R.id.tv_km)
    TextView tvKm;

    private StepWeekVPAdapter mAdapter_week;
    private StepMonthVPAdapter mAdapter_month;

    /**
     * Days currently drawn by createListView; refilled from whichever bean is shown before each
     * redraw.
     */
    private ArrayList<ChartStepBean> mList_step = new ArrayList<>();

    private ArrayList<StepVpBean> weekList = new ArrayList<>();//从注册日期所在周到本周的所有周
    /**
     * Chart fragments kept at the same index as weekList, so index i of both describes the same
     * week; monthList and monthFragmentList are paired the same way.
     */
    private ArrayList<ChartWeekFragment> weekFragmentList = new ArrayList<>();
    private ArrayList<StepVpBean> monthList = new ArrayList<>();//从注册日期所在月到本月的所有月
    private ArrayList<ChartMonthFragment> monthFragmentList = new ArrayList<>();

    /**
     * Both are midnight timestamps of the first and last shown day, and getNetData sends them as
     * the query range.
     */
    private long startTime, endTime;//显示日期开始时间和结束时间

    /**
     * -1 until createVpList runs; afterwards each holds the selected page of its own pager, kept
     * while the other pager is shown so switching back restores it.
     */
    private int currentWeekItem = -1,currentMonthItem = -1;
    private String todayDate;
    /**
     * One decimal place, used for the 'w' step total, the kilometre total and each day's distance.
     */
    private DecimalFormat df1 = new DecimalFormat("#0.0");


    public HistoryStepActivity() {
        super(R.layout.act_history_step);
    }

    @Override
    protected void initViews() {
        //当前日期
        todayDate = DateUtil.dateToStr(new Date(),"yyyy-MM-dd");

        //首次显示日期-----当前周
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // DAY_OF_WEEK runs Sunday=1..Saturday=7; subtracting 1 and mapping Sunday's 0 to 7 gives
        // Monday=1..Sunday=7.
        int day = cal.get(Calendar.DAY_OF_WEEK)-1;
        if (day == 0){
            day = 7;
        }
        // Example: on a Wednesday day is 3, so endTime is today plus 4 days (Sunday) and startTime
        // is today minus 2 days (Monday); the int products stay in range, at most 6 days of
        // milliseconds.
        endTime = DateUtil.stringToLong(todayDate,"yyyy-MM-dd")+(7-day)*1000*60*60*24;//本周日的日期-当前最大日期
        startTime = DateUtil.stringToLong(todayDate,"yyyy-MM-dd")-(day-1)*1000*60*60*24;//本周1的日期-当前最小日期

        tvTitle.setText(DateUtil.format(startTime,"M月d日")+"-"+DateUtil.format(endTime,"M月d日"));

        // Must run after startTime is set, since the week list is counted back from it; it also
        // sets currentWeekItem and currentMonthItem to the current period's index.
        createVpList();

        mAdapter_week = new StepWeekVPAdapter(getSupportFragmentManager(),weekFragmentList);
        vpWeek.setAdapter(mAdapter_week);
        // currentWeekItem is this week's index, which is the last page.
        vpWeek.setCurrentItem(currentWeekItem);//滚动到第一次显示的一周
        vpWeek.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentWeekItem = i;
                // Both pagers keep their listeners attached, so a page change only reloads when
                // its pager is the one the switch shows.
                if (!switchTime.isChecked()) {
                    StepVpBean stepVpBean = weekList.get(currentWeekItem);
                    startTime = DateUtil.stringToLong(stepVpBean.getStartTime());
                    endTime = DateUtil.stringToLong(stepVpBean.getEndTime());
                    tvTitle.setText(DateUtil.format(startTime, "M月d日") + "-" + DateUtil.format(endTime, "M月d日"));
                    // hasData is only set by getNetData after a merge, so a page not yet loaded
                    // always triggers a request.
                    if (stepVpBean.isHasData()) {
                        //从内存中读取
                        mList_step.clear();
                        mList_step.addAll(stepVpBean.getStepList());
                        createListView();
                        tvAllStep.setText(stepVpBean.getAllStep());
                        tvKm.setText(stepVpBean.getAllKm());
                    } else {
                        //从网络获取
                        getNetData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mAdapter_month =new StepMonthVPAdapter(getSupportFragmentManager(),monthFragmentList);
        vpMonth.setAdapter(mAdapter_month);
        vpMonth.setCurrentItem(currentMonthItem);
        vpMonth.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentMonthItem = i;
                if (switchTime.isChecked()) {
                    StepVpBean stepVpBean = monthList.get(currentMonthItem);
                    startTime = DateUtil.stringToLong(stepVpBean.getStartTime());
                    endTime = DateUtil.stringToLong(stepVpBean.getEndTime());
                    tvTitle.setText(DateUtil.format(startTime, "M月"));
                    if (stepVpBean.isHasData()) {
                        //从内存中读取
                        mList_step.clear();
                        mList_step.addAll(stepVpBean.getStepList());
                        createListView();
                        tvAllStep.setText(stepVpBean.getAllStep());
                        tvKm.setText(stepVpBean.getAllKm());
                    } else {
                        //从网络获取
                        getNetData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //从网络获取步数记录
        getNetData();

        // Switching mode restores the other pager's last selected page and reloads its range, so
        // the title, totals and list follow the visible pager.
        switchTime.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){//按月显示
                vpWeek.setVisibility(View.GONE);
                vpMonth.setVisibility(View.VISIBLE);
                StepVpBean stepVpBean = monthList.get(currentMonthItem);
                startTime = DateUtil.stringToLong(stepVpBean.getStartTime());
                endTime = DateUtil.stringToLong(stepVpBean.getEndTime());
                tvTitle.setText(DateUtil.format(startTime, "M月"));
                // A cached bean skips the request; otherwise getNetData fetches using the
                // startTime and endTime just set.
                if (stepVpBean.isHasData()){
                    //从内存中读取
                    tvAllStep.setText(stepVpBean.getAllStep());
                    tvKm.setText(stepVpBean.getAllKm());
                    mList_step.clear();
                    mList_step.addAll(stepVpBean.getStepList());
                    createListView();
                }else {
                    //从网络获取
                    getNetData();
                }
            }else {//按周显示
                vpWeek.setVisibility(View.VISIBLE);
                vpMonth.setVisibility(View.GONE);
                StepVpBean stepVpBean = weekList.get(currentWeekItem);
                startTime = DateUtil.stringToLong(stepVpBean.getStartTime());
                endTime = DateUtil.stringToLong(stepVpBean.getEndTime());
                tvTitle.setText(DateUtil.format(startTime,"M月d日")+"-"+DateUtil.format(endTime,"M月d日"));
                if (stepVpBean.isHasData()){
                    //从内存中读取
                    tvAllStep.setText(stepVpBean.getAllStep());
                    tvKm.setText(stepVpBean.getAllKm());
                    mList_step.clear();
                    mList_step.addAll(stepVpBean.getStepList());
                    createListView();
                }else {
                    //从网络获取
                    getNetData();
                }
            }
        });
    }
    private void getNetData(){
        // The mode and page at request time are captured so a late response can be checked against
        // what is on screen.
        final boolean requestMonth = switchTime.isChecked();
        final int requestItem = requestMonth ? currentMonthItem : currentWeekItem;
        // The end bound is endTime plus one day minus 1 ms, so records from any time on the last
        // day fall inside; Sunday 00:00 becomes Sunday 23:59:59.999.
        ProtocolBill.getInstance().getWalkListIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),
                startTime+"", (endTime+86400000-1)+"")
                .subscribe(new NetObserver<StepBean>(){
                    @Override
                    public void onNext(StepBean stepBean) {
                        // A response for a page that is no longer selected is dropped without
                        // setting hasData, so that page fetches again when shown.
                        if (requestMonth != switchTime.isChecked() || requestItem != (requestMonth ? currentMonthItem : currentWeekItem)) {
                            return;//页面已切换，此页下次显示时重新获取
                        }
                        // Totals are summed over the whole merged list, so today's step count from
                        // preferences is included.
                        int allStep = 0,allKm = 0;
                        if (switchTime.isChecked()){//按月显示
                            addDataToList(monthList.get(currentMonthItem).getStepList(),stepBean.getEs_walkList());
                            monthList.get(currentMonthItem).setHasData(true);
                            //计算总步数和总公里
                            for (ChartStepBean c : monthList.get(currentMonthItem).getStepList()){
                                // Each day's step and km strings are parsed as integers.
                                allStep += Integer.valueOf(c.getStep());
                                allKm += Integer.valueOf(c.getKm());
                            }

                            mList_step.clear();
                            mList_step.addAll(monthList.get(currentMonthItem).getStepList());
                            createListView();
                            // The fragment at the same index draws the same bean's days.
                            monthFragmentList.get(currentMonthItem).setListData(monthList.get(currentMonthItem).getStepList());//更新折线图
                            //刷新界面总步数和总公里
                            if (allStep > 10000) {
                                tvAllStep.setText(df1.format(allStep*1.0f/10000f)+"w");
                            }else {
                                tvAllStep.setText(allStep+"");
                            }
                            // The km sum is divided by 1000 and shown to one decimal, e.g. 8500
                            // becomes '8.5'.
                            tvKm.setText(df1.format(allKm*1.0f/1000f)+"");
                            // The displayed strings are cached in the bean so a later visit can
                            // show them without a request.
                            monthList.get(currentMonthItem).setAllStep(tvAllStep.getText().toString());
                            monthList.get(currentMonthItem).setAllKm(tvKm.getText().toString());

                        }else {//按周显示
                            // Same steps as the month branch, applied to the selected week's bean
                            // and fragment.
                            addDataToList(weekList.get(currentWeekItem).getStepList(),stepBean.getEs_walkList());
                            weekList.get(currentWeekItem).setHasData(true);
                            //计算总步数和总公里
                            for (ChartStepBean c : weekList.get(currentWeekItem).getStepList()){
                                allStep += Integer.valueOf(c.getStep());
                                allKm += Integer.valueOf(c.getKm());
                            }
                            mList_step.clear();
                            mList_step.addAll(weekList.get(currentWeekItem).getStepList());
                            createListView();
                            weekFragmentList.get(currentWeekItem).setListData(weekList.get(currentWeekItem).getStepList());//更新折线图
                            //刷新界面总步数和总公里
                            if (allStep > 10000) {
                                tvAllStep.setText(df1.format(allStep*1.0f/10000f)+"w");
                            }else {
                                tvAllStep.setText(allStep+"");
                            }
                            tvKm.setText(df1.format(allKm*1.0f/1000f)+"");
                            weekList.get(currentWeekItem).setAllStep(tvAllStep.getText().toString());
                            weekList.get(currentWeekItem).setAllKm(tvKm.getText().toString());

                        }
                    }
                });
    }

    /**
     * Moving a pager with setCurrentItem fires its onPageSelected, which updates the title and
     * loads the data.
     */
    @OnClick({R.id.iv_left, R.id.ll_left, R.id.ll_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_left:
                if (switchTime.isChecked()) {
                    // The arrows stop at the first and last page instead of wrapping.
                    if (vpMonth.getCurrentItem() - 1 >= 0) {
                        vpMonth.setCurrentItem(vpMonth.getCurrentItem() - 1);
                    }
                }else {
                    if (vpWeek.getCurrentItem() - 1 >= 0) {
                        vpWeek.setCurrentItem(vpWeek.getCurrentItem() - 1);
                    }
                }
                break;
            case R.id.ll_right:
                if (switchTime.isChecked()) {
                    if (vpMonth.getCurrentItem() + 1 < monthList.size()) {
                        vpMonth.setCurrentItem(vpMonth.getCurrentItem() + 1);
                    }
                }else {
                    if (vpWeek.getCurrentItem() + 1 < weekList.size()) {
                        vpWeek.setCurrentItem(vpWeek.getCurrentItem() + 1);
                    }
                }
                break;

        }
    }
    /**
     *  创建 全是0数据的集合
     */
    private ArrayList<ChartStepBean> createZeroList(long startTime,long endTime){
        // One entry per day from startTime to endTime inclusive, stepping a fixed 86400000 ms; a
        // Monday-to-Sunday range gives 7 entries, each with step and km set to '0'.
        ArrayList<ChartStepBean> step = new ArrayList<>();
        for (long i = startTime;i <= endTime;i = i+86400000){
            ChartStepBean chartStepBean = new ChartStepBean();
            chartStepBean.setDate(DateUtil.format(i,"yyyy-MM-dd"));
            chartStepBean.setStep("0");
            chartStepBean.setKm("0");
            step.add(chartStepBean);
        }
        return step;
    }

    /**
     * 将网络数据填充到数据集合中
     * @param zeroList
     * @param dataList
     */
    private void addDataToList(ArrayList<ChartStepBean> zeroList,ArrayList<StepBean.EsWalkListBean> dataList){
        // Fills zeroList in place; index remembers the last matching record, and each later day
        // starts its scan there, so records before it are not checked again.
        int index = 0;
        int step,i;
        String date;
        for(ChartStepBean chartStepBean : zeroList) {
            // Today's entry ignores server data and uses the step count stored under 'key_step' in
            // preferences, with distance from SportStepJsonUtils.
            if (todayDate.equals(chartStepBean.getDate())){
                //当前显示的日期即为今天的日期 ------------ 展示服务中计算的最新数据
                step = SPUtil.getInt(HistoryStepActivity.this,"key_step");
                chartStepBean.setStep(step+"");
                chartStepBean.setKm(SportStepJsonUtils.getDistanceByStepInt(step)+"");
            }else {
                //其他日期展示步数统计结果
                for (i = index; i < dataList.size(); i++) {
                    StepBean.EsWalkListBean esWalkListBean = dataList.get(i);
                    // signTime is cut from a full timestamp to its date so it can be compared with
                    // the entry's date.
                    date = DateUtil.format(esWalkListBean.getSignTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    if (date.equals(chartStepBean.getDate())) {
                        //判断模拟的日期和网络获取到的日期是否相等，如果相等，就将数据填入模拟数据集合，并记录下标，下次循环从该下标开始
                        //一周或一个月的模拟集合较小，所以多次循环影响不大
                        chartStepBean.setStep(esWalkListBean.getDayWalk() + "");
                        chartStepBean.setKm(esWalkListBean.getDayLength() + "");
                        // The scan does not stop at a match, so if several records share a date
                        // the last one wins.
                        index = i;
                    }
                }
            }
        }
    }

    /**
     * 初始化vp数据集合
     */
    private void createVpList(){

        //用户注册时间，并由此规划出所有周或月
        long registerDate = DateUtil.stringToLong(UserInfoManager.getInstance().getNowUser().getEs_user().getSigntime(),"yyyy-MM-dd");

        long start , end ;
        StepVpBean stepVpBean;

        //-----------计算周列表
        weekList.clear();
        weekFragmentList.clear();
        //从本周开始向前推算，即本周，上周，...，注册日期所在周
        for (long i = startTime;;i = i-86400000*7){
            start = i;
            end = start+86400000*6;

            stepVpBean = new StepVpBean();
            stepVpBean.setStartTime(DateUtil.format(start,"yyyy-MM-dd"));
            stepVpBean.setEndTime(DateUtil.format(end,"yyyy-MM-dd"));
            //创建全是0的数据集合
            stepVpBean.setStepList(createZeroList(start,end));
            weekList.add(stepVpBean);

            weekFragmentList.add(ChartWeekFragment.newInstance(stepVpBean.getStepList()));

            if (registerDate >= start){//已经覆盖注册日期
                // Set before reversing, so this last index holds this week after
                // Collections.reverse; registering two weeks ago gives [this, last, registration
                // week] and index 2, which after reversal is this week.
                currentWeekItem = weekList.size() -1;
                break;
            }
        }

        //-----------计算月列表
        monthList.clear();
        monthFragmentList .clear();
        //从本月开始向前推算，即本月，本月-1，...，注册日期所在月
        Calendar calendar = Calendar.getInstance();
        // Month is 1-12 from the formatted current time; Calendar.set takes it zero-based, hence
        // month-1.
        int month = Integer.parseInt(DateUtil.format(System.currentTimeMillis(),"M")) ;
        int year = Integer.parseInt(DateUtil.format(System.currentTimeMillis(),"yyyy")) ;
        for (;;){
            calendar.set(year,month-1,1);//把日期设置为当月第一天
            // getActualMaximum gives the month's day count, e.g. 28 or 29 for February, so end is
            // that month's last day.
            end = DateUtil.stringToLong(year+"-"+month+"-"+calendar.getActualMaximum(Calendar.DATE),"yyyy-M-d");
            start = DateUtil.stringToLong(year+"-"+month+"-"+"1","yyyy-M-d");

            stepVpBean = new StepVpBean();
            stepVpBean.setStartTime(DateUtil.format(start,"yyyy-MM-dd"));
            stepVpBean.setEndTime(DateUtil.format(end,"yyyy-MM-dd"));
            //创建全是0的数据集合
            stepVpBean.setStepList(createZeroList(start,end));
            monthList.add(stepVpBean);

            monthFragmentList.add(ChartMonthFragment.newInstance(stepVpBean.getStepList()));
            if (registerDate >= start){//已经覆盖注册日期
                currentMonthItem = monthList.size() -1;
                break;
            }
            // Stepping back from January wraps to December of the previous year.
            month = month-1;
            if (month == 0){
                month = 12;
                year = year -1;
            }
        }
        Collections.reverse(weekList);//为了看起来更友好，把week和month列表数据的index重新倒序操作，方便从左向右拖动
        // Each fragment list is reversed together with its data list so index i still pairs the
        // same period.
        Collections.reverse(weekFragmentList);
        Collections.reverse(monthList);
        Collections.reverse(monthFragmentList);
    }

    private void createListView(){
        // Rebuilds every row from mList_step on each call; old rows are removed first so they
        // never pile up.
        llList.removeAllViews();
        for (ChartStepBean chartStepBean : mList_step){
            View view = LayoutInflater.from(this).inflate(R.layout.item_list_step,null);
            TextView tv_week_day = view.findViewById(R.id.tv_week_day);
            TextView tv_date = view.findViewById(R.id.tv_date);
            TextView tv_step = view.findViewById(R.id.tv_step);
            TextView tv_km = view.findViewById(R.id.tv_km);

            Date date = DateUtil.strToDate(chartStepBean.getDate(),"yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Same Sunday=0..Saturday=6 mapping as in initViews, without moving Sunday to 7.
            int day = cal.get(Calendar.DAY_OF_WEEK)-1;
            switch (day){
                case 0:
                    tv_week_day.setText("周日");
                    break;
                case 1:
                    tv_week_day.setText("周一");
                    break;
                case 2:
                    tv_week_day.setText("周二");
                    break;
                case 3:
                    tv_week_day.setText("周三");
                    break;
                case 4:
                    tv_week_day.setText("周四");
                    break;
                case 5:
                    tv_week_day.setText("周五");
                    break;
                case 6:
                    tv_week_day.setText("周六");
                    break;
            }
            tv_date.setText(DateUtil.dateToStr(date,"MM月dd日"));
            tv_step.setText(chartStepBean.getStep());
            // The stored km value is divided by 1000 and shown to one decimal, e.g. '1500' shows
            // as '1.5'.
            tv_km.setText((df1.format(Float.valueOf(chartStepBean.getKm()) / 1000f)));

            llList.addView(view);
        }
    }
}
