/*
 * Draws a list of step counts as a gradient bar chart with only the right axis labels visible and
 * all touch interaction off. Data comes first from the fragment arguments in initViews and later
 * through setListData. Both replace mList and call setData, which parses each step string, picks
 * the axis minimum and label format, and either updates the existing data set in place or builds
 * it once. setData does nothing while barchartStep is null, and initViews reloads mList from the
 * arguments, so a list set before binding is replaced.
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

public class ChartMonthFragment extends BaseFragment {
    @BindView(R.id.barchart_step)
    BarChart barchartStep;
    private ArrayList<ChartStepBean> mList=new ArrayList<>();

    public ChartMonthFragment() {
        super(R.layout.frag_chart);
    }

    /**
     * param must be Serializable or the cast throws, and initViews reads it back as an ArrayList
     * of ChartStepBean.
     */
    public static ChartMonthFragment newInstance(Object param) {
        ChartMonthFragment fragment = new ChartMonthFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) param);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void initViews() {
        initBarChart();
        mList.clear();
        mList.addAll((ArrayList<ChartStepBean>) getArguments().getSerializable("data"));
        setData();
    }
    public void setListData(ArrayList<ChartStepBean> list){
        mList.clear();
        mList.addAll(list);
        setData();
    }
    private void initBarChart() {
        YAxis leftyAxis = barchartStep.getAxisLeft();//获取y轴
        leftyAxis.setEnabled(false);//设置不显示
        YAxis rightAxis = barchartStep.getAxisRight();//获取y轴
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextSize(10f);
        rightAxis.setTextColor(Color.parseColor("#C8C8C8"));
        XAxis xAxis = barchartStep.getXAxis();//获取x轴
        xAxis.setEnabled(false);//设置不显示
        barchartStep.getLegend().setEnabled(false);//不显示比例标签
        barchartStep.getDescription().setEnabled(false);//不显示描述标签
        barchartStep.setHighlightPerTapEnabled(false);//点击一根柱子的时候，不会被选中
        barchartStep.setHighlightPerDragEnabled(false);
        barchartStep.setDragEnabled(false);//无法拖动
        barchartStep.setScaleEnabled(false);//图表不能被缩放
        barchartStep.setTouchEnabled(false);
    }

    /**
     * df rounds to whole numbers and is used to count integer digits; df1 keeps one decimal for
     * the k and w abbreviations.
     */
    DecimalFormat df1 = new DecimalFormat("#0.0");
    DecimalFormat df = new DecimalFormat("#0");

    private void setData() {
        if (barchartStep != null) {
            boolean allZero = true;
            boolean hasZero = false;
            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                float val = 0;
                try {
                    // A step string that is null or not numeric is logged and charted as 0.
                    val = Float.parseFloat(mList.get(i).getStep());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (val != 0) {
                    allZero = false;
                }else{
                    hasZero=true;
                }
                // X positions start at 1, one unit apart, in list order.
                yVals1.add(new BarEntry(i + 1, val));
            }
            // If any value is zero the axes compute their own minimum; if none is zero both axes
            // are pinned to start at 0.
            if(hasZero){
                barchartStep.getAxisRight().resetAxisMinimum();
                barchartStep.getAxisLeft().resetAxisMinimum();
            }else{
                barchartStep.getAxisRight().setAxisMinimum(0f);
                barchartStep.getAxisLeft().setAxisMinimum(0f);
            }
            // When every value is zero, every label reads "0".
            if (allZero) {
                barchartStep.getAxisRight().setValueFormatter((value, axis) -> {
                    return "0";
                });
            }else{
                barchartStep.getAxisRight().setValueFormatter((value, axis) -> {
                    // Labels depend on the digit count of the rounded value. Five or more digits
                    // divide by 10000 with "w" (12345 gives "1.2w"), four digits divide by 1000
                    // with "k" (2500 gives "2.5k"), and anything else shows the rounded value.
                    if (df.format(value).length() >= 5) {
                        return df1.format(value / 10000) + "w";
                    } else if (df.format(value).length() >= 4) {
                        return df1.format(value / 1000) + "k";
                    } else if (value == 0f) {
                        return "0";
                    } else {
                        return "" + df.format(value);
                    }
                });
            }

            // An existing data set is updated in place, so the gradient and bar width below are
            // set only when the data is first built. The two notify calls recompute the data and
            // the chart for the new values.
            if (barchartStep.getData() != null && ((BarData) barchartStep.getData()).getDataSetCount() > 0) {
                BarDataSet set1 = (BarDataSet) ((BarData) barchartStep.getData()).getDataSetByIndex(0);
                set1.setValues(yVals1);
                ((BarData) barchartStep.getData()).notifyDataChanged();
                barchartStep.notifyDataSetChanged();
            } else {
                BarDataSet set1 = new BarDataSet(yVals1, "");
                set1.setDrawIcons(false);

                // Every bar fades from the first colour to the second.
                int startColor1 = ContextCompat.getColor(mActivity, R.color.tEF61A9);
                int endColor1 = ContextCompat.getColor(mActivity, R.color.t6E59F2);

                List<GradientColor> gradientColors = new ArrayList<>();
                gradientColors.add(new GradientColor(startColor1, endColor1));
                set1.setGradientColors(gradientColors);

                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);
                BarData data = new BarData(dataSets);
                data.setDrawValues(false);
                // Width is in x units; with entries one unit apart this leaves a gap of 0.6
                // between bars.
                data.setBarWidth(0.4f);
                barchartStep.setData(data);
            }
            // Runs on every setData call, so each update replays the 1500 ms rise animation.
            barchartStep.animateY(1500);
        }
    }
}
