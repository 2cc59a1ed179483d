// Stand-in for MPAndroidChart (not served by the registries): a set of bars with their colours.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private List<BarEntry> values;
    private final String label;
    private boolean drawIcons = true;
    private List<GradientColor> gradientColors = new ArrayList<>();

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
        // The label is kept but shown nowhere, since this chart draws no legend.
        this.label = label;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values;
    }

    @Override
    public List<BarEntry> getValues() {
        return values;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void setGradientColors(List<GradientColor> colors) {
        gradientColors = colors;
    }

    @Override
    public GradientColor getGradientColor(int index) {
        return gradientColors.isEmpty() ? new GradientColor(0xFF0667F4, 0xFF0667F4) : gradientColors.get(index % gradientColors.size());
    }
}
