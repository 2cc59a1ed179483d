/*
 * Shows a user's step history as swipeable week or month pages. Each page is a StepVpBean that
 * holds one zero-filled row per day; pages are filled over RPC the first time they are shown and
 * then cached. createVpList builds the pages from the current period back to the registration
 * date. The switch picks the week pager or the month pager. Page changes and mode changes reset
 * the shared startTime/endTime and then either show cached data or call getNetData. getNetData
 * calls the server on a background task and then fills the active page, totals, row list and chart
 * on the UI thread.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.model.StepBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.api.rpc.StepClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetwalklistifM1PostReq;
import com.zenvabex.asiangameshz.api.step.lib.SportStepJsonUtils;
import com.zenvabex.asiangameshz.api.utils.DateUtil;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.adapter.StepMonthVPAdapter;
import com.zenvabex.asiangameshz.mine.adapter.StepWeekVPAdapter;
import com.zenvabex.asiangameshz.mine.model.ChartStepBean;
import com.zenvabex.asiangameshz.mine.model.StepVpBean;
import com.zenvabex.asiangameshz.mine.ui.fragment.ChartMonthFragment;
import com.zenvabex.asiangameshz.mine.ui.fragment.ChartWeekFragment;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Class: 历史记录
 */
public class HistoryStepActivity extends BaseCustomActivity implements View.OnClickListener {

    //布局控件
    private ImageView ivLeft;
    /**
     * Shows the range of the active page: "M月d日-M月d日" for a week, or "M月" alone for a month.
     */
    private TextView tvTitle;
    /**
     * Checked means month mode and unchecked means week mode; every handler reads it to choose the
     * active list, pager and fragment list.
     */
    private SwitchButton switchTime;
    private ViewPager vpWeek;
    private ViewPager vpMonth;
    private LinearLayout llLeft;
    private LinearLayout llRight;
    private TextView tvAllStep;
    private TextView tvKm;
    private LinearLayout llList;

    private Gson gson;
    private TaskScheduleService taskService;
    private StepClient stepClient;
    /**
     * Today as "yyyy-MM-dd", fixed once in initViews; addDataToList compares rows with it to swap
     * in the locally stored count for today.
     */
    private String todayDate;

    /**
     * Epoch millis at midnight of the first day shown; handlers reassign it, and getNetData reads
     * it when its task runs.
     */
    private long startTime;
    /**
     * Midnight of the last day shown, not the end of that day; getNetData extends it before
     * sending.
     */
    private long endTime;
    /**
     * Rows that createListView renders, cleared and refilled from the active page's step list.
     */
    private ArrayList<ChartStepBean> mList_step = new ArrayList<>();
    private StepWeekVPAdapter mAdapter_week;
    /**
     * Kept index-aligned with weekFragmentList, so index i in both is the same week, oldest first
     * after createVpList reverses them.
     */
    private ArrayList<StepVpBean> weekList = new ArrayList<>();
    private ArrayList<ChartWeekFragment> weekFragmentList = new ArrayList<>();
    private StepMonthVPAdapter mAdapter_month;
    private ArrayList<StepVpBean> monthList = new ArrayList<>();
    private ArrayList<ChartMonthFragment> monthFragmentList = new ArrayList<>();
    /**
     * Stays -1 until createVpList points it at the current week; the listeners and getNetData
     * index weekList with it.
     */
    private int currentWeekItem = -1;
    private int currentMonthItem = -1;

    /**
     * One decimal place, e.g. 1.2345 formats as "1.2"; used for the "w" step totals and for
     * distances.
     */
    private DecimalFormat df1 = new DecimalFormat("#0.0");

    public HistoryStepActivity() {
        super(R.layout.act_history_step);
    }

    @Override
    protected void initialize() {
        // initViews dereferences these views, so this lookup has to happen before it.
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        switchTime = (SwitchButton) findViewById(R.id.switch_time);
        vpWeek = (ViewPager) findViewById(R.id.vp_week);
        vpMonth = (ViewPager) findViewById(R.id.vp_month);
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        tvAllStep = (TextView) findViewById(R.id.tv_all_step);
        tvKm = (TextView) findViewById(R.id.tv_km);
        llList = (LinearLayout) findViewById(R.id.ll_list);
    }

