// Stand-in for MPAndroidChart (not served by the registries): a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
