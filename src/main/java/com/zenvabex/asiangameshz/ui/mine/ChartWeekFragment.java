/*
 * Shows a week of step counts as a bar chart that cannot be tapped, dragged or zoomed. newInstance
 * packs the list into the fragment arguments. initViews first styles the chart in initBarChart,
 * then loads that list and draws it in setData. setListData lets the host swap in a new list
 * later. setData turns each entry's step string into one bar at x = index + 1, which is why the x
 * axis formatter maps 1 to 7 onto weekday characters, and it picks the y axis minimum and label
 * format from whether any or all counts are zero.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseFragment;
import com.zenvabex.asiangameshz.data.bean.ChartStepBean;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 周统计
 */
public class ChartWeekFragment extends BaseFragment {

    /**
     * Filled by the binding class and set back to null by its unbind, so setData checks it before
     * drawing.
     */
    @BindView(R.id.barchart_step)
    BarChart barchartStep;
    //步数集合
    private ArrayList<ChartStepBean> mList = new ArrayList<>();

    /**
     * Keeps exactly one decimal digit, used for the scaled "w" and "k" labels, e.g. 1500 / 1000
     * gives "1.5".
     */
    private DecimalFormat df1 = new DecimalFormat("#0.0");
    /**
     * Rounds to a whole number; its string length decides which unit the y formatters use.
     */
    private DecimalFormat df = new DecimalFormat("#0");

    public ChartWeekFragment() {
        super(R.layout.frag_chart);
    }

    /**
     * param must be Serializable or the cast throws ClassCastException, and initViews later casts
     * it to an ArrayList of ChartStepBean read back under the key "data".
     */
    public static ChartWeekFragment newInstance(Object param) {
        ChartWeekFragment fragment = new ChartWeekFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // Styling must run first because setData replaces the right axis formatter installed here
        // with one chosen from the data.
        initBarChart();

        mList.clear();
        // A null or non-ArrayList argument throws here, so the fragment must be created through
        // newInstance with a list.
        mList.addAll((ArrayList<ChartStepBean>)getArguments().getSerializable("data"));
        setData();
    }

    /**
     * If the chart view is not bound yet, the list is still stored but nothing is drawn until
     * setData runs again.
     */
    public void setListData(ArrayList<ChartStepBean> list){

        mList.clear();
        mList.addAll(list);
        setData();

    }
    /**
     * 初始化柱状图
     */
    private void initBarChart() {

        YAxis leftyAxis = barchartStep.getAxisLeft(); //获取左边y轴
        leftyAxis.setEnabled(false);
        YAxis rightAxis = barchartStep.getAxisRight();//获取右边y轴
        //y轴自定义数据格式
        rightAxis.setValueFormatter((value, axis) -> {
            //value指的是y的数值
            if (df.format(value).length()>=5){
                // Five or more digits after rounding scale to tens of thousands, e.g. 12345 /
                // 10000 prints "1.2w".
                return df1.format(value/10000f) +"w";
            }else {
                // Four digits scale to thousands, e.g. 1500 prints "1.5k"; zero prints "0";
                // smaller values keep one decimal, e.g. 250 prints "250.0".
                return (df.format(value).length()>=4)?df1.format(value/1000f) +"k":
                        (value==0)?"0": ""  +  df1.format(value);
            }
        });
        rightAxis.setDrawAxisLine(false);//设置是否绘制Y轴线
        rightAxis.setTextSize(10f);//文字大小
        rightAxis.setTextColor(Color.parseColor("#C8C8C8"));//文字颜色

        /**
         * 获取x轴
         */
        XAxis xAxis = barchartStep.getXAxis();
        xAxis.setDrawAxisLine(false);//不绘制X轴的线

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 值显示在x轴的哪边,默认是顶部
        xAxis.setDrawGridLines(false); // 不显示竖着的网格线
        xAxis.setTextSize(12f);//标签大小
        xAxis.setTextColor(Color.parseColor("#D6D6D6"));//标签的颜色

        //x轴显示星期
        xAxis.setValueFormatter((value, axis) -> {
            String text = "";
            // The axis value is truncated to int, so 1.0 to 1.99 all read "一"; values that
            // truncate outside 1 to 7 get an empty label.
            switch ((int)value){
                case 1:
                    text = "一";
                    break;
                case  2:
                    text = "二";
                    break;
                case      3:
                    text = "三";
                    break;
                case  4:
                    text = "四";
                    break;
                case 5:
                    text = "五";
                    break;
                case  6:
                    text = "六";
                    break;
                case 7:
                    text = "日";
                    break;
            }
            return text;
        });

        //设置图标右下角的标签（false直接隐藏）
        barchartStep.getLegend().setEnabled(false);
        //描述（设置 false 后，右下角不会显示内容）
        Description mDescription = barchartStep.getDescription();
        mDescription.setEnabled(false);

        //设置数据不被点击、拖动高亮
        barchartStep.setHighlightPerTapEnabled(false);
        barchartStep.setHighlightPerDragEnabled(false);

        //设置图表不能拖拽、缩放、点击
        barchartStep.setDragEnabled(false);
        barchartStep.setScaleEnabled(false);
        barchartStep.setTouchEnabled(false);
    }

