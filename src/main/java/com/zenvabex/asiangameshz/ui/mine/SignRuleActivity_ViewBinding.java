/*
 * Copies SignRuleActivity's back image, title and divider from a source view into the activity's
 * fields. A debounced tap on the back image calls the no-argument onClick. The constructor runs on
 * the UI thread and throws if any id is missing. unbind may run once and clears the three fields
 * and the single listener.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvabex.asiangameshz.R;

/**
 * Binds the title bar of act_sign_rule; a tap on iv_left calls onClick.
 */
public class SignRuleActivity_ViewBinding implements Unbinder {
  private SignRuleActivity target;
  /**
   * Held only so unbind can remove its click listener.
   */
  private View viewLeft;

  @UiThread
  public SignRuleActivity_ViewBinding(final SignRuleActivity target, View source) {
    this.target = target;

    viewLeft = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(viewLeft, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", android.widget.TextView.class);
    // vDivider is bound as a plain View, so no cast or type check is done on it.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignRuleActivity target = this.target;
    // Throws on a second call, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.vDivider = null;
    // The fields are cleared first, then the listener, whose anonymous class refers to the
    // activity.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
  }
}
