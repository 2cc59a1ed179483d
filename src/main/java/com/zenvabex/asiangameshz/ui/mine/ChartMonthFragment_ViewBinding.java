/*
 * ButterKnife binding for ChartMonthFragment: the constructor finds barchart_step in the source
 * view and assigns it to the fragment, and unbind nulls that field and the stored target.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvabex.asiangameshz.R;
import com.github.mikephil.charting.charts.BarChart;

public class ChartMonthFragment_ViewBinding implements Unbinder {
  private ChartMonthFragment target;

  @UiThread
  public ChartMonthFragment_ViewBinding(ChartMonthFragment target, View source) {
    this.target = target;

    target.barchartStep = Utils.findRequiredViewAsType(source, R.id.barchart_step, "field 'barchartStep'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartMonthFragment target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barchartStep = null;
  }
}
