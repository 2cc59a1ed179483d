/*
 * Shows up to six Lottie point animations over a camera preview at key points supplied as picture
 * coordinates. It maps each point into view coordinates and starts the animations 200 ms apart.
 * setCameraOrientation and setPreviewSize supply the mapping inputs, and setDrawKeyPoints gates
 * drawing. The mapping inputs are read when each delayed start runs, not when setKeyPoints is
 * called. isAnimating blocks a new batch until the listener on the batch's last view reports the
 * end of its animation.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 人像扫描框UI
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ScanCharacterView extends FrameLayout {
    private final static String TAG = "ScanCharacterView";

    // 关键点动画view个数
    private static final int ANIMATE_POINT_NUM = 6;

    // 关键点动画播放展示时间差（ms）
    private static final int POINT_ANIMATION_DELAY_TIME = 200;

    private List<LottieAnimationView> pointAnimationViewList;

    private float viewWidth;
    private float viewHeight;

    /**
     * Number of point views created in init: 0 when the config value AR_SCAN_CLOSE_LOTTIE is the
     * string "true", otherwise ANIMATE_POINT_NUM. With 0, setKeyPoints draws nothing and
     * isAnimating stays false.
     */
    private int animPointNum;
    private int pointSize;

    // 此次ai识别出的关键点动图是否在播放
    private boolean isAnimating;

    private int previewWidth;
    private int previewHeight;

    private int cameraOrientation;
    private int cameraFacing;

    /**
     * Attached only to the last view of the current batch, so isAnimating is cleared once, when
     * the final staggered animation ends.
     */
    private Animator.AnimatorListener lastPointAnimatorListener;

    private boolean drawKeyPoints;

    public ScanCharacterView(Context context) {
        super(context);
        init();
    }

    public ScanCharacterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanCharacterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        isAnimating = false;
        // Any config value other than exactly "true", including null, keeps the six point views.
        if("true".equals(ArConfigManager.getConfigValue("AR_SCAN_CLOSE_LOTTIE"))){
            // 关闭lottie
            animPointNum = 0;
        }else{
            animPointNum = ANIMATE_POINT_NUM;
        }
        pointSize = DensityUtil.dip2px(getContext(), 42);//KeyPoint动画资源的大小
        pointAnimationViewList = new ArrayList<>();

        // 初始化关键点动画view
        for (int i=0;i<animPointNum;i++){
            LottieAnimationView animationView = new LottieAnimationView(getContext());
            LayoutParams lp = new LayoutParams(pointSize, pointSize);
            addView(animationView, lp);

            animationView.setAnimation("character_point_data.json");
            // One repeat after the first play, so the end callback on the last view fires only
            // after both plays finish.
            animationView.setRepeatCount(1);

            pointAnimationViewList.add(animationView);
        }

        lastPointAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

    /**
     * Stored only; the posted runnables read these fields when they run.
     */
    public void setCameraOrientation(int cameraOrientation, int cameraFacing){
        this.cameraOrientation = cameraOrientation;
        this.cameraFacing = cameraFacing;
    }

    public void setPreviewSize(Camera.Size previewSize){
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
    }

    /**
     * 设置关键点
     */
    public void setKeyPoints(final int[] keyPoints) {
        // Visibility is updated on every call, even when drawing is off or a batch is playing; a
        // null array hides every point view.
        setKeyPointsVisibility(keyPoints != null);
        if (keyPoints != null && drawKeyPoints) {
            // Size is re-read on each call so a relaid-out view maps points against its current
            // bounds.
            viewWidth = getWidth();
            viewHeight = getHeight();

            // Points that arrive while a batch is playing are dropped, not queued.
            if(isAnimating){
                return;
            }

            if(viewWidth > 0.0f && viewHeight > 0.0f){
                // The array holds x,y pairs; for example, length 9 gives 4 pairs, min(4, 6) = 4
                // points, and the odd trailing value is ignored.
                int needDrawPointNum = Math.min((keyPoints.length/2), animPointNum);
                for(int i=0;i<needDrawPointNum;i++){
                    final LottieAnimationView pointAnimationView = pointAnimationViewList.get(i);
                    // Removing the listener first keeps a view that was last in an earlier, longer
                    // batch from carrying a stale listener.
                    pointAnimationView.removeAnimatorListener(lastPointAnimatorListener);
                    if(i == needDrawPointNum - 1){
                        pointAnimationView.addAnimatorListener(lastPointAnimatorListener);
                    }
                    final int x = keyPoints[i * 2];
                    final int y = keyPoints[i * 2 + 1];
                    // Delays are 0, 200, 400, … ms, so with six points the last one starts at 1000
                    // ms.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Point transferPoint = UiUtils.mapPointFromPicToView(x, y,
                                    previewWidth, previewHeight, viewWidth, viewHeight, cameraFacing, cameraOrientation);
                            // Centers the square view on the point; for example, pointSize 126 px
                            // and a mapped x of 300 give setX(237).
                            pointAnimationView.setX(transferPoint.x - pointSize/2);
                            pointAnimationView.setY(transferPoint.y - pointSize/2);
                            pointAnimationView.playAnimation();
                        }
                    }, i * POINT_ANIMATION_DELAY_TIME);
                }
                // With zero pairs no listener would ever clear the flag, so it is set only when at
                // least one animation was posted.
                isAnimating = needDrawPointNum > 0;
            }
        }
    }

    /**
     * 设置关键点动画是否可见
     */
    private void setKeyPointsVisibility(boolean bVisibility){
        for(LottieAnimationView each : pointAnimationViewList){
            if(bVisibility){
                each.setVisibility(VISIBLE);
            }else{
                each.setVisibility(GONE);
            }
        }
    }

    public void setDrawKeyPoints(boolean drawKeyPoints){
        this.drawKeyPoints = drawKeyPoints;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
