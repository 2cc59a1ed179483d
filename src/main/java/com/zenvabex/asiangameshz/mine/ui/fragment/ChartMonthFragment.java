/*
 * Draws a bar chart of step values from a list of ChartStepBean, one bar per entry, with
 * right-axis labels that shorten large numbers. The list comes in through the fragment arguments
 * set by newInstance and is read in initViews, after initialize has bound the chart view;
 * setListData replaces it later. Both paths end in setData, which rebuilds the entries, axis
 * minimum and label formatter from mList. It either creates the chart data once or swaps new
 * values into the existing data set. Touch, drag, scale, highlight, legend, description, the left
 * axis and the x axis are all turned off, so only the bars and right-axis labels show.
 */
package com.zenvabex.asiangameshz.mine.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.zenvabex.asiangameshz.api.base.BaseCustomFragment;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.model.ChartStepBean;
import com.github.mikephil.charting.charts.BarChart;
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

public class ChartMonthFragment extends BaseCustomFragment {

    private BarChart barchartStep;

    /**
     * Holds the values being charted; every update clears and refills it in place, so the field
     * always points at the same list.
     */
    private ArrayList<ChartStepBean> mList = new ArrayList<>();

    /**
     * df1 keeps one decimal for the shortened "w" and "k" labels, while the string length of df's
     * whole-number output picks which scale is used.
     */
    private DecimalFormat df1 = new DecimalFormat("#0.0");
    private DecimalFormat df = new DecimalFormat("#0");

    public ChartMonthFragment() {
        super(R.layout.frag_chart);
    }

    /**
     * The object must be Serializable, and for initViews to read it back it must be an ArrayList
     * of ChartStepBean; otherwise the cast here or the one in initViews throws.
     */
    public static ChartMonthFragment newInstance(Object object) {
        ChartMonthFragment fragment = new ChartMonthFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) object);
        args.putString("app_id", "B594B65101656");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initialize(View view) {
        barchartStep = view.findViewById(R.id.barchart_step);
    }

    @Override
    protected void initViews() {
        initBarChart();
        mList.clear();
        // Any list passed to setListData before this point is dropped, because mList is cleared
        // and refilled from the arguments here.
        mList.addAll((ArrayList<ChartStepBean>) getArguments().getSerializable("data"));
        setData();
    }

    /**
     * Until initialize binds the chart, setData skips drawing, so calling this early only stores
     * the list.
     */
    public void setListData(ArrayList<ChartStepBean> list){
        mList.clear();
        mList.addAll(list);
        setData();
    }

    private void initBarChart(){
        YAxis leftyAxis = barchartStep.getAxisLeft(); //获取左边Y轴
        leftyAxis.setEnabled(false); //不启用左边Y轴
        YAxis rightAxis = barchartStep.getAxisRight(); //获取右边Y轴
        rightAxis.setDrawAxisLine(false); //不绘制右边Y轴
        rightAxis.setTextSize(10);//设置字体大小
        rightAxis.setTextColor(Color.parseColor("#C8C8C8"));//字体颜色
        XAxis xAxis = barchartStep.getXAxis(); //获取X轴
        xAxis.setEnabled(false); //不启用X轴
        barchartStep.getLegend().setEnabled(false);//不绘制底部标签
        barchartStep.getDescription().setEnabled(false);// 不设置描述
        barchartStep.setHighlightPerTapEnabled(false); //设置是否可以通过点击高亮显示图表
        barchartStep.setHighlightPerDragEnabled(false);
        barchartStep.setDragEnabled(false);// 是否可以拖拽
        barchartStep.setScaleEnabled(false);// 是否可以缩放
        barchartStep.setTouchEnabled(false);
    }

    private void setData() {
        if (barchartStep != null) {
            boolean isZero = true;//默认都为0
            boolean isHasZero = false;//是否含有0

            ArrayList<BarEntry> yVals1 = new ArrayList<>();//Y轴元素集合
            // A step string that does not parse as a float leaves val at 0, so it draws as an
            // empty bar and counts as a zero below.
            for (int i = 0; i < mList.size(); i++) {//添加y轴集合
                float val = 0;
                try {
                    val = Float.parseFloat(mList.get(i).getStep());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(val != 0){
                    isZero = false;//不全是0
                }else{
                    isHasZero = true;//含有0
                }
                // x starts at 1, so the first bean becomes the bar at x = 1.
                yVals1.add(new BarEntry(i+1, val));
            }
            // When no value is zero, the minimum is pinned at 0; when any value is zero, the
            // library computes the minimum itself.
            if(isHasZero){//含有0时，底部和y轴都从0开始
                barchartStep.getAxisRight().resetAxisMinimum();
                barchartStep.getAxisLeft().resetAxisMinimum();
            }else{
                barchartStep.getAxisRight().setAxisMinimum(0);
                barchartStep.getAxisLeft().setAxisMinimum(0);
            }

            if(isZero){//全为0时，y轴显示0
                // Only when every value is exactly 0 does each tick read "0".
                barchartStep.getAxisRight().setValueFormatter((value, axis) -> "0"); //改变y轴上文字样式
            }else{
                barchartStep.getAxisRight().setValueFormatter((value, axis) -> {
                    String value_format;
                    // Example: 12000 formats as "12000" (5 chars) and shows as "1.2w"; 3500 gives
                    // "3500" (4 chars) and shows as "3.5k"; 850 shows as "850".
                    if (df.format(value).length() >= 5) {//万
                        value_format = df1.format(value / 10000) + "w";
                    } else if (df.format(value).length() >= 4) {//千
                        value_format = df1.format(value / 1000) + "k";
                    } else {
                        if (value == 0) {
                            value_format = "0";
                        } else {
                            value_format = "" + df.format(value);
                        }
                    }
                    return value_format;
                }); //改变y轴上文字样式
            }

            // On later calls the existing first data set keeps its gradient and width and only its
            // values change; both notify calls are needed so the data recomputes its bounds and
            // the chart recomputes its axes.
            if (barchartStep.getData() != null &&
                    barchartStep.getData().getDataSetCount() > 0) {
                BarDataSet set1 = (BarDataSet) barchartStep.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                barchartStep.getData().notifyDataChanged();
                barchartStep.notifyDataSetChanged();
            } else {
                // Runs on the first call only: one gradient-filled set with an empty label, value
                // text turned off and bars 0.4 x-units wide.
                BarDataSet set1 = new BarDataSet(yVals1, "");
                set1.setDrawIcons(false);
                //设置颜色
                int startColor1 = Color.parseColor("#0667F4");
                int endColor1 = Color.parseColor("#FA54FF");
                List<GradientColor> gradientColors = new ArrayList<>();
                gradientColors.add(new GradientColor(startColor1, endColor1));
                set1.setGradientColors(gradientColors);

                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                BarData data = new BarData(dataSets);
                data.setDrawValues(false);
                data.setBarWidth(0.4f);//设置宽度

                barchartStep.setData(data);
            }
            // The 1.5 second grow animation replays on every update, including each setListData
            // call.
            barchartStep.animateY(1500);
        }
    }

}