    @Override
    protected void initViews() {
        gson = new Gson();
        // stepClient is an RPC proxy whose calls block, which is why getNetData runs them through
        // taskService rather than on the UI thread.
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = microAppContext.findServiceByInterface(RpcService.class.getName());
        stepClient = rpcService.getRpcProxy(StepClient.class);

        ivLeft.setOnClickListener(this);
        llLeft.setOnClickListener(this);
        llRight.setOnClickListener(this);

        todayDate = DateUtil.dateToStr(new Date(), "yyyy-MM-dd");

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so minus one gives 0 for Sunday, which is
        // remapped to 7 to make weeks run Monday to Sunday. On a Wednesday, day is 3: start is
        // today minus 2 days (Monday) and end is today plus 4 days (Sunday).
        int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (day == 0) {
            day = 7;
        }
        // The int product covers at most six days, 518,400,000 ms, so it fits before it is added
        // to the long.
        endTime = DateUtil.stringToLong(todayDate, "yyyy-MM-dd") + (7 - day) * 1000 * 60 * 60 * 24;
        startTime = DateUtil.stringToLong(todayDate, "yyyy-MM-dd") - (day - 1) * 1000 * 60 * 60 * 24;
        tvTitle.setText(DateUtil.format(startTime, "M月d日") + "-" + DateUtil.format(endTime, "M月d日"));
        // createVpList starts its week walk from startTime, so startTime must already hold this
        // week's Monday.
        createVpList();

        mAdapter_week = new StepWeekVPAdapter(getSupportFragmentManager(), weekFragmentList);
        vpWeek.setAdapter(mAdapter_week);
        // currentWeekItem now indexes the current week, the last page, so the pager opens on it.
        vpWeek.setCurrentItem(currentWeekItem);
        vpWeek.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The index is recorded even in month mode, so switching back later shows the last
                // week viewed.
                currentWeekItem = i;
                if (!switchTime.isChecked()) {
                    StepVpBean stepVpBean = weekList.get(currentWeekItem);
                    startTime = DateUtil.stringToLong(stepVpBean.getStartTime());
                    endTime = DateUtil.stringToLong(stepVpBean.getEndTime());
                    tvTitle.setText(DateUtil.format(startTime, "M月d日") + "-" + DateUtil.format(endTime, "M月d日"));
                    // Pages that were already fetched reuse their stored rows and formatted totals
                    // without a request.
                    if (stepVpBean.isHasData()) {
                        mList_step.clear();
                        mList_step.addAll(stepVpBean.getStepList());
                        createListView();
                        tvAllStep.setText(stepVpBean.getAllStep());
                        tvKm.setText(stepVpBean.getAllKm());
                    } else {
                        // getNetData requests the range just assigned to startTime/endTime.
                        getNetData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mAdapter_month = new StepMonthVPAdapter(getSupportFragmentManager(), monthFragmentList);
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
                    // Only the month is shown because a month page always starts on day 1.
                    tvTitle.setText(DateUtil.format(startTime, "M月"));
                    if (stepVpBean.isHasData()) {
                        mList_step.clear();
                        mList_step.addAll(stepVpBean.getStepList());
                        createListView();
                        tvAllStep.setText(stepVpBean.getAllStep());
                        tvKm.setText(stepVpBean.getAllKm());
                    } else {
                        getNetData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // First load, for the current range of whichever mode the switch is in.
        getNetData();

        // Toggling hides one pager and shows the other, then restores that mode's remembered page
        // in the same way as the page listeners.
        switchTime.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                vpWeek.setVisibility(View.GONE);
                vpMonth.setVisibility(View.VISIBLE);
                // currentMonthItem was set by createVpList, so this index is the current month
                // until the user swipes.
                StepVpBean stepVpBean = monthList.get(currentMonthItem);
                startTime = DateUtil.stringToLong(stepVpBean.getStartTime());
                endTime = DateUtil.stringToLong(stepVpBean.getEndTime());
                tvTitle.setText(DateUtil.format(startTime, "M月"));
                if (stepVpBean.isHasData()) {
                    tvAllStep.setText(stepVpBean.getAllStep());
                    tvKm.setText(stepVpBean.getAllKm());
                    mList_step.clear();
                    mList_step.addAll(stepVpBean.getStepList());
                    createListView();
                } else {
                    getNetData();
                }
            } else {
                vpWeek.setVisibility(View.VISIBLE);
                vpMonth.setVisibility(View.GONE);
                StepVpBean stepVpBean = weekList.get(currentWeekItem);
                startTime = DateUtil.stringToLong(stepVpBean.getStartTime());
                endTime = DateUtil.stringToLong(stepVpBean.getEndTime());
                tvTitle.setText(DateUtil.format(startTime, "M月d日") + "-" + DateUtil.format(endTime, "M月d日"));
                if (stepVpBean.isHasData()) {
                    tvAllStep.setText(stepVpBean.getAllStep());
                    tvKm.setText(stepVpBean.getAllKm());
                    mList_step.clear();
                    mList_step.addAll(stepVpBean.getStepList());
                    createListView();
                } else {
                    getNetData();
                }
            }
        });

    }

