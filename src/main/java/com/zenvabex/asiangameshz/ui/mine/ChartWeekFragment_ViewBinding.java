/*
 * Binds and releases the chart view of ChartWeekFragment: the constructor finds R.id.barchart_step
 * in the given root and stores it in the fragment's field, and unbind clears that field.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvabex.asiangameshz.R;
import com.github.mikephil.charting.charts.BarChart;

public class ChartWeekFragment_ViewBinding implements Unbinder {
  private ChartWeekFragment target;

  @UiThread
  public ChartWeekFragment_ViewBinding(ChartWeekFragment target, View source) {
    this.target = target;

    target.barchartStep = Utils.findRequiredViewAsType(source, R.id.barchart_step, "field 'barchartStep'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartWeekFragment target = this.target;
    // A second unbind throws, since the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barchartStep = null;
  }
}
