/*
 * A bar that slides in from the left with a name and an add button, reports the click through
 * AddFollowBlock, and then reacts to onFollowFinish. On success it swaps to a success label and
 * slides out after 500 ms, hiding itself at the end; on failure it re-enables the button and
 * toasts the error message. Callers are expected to call show, handle addFollow, then report the
 * outcome with onFollowFinish.
 */
package com.alipay.mobile.scan.arplatform.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.R;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class LifeFollowBar extends FrameLayout {

    private TextView lifeNameTv;
    private TextView lifeLabelTv;
    private APButton addButton;
    private TextView successLabelTv;

    public LifeFollowBar(Context context) {
        super(context);
        init();
    }

    public LifeFollowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LifeFollowBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attach set to true, so the children become part of this view and
        // findViewById finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.life_follow_bar, this, true);
        lifeNameTv = findViewById(R.id.life_bar_name);
        lifeLabelTv = findViewById(R.id.life_bar_label);
        addButton = findViewById(R.id.life_bar_add);
        successLabelTv = findViewById(R.id.life_bar_success);
    }

    /**
     * Resets every child's visibility, since an earlier success left them hidden, and replaces any
     * earlier click listener with one for this block.
     */
    public void show(String lifeName, final AddFollowBlock block) {
        lifeNameTv.setText(lifeName);
        lifeNameTv.setVisibility(VISIBLE);
        lifeLabelTv.setVisibility(VISIBLE);
        addButton.setVisibility(VISIBLE);
        successLabelTv.setVisibility(GONE);

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot start a second add before onFollowFinish
                // re-enables it.
                addButton.setEnabled(false);
                if (block != null) {
                    block.addFollow();
                }
            }
        });

        setVisibility(View.VISIBLE);

        // The animation waits for pre-draw because getWidth is 0 before layout; it starts at
        // -width, fully off the left edge. The listener removes itself so it runs once per show.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);

                TranslateAnimation translateAnimation = new TranslateAnimation(-getWidth(), 0f, 0f, 0f);
                translateAnimation.setDuration(600);
                LifeFollowBar.this.startAnimation(translateAnimation);
                return true;
            }
        });
    }

    public void onFollowFinish(boolean success, String errMsg) {
        // The button is re-enabled for both outcomes.
        if (addButton != null) {
            addButton.setEnabled(true);
        }

        if (success) {
            lifeNameTv.setVisibility(INVISIBLE);
            lifeLabelTv.setVisibility(INVISIBLE);
            addButton.setVisibility(INVISIBLE);
            successLabelTv.setVisibility(VISIBLE);

            // The success label stays for 500 ms before the bar slides out, and it is set to GONE
            // only when the animation ends.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissWithAnim(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }, 500);
        } else {
            // On failure with a null or empty message, the only change is the re-enabled button.
            if (!TextUtils.isEmpty(errMsg)) {
                AUToast.makeToast(getContext(), 0, errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Slides from 0 to -width over 600 ms but does not hide the view itself; callers hide it from
     * the listener, as onFollowFinish does.
     */
    public void dismissWithAnim(Animation.AnimationListener listener) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, -getWidth(), 0f, 0f);
        translateAnimation.setDuration(600);
        if (listener != null) {
            translateAnimation.setAnimationListener(listener);
        }
        LifeFollowBar.this.startAnimation(translateAnimation);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public interface AddFollowBlock {
        void addFollow();
    }
}