    private void getNetData() {
        // Captures the mode and page at call time so a response can be dropped if the user has
        // moved on before it arrives.
        final boolean requestMonth = switchTime.isChecked();
        final int requestItem = requestMonth ? currentMonthItem : currentWeekItem;
        taskService.parallelExecute(() -> {
            try {
                EsGetwalklistifM1PostReq req = new EsGetwalklistifM1PostReq();
                // startTime and endTime are read when the task runs, not when getNetData is
                // called.
                req.userId = UserInfoManager.getInstance().getNowUser(HistoryStepActivity.this).getEs_user().getId();
                req.startTime = startTime + "";
                // Stretches the midnight end value to the last millisecond of that day, e.g.
                // 00:00:00.000 becomes 23:59:59.999 on the same date, so the final day is
                // included.
                req.endTime = (endTime + 24 * 60 * 60 * 1000 - 1) + "";
                BaseModel result = stepClient.esGetwalklistifM1Post(req);
                // A code of "0" means success; any other code shows the server's msg as a toast.
                if ("0".equals(result.code)) {
                    StepBean stepBean = gson.fromJson(result.data, StepBean.class);
                    runOnUiThread(() -> {
                        // If the mode or page changed, the result is dropped and hasData stays
                        // false, so the page fetches again when it is next shown.
                        if (requestMonth != switchTime.isChecked() || requestItem != (requestMonth ? currentMonthItem : currentWeekItem)) {
                            return;//页面已切换，此页下次显示时重新获取
                        }
                        int allStep = 0;
                        int allKm = 0;
                        if (switchTime.isChecked()) {
                            // Merges the server rows into the page's own zero list in place; the
                            // same list is then given to the fragment's chart and copied into
                            // mList_step.
                            addDataToList(monthList.get(currentMonthItem).getStepList(), stepBean.getEs_walkList());
                            monthList.get(currentMonthItem).setHasData(true);
                            for (ChartStepBean chartStepBean : monthList.get(currentMonthItem).getStepList()) {
                                // Steps and km are stored as integer strings by createZeroList and
                                // addDataToList, so they parse here.
                                allStep += Integer.valueOf(chartStepBean.getStep());
                                allKm += Integer.valueOf(chartStepBean.getKm());
                            }
                            mList_step.clear();
                            mList_step.addAll(monthList.get(currentMonthItem).getStepList());
                            createListView();
                            monthFragmentList.get(currentMonthItem).setListData(monthList.get(currentMonthItem).getStepList());
                            // Totals above 10000 are shown in ten-thousands with "w": 25,300 gives
                            // 2.53 and shows "2.5w". Exactly 10000 still shows "10000".
                            if (allStep > 10000) {
                                tvAllStep.setText(df1.format(allStep * 1.0f / 10000) + "w");
                            } else {
                                tvAllStep.setText(allStep + "");
                            }
                            // The km values are in thousandths of the displayed unit: a sum of
                            // 4567 shows "4.6".
                            tvKm.setText(df1.format(allKm * 1.0f / 1000) + "");
                            // The formatted texts are cached on the page so a cached revisit can
                            // set them directly.
                            monthList.get(currentMonthItem).setAllStep(tvAllStep.getText().toString());
                            monthList.get(currentMonthItem).setAllKm(tvKm.getText().toString());
                        } else {
                            addDataToList(weekList.get(currentWeekItem).getStepList(), stepBean.getEs_walkList());
                            weekList.get(currentWeekItem).setHasData(true);
                            for (ChartStepBean chartStepBean : weekList.get(currentWeekItem).getStepList()) {
                                allStep += Integer.valueOf(chartStepBean.getStep());
                                allKm += Integer.valueOf(chartStepBean.getKm());
                            }
                            mList_step.clear();
                            mList_step.addAll(weekList.get(currentWeekItem).getStepList());
                            createListView();
                            // Same merge, totals and caching as the month branch, applied to the
                            // week lists.
                            weekFragmentList.get(currentWeekItem).setListData(weekList.get(currentWeekItem).getStepList());
                            if (allStep > 10000) {
                                tvAllStep.setText(df1.format(allStep * 1.0f / 10000) + "w");
                            } else {
                                tvAllStep.setText(allStep + "");
                            }
                            tvKm.setText(df1.format(allKm * 1.0f / 1000) + "");
                            weekList.get(currentWeekItem).setAllStep(tvAllStep.getText().toString());
                            weekList.get(currentWeekItem).setAllKm(tvKm.getText().toString());
                        }
                    });
                } else {
                    // The toast runs on the UI thread because this task runs on a background
                    // thread.
                    runOnUiThread(() -> showToast(result.msg));
                }
            } catch (RpcException e) {
                // Only RpcException is handled; the page keeps hasData false and refetches when it
                // is next shown.
                runOnUiThread(() -> showToast("网络错误"));
            }
        }, "rpc-post");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_left:
                // The arrows move the active pager one page, within 0 and the list size; the page
                // listener then does the loading.
                if (switchTime.isChecked()) {
                    if (vpMonth.getCurrentItem() - 1 >= 0) {
                        vpMonth.setCurrentItem(vpMonth.getCurrentItem() - 1);
                    }
                } else {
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
                } else {
                    if (vpWeek.getCurrentItem() + 1 < weekList.size()) {
                        vpWeek.setCurrentItem(vpWeek.getCurrentItem() + 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    //创建每天数据为0的List
    private ArrayList<ChartStepBean> createZeroList(long start, long end) {
        // One row per day from start to end inclusive, stepping 24 hours, so a Monday-to-Sunday
        // week gives 7 rows and a 30-day month gives 30.
        ArrayList<ChartStepBean> step = new ArrayList<>();
        for (long i = start; i <= end; i += 24 * 60 * 60 * 1000) {
            ChartStepBean chartStepBean = new ChartStepBean();
            chartStepBean.setDate(DateUtil.format(i, "yyyy-MM-dd"));
            chartStepBean.setStep("0");
            chartStepBean.setKm("0");
            step.add(chartStepBean);
        }
        return step;
    }

    //将数据添加到0数据中
    private void addDataToList(ArrayList<ChartStepBean> zeroList, ArrayList<StepBean.EsWalkListBean> dataList) {
        // Each inner search starts at the last matched position, so records before it are not
        // checked again; this relies on dataList being in ascending date order.
        int index = 0;
        for (ChartStepBean chartStepBean : zeroList) {
            // Today's row always takes the step count stored under "key_step" and a distance
            // derived from it, ignoring any server record for today.
            if (todayDate.equals(chartStepBean.getDate())) {
                int step = SPUtil.getInt(HistoryStepActivity.this, "key_step");
                chartStepBean.setStep(step + "");
                chartStepBean.setKm(SportStepJsonUtils.getDistanceByStepInt(step) + "");
            } else {
                // The scan goes on past a match, so when several records share a date the last one
                // wins.
                for (int i = index; i < dataList.size(); i++) {
                    StepBean.EsWalkListBean esWalkListBean = dataList.get(i);
                    // Cuts signTime from "yyyy-MM-dd HH:mm:ss" down to the date so it matches the
                    // row's date string.
                    String date = DateUtil
                            .format(esWalkListBean.getSignTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    if (date.equals(chartStepBean.getDate())) {
                        chartStepBean.setStep(esWalkListBean.getDayWalk() + "");
                        chartStepBean.setKm(esWalkListBean.getDayLength() + "");
                        index = i;
                    }
                }
            }
        }
    }

    //创建周和月
    private void createVpList() {
        // The registration date as midnight millis, used as the stop point for both page walks.
        long registerDate = DateUtil.stringToLong(UserInfoManager.getInstance().getNowUser(this).getEs_user()
                .getSigntime(), "yyyy-MM-dd");
        weekList.clear();
        weekFragmentList.clear();
        //创建周的数据
        long indexTime = startTime;
        long start;
        long end;
        // Walks back one week at a time from this Monday and stops at the first week starting on
        // or before registration. Registration twelve days before this Monday gives three pages:
        // this week, last week and the week before. Registration on or after this Monday gives one
        // page.
        while (true) {
            // Midnight of the Sunday; getNetData extends it to the end of that day.
            end = indexTime + 6 * 24 * 60 * 60 * 1000;
            start = indexTime;
            StepVpBean stepVpBean = new StepVpBean();
            stepVpBean.setStartTime(DateUtil.format(start, "yyyy-MM-dd"));
            stepVpBean.setEndTime(DateUtil.format(end, "yyyy-MM-dd"));
            stepVpBean.setStepList(createZeroList(start, end));
            weekList.add(stepVpBean);
            weekFragmentList.add(ChartWeekFragment.newInstance(stepVpBean.getStepList()));
            if (registerDate >= start) {
                currentWeekItem = weekList.size() - 1;
                break;
            }
            indexTime -= 7 * 24 * 60 * 60 * 1000;
        }
        monthList.clear();
        monthFragmentList.clear();
        //创建月的数据
        Calendar calendar = Calendar.getInstance();
        // Current month (1-12) and year, taken from the clock.
        int month = Integer.parseInt(DateUtil.format(System.currentTimeMillis(), "M"));
        int year = Integer.parseInt(DateUtil.format(System.currentTimeMillis(), "yyyy"));
        while (true) {
            // Sets the calendar to day 1 so getActualMaximum gives that month's length, e.g. 28 or
            // 29 for February.
            calendar.set(year, month - 1, 1);
            end = DateUtil.stringToLong(year + "-" + month + "-" + (calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    , "yyyy-M-d");
            start = DateUtil.stringToLong(year + "-" + month + "-1", "yyyy-M-d");
            StepVpBean stepVpBean = new StepVpBean();
            stepVpBean.setStartTime(DateUtil.format(start, "yyyy-MM-dd"));
            stepVpBean.setEndTime(DateUtil.format(end, "yyyy-MM-dd"));
            stepVpBean.setStepList(createZeroList(start, end));
            monthList.add(stepVpBean);
            monthFragmentList.add(ChartMonthFragment.newInstance(stepVpBean.getStepList()));
            // As with weeks, the walk stops at the month containing registration or earlier, so
            // there is always at least one month.
            if (registerDate >= start) {
                currentMonthItem = monthList.size() - 1;
                break;
            }
            // Stepping back from January wraps to December of the year before.
            month--;
            if (month == 0) {
                month = 12;
                year--;
            }
        }
        //翻转列表，最早时间的在第一个
        Collections.reverse(weekList);
        Collections.reverse(weekFragmentList);

        Collections.reverse(monthList);
        Collections.reverse(monthFragmentList);
    }

    //生成列表式样的数据布局
    private void createListView() {
        // The list is rebuilt from scratch each time, so old rows never remain.
        llList.removeAllViews();
        for (ChartStepBean chartStepBean : mList_step) {
            // Inflated without a parent; addView below attaches each row.
            View view = LayoutInflater.from(HistoryStepActivity.this).inflate(R.layout.item_list_step, null);
            TextView tv_week_day = (TextView) view.findViewById(R.id.tv_week_day);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            TextView tv_step = (TextView) view.findViewById(R.id.tv_step);
            TextView tv_km = (TextView) view.findViewById(R.id.tv_km);
            Date date = DateUtil.strToDate(chartStepBean.getDate(), "yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Minus one maps Sunday to 0 through Saturday to 6, matching the labels below.
            switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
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
                default:
                    break;
            }
            tv_date.setText(DateUtil.dateToStr(date, "MM月dd日"));
            tv_step.setText(chartStepBean.getStep());
            // Distance is stored in thousandths, e.g. "1500" shows "1.5".
            tv_km.setText(df1.format(Float.valueOf(chartStepBean.getKm()) / 1000));
            llList.addView(view);
        }
    }

}
