// Stand-in for MPAndroidChart (not served by the registries): a bar chart view that draws its bars (gradient), the x labels below and the right axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

/**
 * Draws gradient bars scaled to the largest value, one x label under each entry and five
 * right-axis labels from 0 to that value; unlike MPAndroidChart it draws no legend, description,
 * left axis, grid, axis lines or value texts, and it ignores the x axis position.
 */
public class BarChart extends View {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Empty, like the touch setters below it: this view takes no gestures, where the library turns
     * each one on or off.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Draws the bars at once (no animation frames here). */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No data leaves the view blank, where the library draws its no-data text.
        if (data == null || data.getDataSetCount() == 0 || data.getXMax() < data.getXMin()) {
            return;
        }
        float density = getResources().getDisplayMetrics().scaledDensity;
        float labelHeight = xAxis.isEnabled() ? xAxis.getTextSizePx(density) * 2 : 0;
        float axisWidth = axisRight.isEnabled() ? axisRight.getTextSizePx(density) * 3 : 0;
        float chartWidth = getWidth() - axisWidth;
        float chartHeight = getHeight() - labelHeight;
        float slots = data.getXMax() - data.getXMin() + 1;
        float slot = chartWidth / slots;
        float max = data.getYMax() > 0 ? data.getYMax() : 1;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getValues().size(); i++) {
                BarEntry e = set.getValues().get(i);
                float center = (e.getX() - data.getXMin() + 0.5f) * slot;
                float half = data.getBarWidth() * slot / 2;
                float top = chartHeight - e.getY() / max * chartHeight;
                GradientColor color = set.getGradientColor(i);
                paint.setShader(new LinearGradient(0, chartHeight, 0, top, color.getStartColor(), color.getEndColor(), Shader.TileMode.CLAMP));
                canvas.drawRect(center - half, top, center + half, chartHeight, paint);
                paint.setShader(null);
                if (xAxis.isEnabled()) {
                    paint.setColor(xAxis.getTextColor());
                    paint.setTextSize(xAxis.getTextSizePx(density));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis), center, getHeight() - labelHeight / 4, paint);
                }
            }
        }
        if (axisRight.isEnabled()) {
            paint.setColor(axisRight.getTextColor());
            paint.setTextSize(axisRight.getTextSizePx(density));
            paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i <= 4; i++) {
                float value = max * i / 4;
                canvas.drawText(axisRight.getValueFormatter().getFormattedValue(value, axisRight), chartWidth + 4, chartHeight - chartHeight * i / 4, paint);
            }
        }
    }
}
