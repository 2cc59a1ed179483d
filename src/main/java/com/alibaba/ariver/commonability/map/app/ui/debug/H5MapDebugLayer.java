/*
 * Builds the debug overlay shown over an embedded map. onCreate inflates the layer and finds the
 * logo, and it has to run first, since the show methods do nothing while the views are null. The
 * logo's rounded, press-highlighted drawable and its touch listener are created lazily on the
 * first toggle or warning. LogoTouchListener lets the user drag the logo within clamped margins
 * and turns a short press into onClick, which opens a new H5MapDebugPanel and reports the click
 * through the controller. showWarning briefly tints the whole layer red and pulses the logo.
 */
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.ariver.commonability.map.R;
import com.alibaba.ariver.commonability.map.app.core.controller.H5MapDebugToolsController;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.zebra.graphics.drawable.RoundImageDrawable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * H5调试信息和工具面板（包含warning和Logo图标等）
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5MapDebugLayer {
    /**
     * Gives access to the map container, which is used for dp conversion and click reporting, and
     * is handed to each debug panel.
     */
    protected H5MapDebugToolsController mController;
    protected View mContentView;

    protected ImageView mLogoView;
    /**
     * Guards ensureInitLogoIcon so the drawable and touch listener are built only once per layer.
     */
    protected boolean mLogoIconInit;

    public H5MapDebugLayer(H5MapDebugToolsController controller) {
        this.mController = controller;
    }

    public View getContentView() {
        return this.mContentView;
    }

    /**
     * 初始化
     */
    public void onCreate(Context context) {
        // No parent is passed, so the inflated view is not attached to any hierarchy here.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_map_debug_layer, null);

        mLogoView = (ImageView) mContentView.findViewById(R.id.logo);
    }

    protected void ensureInitLogoIcon() {
        // 未初始化，加载图标
        if (!mLogoIconInit && mLogoView != null) {
            // 16 dp is converted to pixels so the corner radius scales with screen density, and
            // the same radius is used for the icon and its pressed overlay.
            int cornerSize = (int) mController.getMapContainer().metricsController.convertDp(16.0);

            Drawable iconDrawable = mLogoView.getResources().getDrawable(R.drawable.ic_map_debug_logo);

            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            // The resource is rasterized at its intrinsic size because RoundImageDrawable is built
            // from a bitmap.
            Bitmap bitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            iconDrawable.draw(canvas);

            RoundImageDrawable roundImageDrawable = new RoundImageDrawable(bitmap);
            roundImageDrawable.setBorderRadius(cornerSize);

            GradientDrawable pressedRoundDrawable = new GradientDrawable();
            pressedRoundDrawable.setCornerRadius(cornerSize);
            // 0x20000000 is black at alpha 0x20, about 12%, and is laid over the icon as a light
            // press shade.
            pressedRoundDrawable.setColor(0x20000000);

            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[] { android.R.attr.state_pressed }, new LayerDrawable(new Drawable[] { roundImageDrawable, pressedRoundDrawable }));
            // The empty state set matches any state, so it must be added after the pressed entry,
            // because StateListDrawable uses the first matching entry.
            drawable.addState(new int[0], roundImageDrawable);

            mLogoView.setImageDrawable(drawable);

            // This listener handles both dragging and tap detection, so the logo gets no separate
            // click listener.
            mLogoView.setOnTouchListener(new LogoTouchListener());

            mLogoIconInit = true;
        }
    }

    /**
     * 显示（隐藏）详情按钮
     */
    public void showToggleButton(boolean show) {
        if (mLogoView != null) {
            // Building the icon here ensures it exists before the logo is first made visible.
            ensureInitLogoIcon();
            mLogoView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示警告信息
     */
    public void showWarning() {
        // 闪一下
        if (mContentView != null) {
            // Translucent red at alpha 0x20 tints the whole layer and is removed after 200 ms on
            // the main thread.
            ColorDrawable drawable = new ColorDrawable(0x20ff0000);

            mContentView.setBackgroundDrawable(drawable);

            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    mContentView.setBackgroundDrawable(null);
                }
            }, 200L);

            if (mLogoView != null) {
                ensureInitLogoIcon();

                mLogoView.setVisibility(View.VISIBLE);

                // The pulse lasts 300 ms: scale falls to 0.75 by 75 ms, grows to 1.35 by 150 ms,
                // holds until 225 ms and returns to 1.0 at 300 ms.
                startWarningAnimation(mLogoView, 300L, 0.75f, 1.35f);
            }
        }
    }

    public void onClick(View v) {
        // Only the logo is handled; the touch listener calls this with the logo itself after a
        // tap.
        if (mLogoView == v) {
            showDebugPanel();

            mController.getMapContainer().reportController.reportDebugToolsClick("dotClick");
        }
    }

    public void showDebugPanel() {
        // A new panel is built for each click, and no reference to it is kept here.
        H5MapDebugPanel panel = new H5MapDebugPanel(mController);

        panel.show();
    }

    protected void startWarningAnimation(View v, long dur, float scaleSmall, float scaleLarge) {
        if (v != null) {
            PropertyValuesHolder holderX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0, 1.0f),
                Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge),
                Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1.0f, 1.0f)
            );

            PropertyValuesHolder holderY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0, 1.0f),
                Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge),
                Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1.0f, 1.0f)
            );

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, holderX, holderY);
            animator.setDuration(dur);

            animator.start();
        }
    }

    /**
     * Drags the logo by changing its right and top margins, and reports a press that never passes
     * the touch slop as a click. The limits are measured again on each down, so they follow size
     * changes of the layer between gestures.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    class LogoTouchListener implements View.OnTouchListener {
        protected ViewGroup.MarginLayoutParams mParams;

        protected int mTouchSlop;
        protected int mMapWidth;
        protected int mMapHeight;
        protected int mLogoWidth;
        protected int mLogoHeight;
        protected int mMinRight;
        protected int mMaxRight;
        protected int mMinTop;
        protected int mMaxTop;

        protected boolean mMoving;
        protected Float mLastX;
        protected Float mLastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 按下时，设置激活状态，并初始化距离
                    mMoving = false;
                    mLastX = event.getX();
                    mLastY = event.getY();

                    mMapWidth =  mContentView.getWidth();
                    mMapHeight = mContentView.getHeight();
                    mLogoWidth =  mLogoView.getWidth();
                    mLogoHeight = mLogoView.getHeight();

                    // The right margin may run from minus half the logo width to the layer width
                    // minus half the logo width, so up to half the logo can leave either side; a
                    // 1000 px layer with a 100 px logo gives [-50, 950]. The top margin runs over
                    // plus or minus half the layer height, for example ±400 for an 800 px layer.
                    mMinRight = -mLogoWidth / 2;
                    mMaxRight = mMapWidth - mLogoWidth / 2;
                    mMinTop = - mMapHeight / 2;
                    mMaxTop = mMapHeight / 2;

                    mLogoView.setPressed(true);

                    // Touch slop is the system distance a finger may wander before a press becomes
                    // a drag.
                    mTouchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();

                    // If the logo's layout params carry no margins, mParams keeps whatever value
                    // it held before.
                    if (mLogoView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        mParams = (ViewGroup.MarginLayoutParams) mLogoView.getLayoutParams();
                    } break;
                case MotionEvent.ACTION_MOVE: {
                    // Offsets are taken from the down point, and mLastX and mLastY are not
                    // advanced on moves; a null anchor, meaning no down was seen, gives an offset
                    // of 0.
                    int dx = (int) (mLastX != null ? event.getX() - mLastX : 0f);
                    int dy = (int) (mLastY != null ? event.getY() - mLastY : 0f);

                    // With a slop of 8 px, a 5 px wobble is ignored and the press can still become
                    // a tap, while a 12 px move starts the drag.
                    if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                        mMoving = true;

                        // A rightward finger move (positive dx) shrinks the right margin and a
                        // downward one (positive dy) grows the top margin; both are then clamped
                        // to the limits taken on down.
                        int right = mParams.rightMargin - dx;
                        int top = mParams.topMargin + dy;

                        if (right < mMinRight) {
                            right = mMinRight;
                        } else if (right > mMaxRight) {
                            right = mMaxRight;
                        }

                        if (top < mMinTop) {
                            top = mMinTop;
                        } else if (top > mMaxTop) {
                            top = mMaxTop;
                        }

                        // 移动
                        mParams.rightMargin = right;
                        mParams.topMargin = top;

                        mLogoView.setLayoutParams(mParams);

                        // Once dragging starts, the pressed shade is dropped so the logo does not
                        // look tapped.
                        if (mLogoView.isPressed()) {
                            mLogoView.setPressed(false);
                        }
                    }
                } break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A press that is lifted without passing the slop is handled as a tap; a
                    // cancel only clears the pressed state.
                    if (!mMoving) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            H5MapDebugLayer.this.onClick(mLogoView);
                        }

                        mLogoView.setPressed(false);
                    }

                    // The state is reset for the next gesture, whether or not this one was a drag.
                    mMoving = false;
                    mLastX = null;
                    mLastY = null;
                    break;
            }

            // Consuming every event, including the down, keeps the following move and up events
            // coming to this listener.
            return true;
        }
    }
}
