/*
 * Fills seven of SignActivity's view fields from a source view and sends taps on three of them to
 * one shared onClick(View). Every lookup is required, so a layout missing any of the ids makes the
 * constructor throw partway through. unbind may run only once: it nulls the activity fields first,
 * then detaches and drops the three clickable views.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvabex.asiangameshz.R;

/**
 * Binds the views of act_sign; a tap on iv_left, rl_sign or ll_sign_rule calls onClick with that view.
 */
public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;
  /**
   * These are the three views that carry the click listener. They are held so unbind can remove
   * the listener from each.
   */
  private View viewLeft;
  private View viewSign;
  private View viewSignRule;

  @UiThread
  public SignActivity_ViewBinding(final SignActivity target, View source) {
    this.target = target;

    // A single debounced listener serves all three views. onClick receives the tapped view, so it
    // has to tell them apart from that argument.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // Clickable views are found as View and cast in a separate step, so the same reference can
    // both fill the field and receive the listener.
    viewLeft = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(viewLeft, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewLeft.setOnClickListener(click);
    // Fields without a click handler go straight through findRequiredViewAsType.
    target.tvNextPoint = Utils.findRequiredViewAsType(source, R.id.tv_next_point, "field 'tvNextPoint'", TextView.class);
    viewSign = Utils.findRequiredView(source, R.id.rl_sign, "field 'rlSign' and method 'onClick'");
    target.rlSign = Utils.castView(viewSign, R.id.rl_sign, "field 'rlSign'", RelativeLayout.class);
    viewSign.setOnClickListener(click);
    target.rvSignDate = Utils.findRequiredViewAsType(source, R.id.rv_sign_date, "field 'rvSignDate'", RecyclerView.class);
    viewSignRule = Utils.findRequiredView(source, R.id.ll_sign_rule, "field 'llSignRule' and method 'onClick'");
    target.llSignRule = Utils.castView(viewSignRule, R.id.ll_sign_rule, "field 'llSignRule'", LinearLayout.class);
    viewSignRule.setOnClickListener(click);
    target.tvHasSign = Utils.findRequiredViewAsType(source, R.id.tv_has_sign, "field 'tvHasSign'", TextView.class);
    target.tvTodayDate = Utils.findRequiredViewAsType(source, R.id.tv_today_date, "field 'tvTodayDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are all cleared before the listeners are detached, so once unbind
    // returns the activity holds no view from this binding.
    target.ivLeft = null;
    target.tvNextPoint = null;
    target.rlSign = null;
    target.rvSignDate = null;
    target.llSignRule = null;
    target.tvHasSign = null;
    target.tvTodayDate = null;
    // Each listener is removed before its view reference is dropped, because afterwards there
    // would be no way left to reach it.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewSignRule.setOnClickListener(null);
    viewSignRule = null;
  }
}
