/*
 * Shows a lucky-card overlay. show() fills the bottom button text and an optional link from a
 * LuckyCardModelPB, then either downloads the card image into the image view or skips straight to
 * display. Display happens after a successful load, after a failed load, or at once when there is
 * no card id. It notifies the listener and runs ArFuCardAnimation on the main thread, and the
 * button appears only once that animation ends. The button's click asks the listener to close, and
 * hide() then removes the view at once or with a fade; with no listener set, those notifications
 * are skipped.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.distinguishprod.common.service.gw.model.route.LuckyCardModelPB;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class LittleLuckyView extends FrameLayout {
    private final static String TAG = "LittleLuckyView";

    private ImageView imageView;         // lucky card image
    private Button retryBtn;             // button at the bottom of the lucky card
    private View linkView;               // click can jump to link
    private View bgView;

    /**
     * Fade-out used by hide(true); it is built on first use and reused for later hides, so its
     * listener is attached only once.
     */
    private Animation disappearAnimation;

    /**
     * Callbacks to the host. onShowLittleLuckyView fires just before the card animation starts,
     * and onCloseLittleLuckyView fires when the bottom button is tapped. This view never hides
     * itself on close; the host must call hide().
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public interface LittleLuckyViewListener {
        void onCloseLittleLuckyView();

        void onShowLittleLuckyView();
    }

    private LittleLuckyViewListener listener;

    public LittleLuckyView(Context context) {
        super(context);
        init(context);
    }

    public LittleLuckyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LittleLuckyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(LittleLuckyViewListener listener) {
        this.listener = listener;
    }

    /**
     * Called from every constructor. It inflates the layout as children of this view (attachToRoot
     * true) and caches the four child views that show() and the animation use.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.little_lucky_view, this, true);
        imageView = (ImageView) findViewById(R.id.lucky_card_pic);
        retryBtn = (Button) findViewById(R.id.lucky_card_btn);
        bgView = findViewById(R.id.lucky_card_bg);
        linkView = findViewById(R.id.lucky_card_link);

        // extend button clickable region
        setTouchDelegate(retryBtn);
    }

    /**
     * Enlarges the button's touch area by 10dp on each side through a TouchDelegate on its parent.
     * The work is posted so getHitRect reads the bounds after layout. Example at density 3: 10dp
     * is 30px, so a hit rect of (100,200,400,300) becomes (70,170,430,330). Top and left are
     * clamped at 0; right and bottom are not. A view holds one TouchDelegate, so this replaces any
     * earlier one on the parent.
     */
    private void setTouchDelegate(final View view) {
        final View parentView = (View) view.getParent();
        parentView.post(new Runnable() {
            public final void run() {
                final int dipValue = 10;
                int extendYDistance = DensityUtil.dip2px(view.getContext().getApplicationContext(), dipValue);
                final Rect rect = new Rect();
                view.getHitRect(rect);
                rect.top = Math.max(rect.top - extendYDistance, 0);
                rect.left = Math.max(rect.left - extendYDistance, 0);
                rect.bottom = rect.bottom + extendYDistance;
                rect.right = rect.right + extendYDistance;
                parentView.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /**
     * Accepts a null model or empty fields. The button text falls back to a fixed default, the
     * link area is hidden, and with no card id the card is shown without loading an image. The
     * button is set GONE here and revealed only after the card animation ends.
     */
    public void show(final LuckyCardModelPB luckyCardModel) {
        if ((luckyCardModel != null) && !TextUtils.isEmpty(luckyCardModel.luckyCardBtn)) {
            retryBtn.setText(luckyCardModel.luckyCardBtn);
        } else {
            retryBtn.setText("再来一次");
        }
        retryBtn.setVisibility(GONE);
        // Reassigned on each show(). Tapping only notifies the listener; the caller decides
        // whether to call hide().
        retryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseLittleLuckyView();
                }
            }
        });

        if ((luckyCardModel != null) && !TextUtils.isEmpty(luckyCardModel.luckyCardLink)) {
            linkView.setVisibility(VISIBLE);
            linkView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the model passed to this show() call; a later show() installs a new
                    // listener with its own model.
                    AlipayUtils.openGeneralUrl(luckyCardModel.luckyCardLink);
                }
            });
        } else {
            linkView.setVisibility(GONE);
        }

        // With an id, display waits for the asynchronous image load. Both success and error lead
        // to display, so the card still appears when the image fails.
        if ((luckyCardModel != null) && !TextUtils.isEmpty(luckyCardModel.luckyCardId)) {
            loadLuckCardImage(luckyCardModel.luckyCardId);
        } else {
            showLittleLuckyViewWithAnimation(true);
        }
    }

    /**
     * Asks the multimedia service to load the image identified by the card id straight into
     * imageView. The callback only triggers display and never touches the bitmap.
     */
    private void loadLuckCardImage(String luckyCardId) {
        MultimediaImageService service = (MultimediaImageService) MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
        APImageLoadRequest req = new APImageLoadRequest();
        req.path = luckyCardId;

        req.loadType = 3;
        req.imageView = imageView;
        req.callback = new APImageDownLoadCallback() {
            @Override
            public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
                Logger.d(TAG, "Load lucky card image succeeded");
                showLittleLuckyViewWithAnimation(false);
            }

            @Override
            public void onProcess(String s, int i) {

            }

            @Override
            public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
                Logger.d(TAG, "Failed to load lucky card image " + e);
                showLittleLuckyViewWithAnimation(true);
            }
        };
        service.loadImage(req, "LittleLucky");
    }

    /**
     * Load callbacks may arrive on a worker thread, so the listener call and the animation, which
     * both touch views, are funneled to the main thread.
     */
    private void showLittleLuckyViewWithAnimation(boolean needShowDefaultLuckyAnimation) {
        ensureOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowLittleLuckyView();
                }
                startLuckyCardAnimation();
            }
        });
    }

    /**
     * Sets the button GONE again in case an earlier run left it visible. It then hands this view,
     * the image and the background to ArFuCardAnimation.
     */
    private void startLuckyCardAnimation() {
        Logger.d(TAG, "startLuckyCardAnimation");
        retryBtn.setVisibility(GONE);

        ArFuCardAnimation anim = new ArFuCardAnimation(getContext(), this, this.imageView, this.bgView);
        anim.setFuCardAnimationListener(new ArFuCardAnimation.FuCardAnimationListener() {
            @Override
            public void onAnimationEnd() {
                // Posting on the button queues the reveal on the main thread 50 ms after the
                // animation reports its end.
                retryBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryBtn.bringToFront(); // show above animator view
                        retryBtn.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }
        });
        anim.show();
    }

    /**
     * true fades the whole view from alpha 1 to 0 over 500 ms and sets it GONE at the end; false
     * sets it GONE at once. Both paths also set the button GONE so the next show starts without
     * it.
     */
    public void hide(boolean needDissmisAnimation) {
        if (needDissmisAnimation) {
            startDisappearWithAnimation();
        } else {
            setVisibility(GONE);
            retryBtn.setVisibility(GONE);
        }
    }

    private void startDisappearWithAnimation() {
        if (disappearAnimation == null) {
            disappearAnimation = new AlphaAnimation(1f, 0f);
            disappearAnimation.setDuration(500);
            disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                    retryBtn.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        startAnimation(disappearAnimation);
    }

    /**
     * Runs inline when already on the main looper, so the call stays synchronous there. Otherwise
     * it posts to this view's queue, which runs later on the UI thread.
     */
    private void ensureOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
