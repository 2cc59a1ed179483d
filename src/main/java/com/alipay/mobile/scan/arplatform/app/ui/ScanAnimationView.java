/*
 * Draws a hexagonal scan frame over a dimmed backdrop and animates it through the phases chosen by
 * setPhase: a scale-in, a rotating gradient trail, a double pulse when a target is hit, and a
 * loading arc with six dot animations and a percentage label. Geometry is computed once in init
 * from the screen size, and the one hexagon path built by createPath is reused by the mask, frame,
 * trail and loading drawing. onDraw advances per-frame counters and requests another redraw while
 * the phase is not PHASE_STOP. It moves PHASE_IN to PHASE_SCANNING and PHASE_TARGETED to
 * PHASE_STOP by itself and reports both through the AnimationCallback. In render mode the view
 * instead inflates a layout with a progress bar, skips all canvas drawing, and only updates the
 * bar and posts end callbacks.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.app.util.UIStyle;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

/**
 *
 * This class is the view that displays animation during scan.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ScanAnimationView extends RelativeLayout {
    public static final String TAG = "ScanAnimationView";

    // Animation phase
    /**
     * No animation will be displayed in this state
     */
    public static final int PHASE_STOP = 0;

    /**
     * A trail moves around the hexagon box
     */
    public static final int PHASE_SCANNING = 1;

    /**
     * A phase before PHASE_SCANNING state. The hexagon box scales in and
     * then the trail starts
     */
    public static final int PHASE_IN = 2;

    /**
     * Hexagon box scaling when detected AR object
     */
    public static final int PHASE_TARGETED = 3;

    /**
     * Displays a loading progress indication.
     */
    public static final int PHASE_LOADING = 4;

    private static final int MAIN_COLOR = 0xffffffff;
    private static final int MAIN_COLOR_YEAR = 0xffe32a2a;
    private static final int COLOR_BG = Color.parseColor("#4d03112b");
    private static final int TRAIL_COLOR_START = 0;
    private static final int TRAIL_COLOR_START_YEAR = 0;
    private static final int TRAIL_COLOR_END = 0xffffffff;
    private static final int TRAIL_COLOR_END_YEAR = 0xffe32a2a;

    private static final int MAIN_COLOR_SEMI_TRANS = 0x7fffffff;
    /**
     * Fraction of a turn the trail advances per drawTrail call, so a full revolution takes 1 /
     * 0.008 = 125 frames.
     */
    private static final float trailSpeed = 0.008f;

    /**
     * Used both as the per-dot stagger in milliseconds for the appear animation and as the redraw
     * delay on platforms before Jelly Bean.
     */
    private static final int ANIMATION_INTERVAL = 10;
    /**
     * Static, so a setStyle call on any instance changes the frame color that every instance
     * applies in drawInnerFrame on its next frame.
     */
    private static int mainColor = MAIN_COLOR;
    /**
     * The trail and loading-arc hexagons are drawn larger than the frame by these factors, and the
     * dot positions reuse LOADING_PATH_SCALE.
     */
    private static final float TRAIL_PATH_SCALE = 1.05263f;
    private static final float LOADING_PATH_SCALE = 1.09116f;

    private static final int NUM_OF_POINTS = 6;

    private float innerPathScale = 0F;
    private int innerPathStrokeWidth = 0;
    private int phase = PHASE_STOP;
    private Paint paint;
    private Paint maskPaint;
    private Paint clearPaint;
    private Paint bgPaint;

    private int screenW;
    private int screenH;
    private int halfWidth;
    private int radius;
    private int yOffset;
    private Path path;

    /**
     * Count onDraw calls within PHASE_IN and PHASE_TARGETED; they drive both the frame scale and
     * the end of those phases.
     */
    private int phaseInFrameCount = 0;
    private int phaseTargetedFrameCount = 0;

    private Path trailPath = new Path();
    private PathMeasure pathMeasure;
    private float trailPathStart = 0F;
    private LinearGradient gradientShader;

    private AnimationCallback callback;

    private float progress = 0F;
    private float progressAlpha = 0F; // initial alpha of progress line
    private float progressScale; // initial scale of progress line
    private Path progressLinePath;
    private float[] progressAnchorPt;
    private Paint progressTextPaint;
    private ProgressBar lineProgressBar; // used in render mode

    private LottieAnimationView[] lottieViews;

    private boolean[] passedBy = new boolean[NUM_OF_POINTS];

    private boolean isRenderMode = false;

    public ScanAnimationView(Context context) {
        super(context);
        init();
    }

    public ScanAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Either branch gives the view its own layer, so the CLEAR and SRC_IN transfer modes used
        // by drawMask and drawTrail act on this view's own pixels.
        if (ArConfigManager.getInstance().isHardwareAccEnabled())
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // A RelativeLayout skips onDraw by default; without this the hexagon and mask would never
        // be drawn.
        setWillNotDraw(false);

        int[] screenSize = UiUtils.getScreenSize(getContext());
        screenW = screenSize[0];
        screenH = screenSize[1];

        // Scale horizontally to make the hexagon fit the scan box of different
        // screen size.
        int theoreticalWidth = (int) (screenW * 0.73889 * 0.5);
        int top = DensityUtil.dip2px(getContext(), 117);
        int bottom = (int) (screenH * 0.77f);
        int screenRadiusBasedOnVerticalFrameRange = (int) (90 / 100f * (bottom - top) / 2 * (float) Math.cos(Math.toRadians(30)));
        // halfWidth takes the smaller of the width limit and the height limit, so the hexagon fits
        // both. radius is the centre-to-vertex distance, because the side vertices lie at radius *
        // cos 30 horizontally. Example on a 1080 x 1920 screen at density 3: top = 351, bottom =
        // 1478, the width limit is 399 and the height limit is (int)(0.9 * 1127 / 2 * cos 30) =
        // 439. That gives halfWidth = 399, radius = 460 and yOffset = 914 - 960 = -46.
        halfWidth = Math.min(theoreticalWidth, screenRadiusBasedOnVerticalFrameRange); // half
                                                                                    // the
                                                                                    // width
                                                                                    // of
                                                                                    // pattern
        radius = (int) (halfWidth / Math.cos(Math.toRadians(30))); // radius of
                                                                    // the circle
                                                                    // of
                                                                    // embracing
                                                                    // hexagon
        yOffset = (top + bottom) / 2 - screenH / 2;

        innerPathStrokeWidth = DensityUtil.dip2px(getContext(), 2);
        // Floors the stroke at 3 px, so screens where 2 dp maps to fewer pixels still show a
        // visible frame.
        if (innerPathStrokeWidth < 3) {
            innerPathStrokeWidth = 3;
        }

        Logger.d(TAG, "screenW=" + screenW + ", screenH=" + screenH
                + ", halfWidth=" + halfWidth);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mainColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(innerPathStrokeWidth);
        // Rounds the hexagon's corners with a 12 px radius; bgPaint uses the same effect so the
        // cleared window matches the stroked frame.
        paint.setPathEffect(new CornerPathEffect(12));

        paint.setTextSize(DensityUtil.dip2px(getContext(), 16));

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        // SRC_IN keeps only pixels already drawn in the layer and recolors them with the gradient.
        // In drawTrail it therefore tints the stroked hexagon instead of painting a solid
        // rectangle.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        gradientShader = new LinearGradient(0, -radius, radius, radius,
                TRAIL_COLOR_START, TRAIL_COLOR_END, Shader.TileMode.CLAMP);
        maskPaint.setShader(gradientShader);

        clearPaint = new Paint();
        // Erases whatever it covers; drawTrail uses it to remove one half of the rotated layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        CornerPathEffect effectPath = new CornerPathEffect(12);
        bgPaint.setPathEffect(effectPath);
        // Default FILL style combined with CLEAR, so drawing the hexagon with it punches a
        // transparent window through the dimmed backdrop in drawMask.
        bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        progressTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressTextPaint.setColor(Color.WHITE);
        progressTextPaint.setTextSize(DensityUtil.dip2px(getContext(), 16));

        // Must run after halfWidth and radius are set, since the path and its PathMeasure are
        // built from them here and not rebuilt anywhere else.
        createPath();
    }

    private void createPath() {
        double startAngle = Math.toRadians(-90);
        path = new Path();
        path.reset();
        // The contour begins at the midpoint of the upper-left edge, halfWidth away at -120
        // degrees, and runs to the top vertex. The first half edge of the measured length
        // therefore ends at the top vertex, which drawLoadingPath relies on.
        path.moveTo((float) (halfWidth * Math.cos(Math.toRadians(-120))),
                (float) (halfWidth * Math.sin(Math.toRadians(-120))));
        path.lineTo((float) (radius * Math.cos(startAngle)),
                (float) (radius * Math.sin(startAngle))); // move from the
                                                            // first corner to
                                                            // the second one
        for (int i = 1; i < NUM_OF_POINTS; i++) {
            // Adds the other five vertices, clockwise on screen, at -30, 30, 90, 150 and 210
            // degrees. close() then returns along the second half of the upper-left edge, for a
            // total of six edges, each as long as radius.
            path.lineTo((float) (radius * Math.cos(startAngle + i * (Math.PI / 3))),
                    (float) (radius * Math.sin(startAngle + i * (Math.PI / 3))));
        }
        path.close();

        pathMeasure = new PathMeasure(); // measure path
        // forceClosed is false, but the path is already closed, so getLength covers the whole
        // hexagon, 6 * radius.
        pathMeasure.setPath(path, false);
    }

    /**
     * Callback receiving different phases of animation.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public static interface AnimationCallback {
        /**
         * Invoked when an animation of certain phase starts.
         *
         * @param callbackPhase
         *            is the value defined in {@link ScanAnimationView}. e.g.
         *            {@link #PHASE_IN}, {@link #PHASE_TARGETED}, etc.
         */
        void onAnimationStart(int callbackPhase);

        /**
         * Invoked when an animation of certain phase started by
         * {@link #setPhase(int)} end.
         *
         * @param callbackPhase
         *            is the value defined in {@link ScanAnimationView}. e.g.
         *            {@link #PHASE_IN}, {@link #PHASE_TARGETED}, etc.
         */
        void onAnimationEnd(int callbackPhase);
    }

    /**
     * Set a {@link AnimationCallback} to receive callback conveniently.
     *
     * @param callback
     *            to receive callback conveniently
     */
    public void setAnimationCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    /**
     * Switches the colors between the year style and the default style.
     */
    public void setStyle(final UIStyle mode) {
        // Any value other than UIStyle.YEAR, including null, selects the default colors, since
        // equals is called on the constant.
        if (UIStyle.YEAR.equals(mode)) {
            mainColor = MAIN_COLOR_YEAR;
            gradientShader = new LinearGradient(0, -radius, radius, radius, TRAIL_COLOR_START_YEAR, TRAIL_COLOR_END_YEAR, Shader.TileMode.CLAMP);
        } else {
            mainColor = MAIN_COLOR;
            gradientShader = new LinearGradient(0, -radius, radius, radius, TRAIL_COLOR_START, TRAIL_COLOR_END, Shader.TileMode.CLAMP);
        }
        maskPaint.setShader(gradientShader);
        paint.setColor(mainColor);
    }

    public void setRenderMode(boolean isRenderMode, String loadingTip) {
        this.isRenderMode = isRenderMode;
        if (isRenderMode) {
            setBackgroundColor(getResources().getColor(android.R.color.black));
            // Inflating with this view as root attaches the layout's children here; onDraw returns
            // early in render mode, so only this layout and the black background show.
            View rootView = inflate(getContext(), R.layout.rendermode_loading_layout, this);
            if (!TextUtils.isEmpty(loadingTip)) {
                TextView tv = (TextView)rootView.findViewById(R.id.loading_tip);
                tv.setText(loadingTip);
            }
            lineProgressBar = (ProgressBar)rootView.findViewById(R.id.loading_icon_view);
            lineProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ar_drawable_line_progress));
            lineProgressBar.setProgress(0);
        }
    }

    /**
     * Sets the animation phase.
     *
     * @param phase
     *            to be set
     */
    public void setPhase(final int phase) {
        // In render mode a repeated phase is ignored and a new one is only recorded, with no
        // reset, redraw or onAnimationStart.
        if (this.isRenderMode) {
            if (this.phase == phase) {
                return;
            } else {
                this.phase = phase;
            }

            if (PHASE_TARGETED == phase) {
                // PHASE_TARGETED has no animation here, so its end is reported right away. The
                // callback is posted, so it runs later on the view's message queue rather than
                // inside setPhase.
                post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onAnimationEnd(phase);
                        }
                    }
                });
            }

        } else {
            // Only a change of phase resets counters, progress and dot flags and fires
            // onAnimationStart; setting the same phase again keeps the running animation.
            if (this.phase != phase) {  // Entering a different phase
                this.phase = phase;
                reset();
                invalidate(); // Clear current content
                if (callback != null) {
                    callback.onAnimationStart(phase);
                }
            }

            // This runs even when the phase is unchanged, so calling setPhase(PHASE_LOADING) twice
            // replays the dot appear animation; any other phase hides the dots.
            if (phase == PHASE_LOADING) {
                startPointAppearAnimation();
            } else {
                hidePointAnimation();
            }
        }
    }

    private void startPointAppearAnimation() {
        if (lottieViews == null) {
            initLottieViews();
        }
        for (int i = 0; i < lottieViews.length; ++i) {
            final LottieAnimationView lottieView = lottieViews[i];
            // Dot i starts i * ANIMATION_INTERVAL ms later, so the six dots appear at 0, 10, 20,
            // 30, 40 and 50 ms. Each first cancels its running animation, so a replay starts from
            // the beginning.
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lottieView.cancelAnimation();
                    lottieView.setVisibility(View.VISIBLE);
                    lottieView.setAnimation("dot_appear.json");
                    lottieView.loop(false);
                    lottieView.playAnimation();
                }
            }, i * ANIMATION_INTERVAL);
        }
    }

    private void hidePointAnimation() {
        // Dot views are created lazily, so before the first loading phase there is nothing to
        // hide.
        if (lottieViews == null) {
            return;
        }
        for (LottieAnimationView v: lottieViews) {
            v.cancelAnimation();
            v.setVisibility(GONE);
        }
    }

    private void startPointActivatedAnimation(int points) {
        // points is the number of hexagon vertices the loading arc has reached; values outside
        // 0..6 are ignored.
        if (points < 0 || points > NUM_OF_POINTS) {
            return;
        }
        if (lottieViews == null) {
            initLottieViews();
        }
        // Point #0 is the point that completes a loop
        for (int i = 1; i <= points; ++i) {
            // Vertex k is reached after k edges from the top vertex, so step i maps to dot i and
            // the sixth step wraps to dot 0, the top vertex where the arc starts and ends.
            // Example: points = 3 activates dots 1, 2 and 3.
            int index = i % NUM_OF_POINTS;
            // Keeps a dot from replaying its activation on every progress update; the flag is
            // cleared only by reset when the phase changes.
            if (passedBy[index] == true) {
                continue;
            }

            passedBy[index] = true;
            lottieViews[index].cancelAnimation();
            lottieViews[index].setAnimation("dot_activated.json");
            lottieViews[index].playAnimation();
        }
    }

    /**
     * Updates the loading progress.
     */
    public void setProgress(float p) {
        // Render mode shows p on the bar in whole percent, e.g. 0.456 becomes 45, and posts
        // onAnimationEnd(PHASE_LOADING) for each call with p at or above 1.
        if (isRenderMode) {
            progress = p;
            if (lineProgressBar != null) {
                lineProgressBar.setProgress((int)(p * 100));
            }
            if (p >= 1f) {
                post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onAnimationEnd(PHASE_LOADING);
                        }
                    }
                });
            }
        } else {
            // Outside render mode, progress is stored only during PHASE_LOADING, and the end
            // callback is invoked synchronously on each call with p at or above 1.
            if (PHASE_LOADING == phase) {
                progress = p;
                // Force a onDraw() event of this view.
                invalidate();
                if (p >= 1f && callback != null) {
                    callback.onAnimationEnd(PHASE_LOADING);
                }
            }
            int points;

            if (p >= 1f) {
                points = NUM_OF_POINTS;
            } else {
                // One dot per sixth of progress, read from the stored field: 0.6 / 0.16667 = 3.6
                // floors to 3 dots, while p of 1 or more forces all 6.
                points = (int) Math.floor(progress / 0.16667);
            }
            startPointActivatedAnimation(points);
        }
    }

    public float getProgress() {
        return progress;
    }

    private void initLottieViews() {
        double startAngle = Math.toRadians(-90);
        lottieViews = new LottieAnimationView[NUM_OF_POINTS];
        // One shared layout params object sizes every dot at 53 dp; the positions are set
        // afterwards with setX and setY.
        RelativeLayout.LayoutParams lottielayout = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(getContext(), 53), DensityUtil.dip2px(getContext(), 53));// 53是点点动画的大小
        for (int i = 0; i < NUM_OF_POINTS; i++) {
            lottieViews[i] = new LottieAnimationView(getContext());
            addView(lottieViews[i], lottielayout);
        }

        float animationSize = DensityUtil.dip2px(getContext(), 53);
        for (int i = 0; i < NUM_OF_POINTS; i++) {
            // Dot i sits on hexagon vertex i, with i = 0 at the top, pushed out by
            // LOADING_PATH_SCALE to match the scaled loading arc. It is then offset by half the
            // dot size so its centre lands on the vertex, and shifted by yOffset like the canvas.
            float a = (float) (radius * Math.cos(i * (Math.PI / 3) + startAngle)) * LOADING_PATH_SCALE;
            float b = (float) (radius * Math.sin(i * (Math.PI / 3) + startAngle)) * LOADING_PATH_SCALE;
            lottieViews[i].setX(screenW / 2 + a - animationSize / 2);
            lottieViews[i].setY(screenH / 2 + b - animationSize / 2
                    + yOffset);
        }

        // The progress label's anchor and leader line are built here too, so drawProgressText
        // needs this to have run. The anchor dot sits at 1.04 * radius along -60 degrees, toward
        // the upper-right vertex.
        progressAnchorPt = new float[2];
        progressAnchorPt[0] = (float) (radius * 1.04 * Math.cos(Math.toRadians(-60)));
        progressAnchorPt[1] = (float) (radius * 1.04 * Math.sin(Math.toRadians(-60)));
        progressLinePath = new Path();
        // The leader line runs from 1.06 to 1.2 times radius along the same direction, then 100 px
        // to the right.
        progressLinePath.moveTo((float) (radius * 1.06 * Math.cos(Math.toRadians(-60))), (float) (radius * 1.06 * Math.sin(Math.toRadians(-60))));
        progressLinePath.lineTo((float) (radius * 1.2 * Math.cos(Math.toRadians(-60))), (float) (radius * 1.2 * Math.sin(Math.toRadians(-60))));
        progressLinePath.lineTo((float) (radius * 1.2 * Math.cos(Math.toRadians(-60)) + 100),
                (float) (radius * 1.2 * Math.sin(Math.toRadians(-60))));
    }

    /**
     *
     * @return [left, top, width, height] of where the detect mechanism
     *         considers as AR source.
     */
    public int[] getDetectRect() {
        // halfWidth * tan 30 equals radius / 2, the height of the side vertices, so the rect
        // covers only the straight-sided middle band. With halfWidth 399 on 1080 x 1920 and
        // yOffset -46, it is [141, 684, 798, 460].
        int halfHeight = (int) (halfWidth * Math.tan(Math.toRadians(30)));
        return new int[] { screenW / 2 - halfWidth,
                screenH / 2 - halfHeight + yOffset, halfWidth * 2,
                halfHeight * 2 };
    }

    /**
     *
     * @return [left, top, width, height] of where the hexagon box bounds.
     */
    public int[] getBoundingRect() {
        // Same horizontal extent but the full vertex-to-vertex height; with the same numbers it is
        // [141, 454, 798, 920].
        return new int[] { screenW / 2 - halfWidth,
                screenH / 2 - radius + yOffset, halfWidth * 2,
                radius * 2 };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isRenderMode) {
            return;
        }

        // Recomputed each frame from the current phase and frame counters, before any drawing uses
        // it.
        innerPathScale = calcInnerFrameScale();

        canvas.save();
        // All phase drawing is shifted by yOffset, so the hexagon is centred between the top and
        // bottom bounds computed in init.
        canvas.translate(0, yOffset);

        if (PHASE_SCANNING == phase) {
            drawMask(canvas);
            drawInnerFrame(canvas);
            drawTrail(canvas);
        } else if (PHASE_IN == phase) {
            drawMask(canvas);
            drawInnerFrame(canvas);
            // Frames 0 to 8 grow the frame and 9 to 12 settle it; the trail joins from frame 12.
            if (phaseInFrameCount >= 12) {
                drawTrail(canvas);
            }
            phaseInFrameCount++;
            // After 37 drawn frames the phase moves straight to PHASE_SCANNING without reset, so
            // the trail continues from its current angle and no onAnimationStart is sent for
            // scanning.
            if (phaseInFrameCount > 8 + 4 + 16 + 8) {
                phase = PHASE_SCANNING;
                if (callback != null) {
                    callback.onAnimationEnd(PHASE_IN);
                }
            }
        } else if (PHASE_TARGETED == phase) {
            drawMask(canvas);
            drawInnerFrame(canvas);

            phaseTargetedFrameCount++;
            // After 25 frames of two pulses the phase becomes PHASE_STOP, so the check below stops
            // requesting redraws and the frame stays static.
            if (phaseTargetedFrameCount > 6 + 6 + 6 + 6) {
                phase = PHASE_STOP;
                if (callback != null) {
                    callback.onAnimationEnd(PHASE_TARGETED);
                }
            }
        } else if (phase == PHASE_LOADING) {
            drawMask(canvas);
            drawInnerFrame(canvas);
            drawLoadingPath(canvas);
            drawProgressText(canvas);
        } else if (phase == PHASE_STOP) {
            drawMask(canvas);
            drawInnerFrame(canvas);
        }

        canvas.restore();

        // Counters advance once per onDraw call, so the phase durations above are counted in
        // frames and depend on the display's frame rate.
        if (phase != PHASE_STOP) {
            postInvalidateCompat();
        }
    }

    /**
     * Draws a translucent background and cut off the inner path area. The
     * {@link #path} is translated to the central of the view and scaled by
     * {@link #innerPathScale}.
     *
     * @param canvas
     *            {@link Canvas} passed by {@link #onDraw()}
     */
    private void drawMask(Canvas canvas) {
        canvas.save();
        // drawColor fills the whole clip with the dim backdrop, regardless of the translation.
        canvas.drawColor(COLOR_BG);
        canvas.translate(screenW / 2, screenH / 2);
        canvas.scale(innerPathScale, innerPathScale);
        // The clip is the hexagon's bounding box plus one stroke width, scaled with the canvas.
        canvas.clipRect(-halfWidth - innerPathStrokeWidth, -radius - innerPathStrokeWidth, halfWidth + innerPathStrokeWidth, radius + innerPathStrokeWidth);
        canvas.drawPath(path, bgPaint);
        canvas.restore();
    }

    /**
     * Draws hexagon frame that shows the detect rect. The {@link #path} is
     * translated to the central of the view and scaled by
     * {@link #innerPathScale}.
     *
     * @param canvas
     *            {@link Canvas} passed by {@link #onDraw()}
     */
    private void drawInnerFrame(Canvas canvas) {
        canvas.save();
        canvas.translate(screenW / 2, screenH / 2);
        canvas.scale(innerPathScale, innerPathScale);
        // paint is shared with drawTrail, drawLoadingPath and drawProgressText, which change its
        // color, alpha and width. Resetting color and width here each frame keeps those changes
        // out of the frame.
        paint.setColor(mainColor);
        paint.setStrokeWidth(innerPathStrokeWidth);
        canvas.clipRect(-halfWidth - innerPathStrokeWidth, -radius - innerPathStrokeWidth, halfWidth + innerPathStrokeWidth, radius + innerPathStrokeWidth);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private void drawTrail(Canvas canvas) {
        // The offscreen layer limits the SRC_IN and CLEAR draws below to the trail's own hexagon,
        // leaving the mask and frame already on the canvas untouched.
        int sc = canvas.saveLayer(0, 0, screenW, screenH, null,
                Canvas.ALL_SAVE_FLAG);

        // Trail
        canvas.translate(screenW / 2, screenH / 2);
        canvas.scale(TRAIL_PATH_SCALE, TRAIL_PATH_SCALE);
        canvas.drawPath(path, paint);
        // The rotation affects only the rectangles drawn next. At trailPathStart 0 it is -90
        // degrees, so the upper half is kept; at 0.25 it is 0 and the right half is kept.
        canvas.rotate(360 * trailPathStart - 90, 0, 0);

        // Only hexagon pixels inside this half survive, recolored by the gradient so they fade
        // along the half.
        canvas.drawRect(0, -radius, radius, radius, maskPaint);
        // The other half is erased, leaving a half-hexagon trail that turns as trailPathStart
        // grows.
        canvas.drawRect(-radius, -radius, 0, radius, clearPaint);
        canvas.restoreToCount(sc);

        trailPathStart += trailSpeed;
        trailPathStart = trailPathStart % 1;
    }

    private void drawLoadingPath(Canvas canvas) {
        if (progress <= 0f) {
            return;
        }
        // s is half an edge, the distance from the path start to the top vertex, so the arc begins
        // at the top vertex; e is its end, wrapped past the length. Example with radius 460
        // (length 2760): progress 0.5 gives s = 230 and e = 1610, three edges ending at the bottom
        // vertex.
        float len = pathMeasure.getLength();
        float s = len / NUM_OF_POINTS / 2;
        float e = Math.min(progress, 1) * len + s;
        e = e % len;

        trailPath.reset();
        // From 0.99 the full contour is drawn, since the wrapped end would otherwise sit just
        // short of the start.
        if (progress >= 0.99f) {
            pathMeasure.getSegment(0, len, trailPath, true);
        } else if (s > e) {
            pathMeasure.getSegment(s, len, trailPath, true);
            pathMeasure.getSegment(0, e, trailPath, true);
        } else {
            pathMeasure.getSegment(s, e, trailPath, true);
        }
        trailPath.rLineTo(0, 0);

        // Overwrites the shared paint's width and color; drawInnerFrame restores them on the next
        // frame.
        paint.setStrokeWidth(4);
        paint.setColor(MAIN_COLOR_SEMI_TRANS);
        canvas.save();
        canvas.translate(screenW / 2, screenH / 2);
        canvas.scale(LOADING_PATH_SCALE, LOADING_PATH_SCALE);
        canvas.drawPath(trailPath, paint);
        canvas.restore();
    }

    private void drawProgressText(Canvas canvas) {
        // The anchor point and leader line used below are only built alongside the dot views.
        if (lottieViews == null) {
            initLottieViews();
        }
        double angle = Math.toRadians(-60);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        // Alpha is applied after setColor, since setColor also replaces the alpha.
        paint.setAlpha((int) (progressAlpha * 255));
        progressTextPaint.setAlpha((int) (progressAlpha * 255));
        canvas.save();
        canvas.translate(screenW / 2, screenH / 2);
        // Scaling about the anchor makes the line and label grow out from the anchor dot.
        canvas.scale(progressScale, progressScale, progressAnchorPt[0], progressAnchorPt[1]);
        canvas.drawPath(progressLinePath, paint);
        canvas.drawText((int) (progress * 100) + "%", (float) (radius * 1.2 * Math.cos(angle)), (float) (radius * 1.2 * Math.sin(angle)) - 16, progressTextPaint);
        canvas.drawCircle(progressAnchorPt[0], progressAnchorPt[1], 10, paint);
        canvas.restore();

        // Scale and alpha each rise by 0.04 per frame from 0 after reset, reaching 1 after 25
        // frames and staying there.
        progressScale += 0.04f;
        if (progressScale > 1f) {
            progressScale = 1f;
        }
        progressAlpha += 0.04f;
        if (progressAlpha > 1) {
            progressAlpha = 1f;
        }
    }

    /**
     * Calculates the scale that the hexagon frame should become in current
     * {@link #phase}.
     *
     * @return scaling of the frame recorded in {@link #path}
     */
    private float calcInnerFrameScale() {
        float scale = 1F;
        if (phase == PHASE_IN) {
            // Example: at frame 4 of PHASE_IN the scale is lerp(0.01, 1.01, 0.5) = 0.51; after
            // frame 12 it stays 1.
            if (phaseInFrameCount <= 8) {
                scale = lerp(0.01F, 1.01F, phaseInFrameCount / 8.0F);
            } else if (phaseInFrameCount <= 8 + 4) {
                scale = lerp(1.01F, 1F, (phaseInFrameCount - 8) / 4.0F);
            }
        } else if (phase == PHASE_TARGETED) {
            // Each pulse rises over 6 frames to 1.015 and falls back to 1.01. The second pulse
            // restarts from 1, so the scale drops from 1.01 to 1.0025 at frame 13, and after frame
            // 24 it is 1.
            if (phaseTargetedFrameCount <= 6) {
                scale = lerp(1F, 1.015F, phaseTargetedFrameCount / 6F);
            } else if (phaseTargetedFrameCount <= 6 + 6) {
                scale = lerp(1.015F, 1.01F, (phaseTargetedFrameCount - 6) / 6F);
            } else if (phaseTargetedFrameCount <= 6 + 6 + 6) {
                scale = lerp(1F, 1.015F, (phaseTargetedFrameCount - 6 - 6) / 6F);
            } else if (phaseTargetedFrameCount <= 6 + 6 + 6 + 6) {
                scale = lerp(1.015F, 1.01F, (phaseTargetedFrameCount - 6 - 6 - 6) / 6F);
            }
        }
        return scale;
    }

    private void postInvalidateCompat() {
        // On Jelly Bean and later the next frame follows the display's animation timing; older
        // versions redraw after a fixed 10 ms delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            postInvalidateDelayed(ANIMATION_INTERVAL);
        }
    }

    /**
     * Resets states recorded by {@link #phaseInFrameCount},
     * {@link #phaseTargetedFrameCount}, {@link #innerPathScale}, etc. for easy
     * reactivation.
     */
    private void reset() {
        // Called only on a real phase change. progressScale and progressAlpha restart at 0, so the
        // progress label fades in again.
        phaseInFrameCount = 0;
        phaseTargetedFrameCount = 0;
        innerPathScale = 0F;
        progressAlpha = 0F;
        trailPathStart = 0F;
        progress = 0f;
        progressScale = 0f;

        for (int i = 0; i < NUM_OF_POINTS; ++i) {
            passedBy[i] = false;
        }
    }

    /**
     * Linear interpolation calculates a value for n by linearly combining
     * a and b according to the fraction t.
     * @return interpolation value
     */
    private static float lerp(float a, float b, float t) {
        // t is not clamped; for example, lerp(1.01, 1, 0.5) = 1.005.
        return a + t * (b - a);
    }
}