    private void setData() {
        // The view is null before binding and after unbind, and then the whole redraw is skipped.
        if (barchartStep!=null) {

            // allZero stays true only if every parsed value is 0, which includes an empty list;
            // hasZero becomes true as soon as one bar is 0.
            boolean allZero = true;
            boolean hasZero = false;
            //具体数据的集合
            ArrayList<BarEntry> yVals1 = new ArrayList<>();

            for (int i = 0; i < mList.size(); i++) {

                //y轴数据
                float val = 0;
                try {
                    // A step string that fails to parse, or any exception reading the entry,
                    // leaves this bar at 0 and counts toward hasZero.
                    val = Float.parseFloat(mList.get(i).getStep());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (val!=0){
                    allZero = false;
                }else {
                    hasZero = true;
                }
                // The third entry lands at x = 3 and is labelled "三" by the x axis formatter.
                yVals1.add(new BarEntry((i + 1), val));
            }

            if (hasZero){
                // With any zero bar the fixed minimum is cleared so the library computes it from
                // the data again; otherwise both axes are pinned to start at 0.
                barchartStep.getAxisRight().resetAxisMinimum();
                barchartStep.getAxisLeft().resetAxisMinimum();
            }else {
                barchartStep.getAxisRight().setAxisMinimum(0);
                barchartStep.getAxisLeft().setAxisMinimum(0);
            }
            if (allZero){
                // When every bar is 0, every tick reads "0" instead of scaled labels.
                barchartStep.getAxisRight().setValueFormatter((value, axis) -> {
                    return "0";
                });
            }else {
                barchartStep.getAxisRight().setValueFormatter((value, axis) -> {
                    //value指的是y的数值
                    if (df.format(value).length()>=5){
                        return df1.format(value/10000f) +"w";
                    }else {
                        // Unlike the formatter in initBarChart, small nonzero values here are
                        // rounded to whole numbers, e.g. 250.4 prints "250".
                        return (df.format(value).length()>=4)?df1.format(value/1000f) +"k": (value==0)?"0": ""  +  df.format(value);
                    }
                });
            }

            //判断图表中原来是否有数据
            if (barchartStep.getData() != null && barchartStep.getData().getDataSetCount() > 0) {
                //获取数据1
                BarDataSet set1 = (BarDataSet) barchartStep.getData().getDataSetByIndex(0);
                // Reusing the first data set keeps the gradient and bar width set at creation;
                // both notify calls are needed so the data recomputes its bounds and the chart
                // recomputes its layout.
                set1.setValues(yVals1);
                //刷新数据
                barchartStep.getData().notifyDataChanged();
                barchartStep.notifyDataSetChanged();
            } else {
                // 创建一个数据集,并给它一个类型
                BarDataSet set1 ;
                set1 = new BarDataSet(yVals1, "");

                set1.setDrawIcons(false);

                //设置柱子的颜色渲染
                int startColor1 = ContextCompat.getColor(mActivity, R.color.tEF61A9);
                // Colours are resolved from mActivity, so this branch needs the fragment attached
                // to an activity.
                int endColor1 = ContextCompat.getColor(mActivity, R.color.t6E59F2);
                List<GradientColor> gradientColors = new ArrayList<>();
                gradientColors.add(new GradientColor(startColor1, endColor1));
                set1.setGradientColors(gradientColors);
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                //创建 BarData
                BarData data = new BarData(dataSets);

                //设置不显示标签
                data.setDrawValues(false);

                // Width is in x axis units and bars sit 1 apart, so 0.4 leaves a gap of 0.6
                // between neighbours.
                data.setBarWidth(0.4f);//柱子的宽度大小

                //设置当前的所有数据
                barchartStep.setData(data);

            }

            //设置柱子的y轴动画
            barchartStep.animateY(1500);
        }

    }
}
