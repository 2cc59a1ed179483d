/*
 * Declares how callers obtain the animators to run on a view.
 */
package com.zenvabex.asiangameshz.api.widget.recyclerview.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
