/*
 * Copies MessageActivity's title text and back image from a source view into the activity's
 * fields, and attaches a debounced click listener to the image. The constructor must run on the UI
 * thread with a view that contains both ids, because the required lookups throw if either is
 * missing. unbind clears the fields and the listener, and may be called only once.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvabex.asiangameshz.R;

/**
 * Binds the title bar of act_message; a tap on iv_left calls onClick.
 */
public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;
  /**
   * Kept so that unbind can remove the listener it was given.
   */
  private View viewLeft;

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Found as a plain View first because the same view is both a field and a click target.
    // castView then checks its type separately.
    viewLeft = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(viewLeft, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first unbind already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivLeft = null;
    // Removing the listener drops the anonymous class's reference to the activity held by this
    // view.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
  }
}
