// Stand-in for MPAndroidChart (not served by the registries): a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getValues();

    GradientColor getGradientColor(int index);
}
