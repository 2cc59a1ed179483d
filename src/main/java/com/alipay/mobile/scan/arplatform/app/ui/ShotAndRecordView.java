/*
 * A FrameLayout control bar for choosing between taking a screenshot and recording the screen. The
 * user switches mode by tapping the two labels or by flinging sideways across the bottom
 * container. In screenshot mode the shot button asks the listener for a screenshot; in recording
 * mode it calls handleRecordStart, and the caller is then expected to call
 * startRecordingAnimation, which runs the progress bar and schedules a colour change and an
 * automatic stop. handleRecordEnd reports a cancel or an end based on elapsed time, then reset
 * clears timers, progress and the stop button. curMode and isRecording are shared by all handlers
 * and block mode changes while recording.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

/**
 * 截屏录屏的自定义View
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ShotAndRecordView extends FrameLayout {
	public static final String TAG = "ShotAndRecordView";
	private static final String KEY_SHOW_GUIDE = "arShowGuide";

	// 最短录制时间（秒）
	private static final int MIN_RECORD_TIME = 3;

	private static final int MODE_SCREENSHOT = 0;

	private static final int MODE_RECORDING = 1;

	//滑动操作判断
	private static final int SWIPE_MIN_DISTANCE = 120;
	/**
	 * Fling thresholds are in the pixel units of MotionEvent coordinates; for example, a fling
	 * from x=400 to x=250 (150 > 120) at 300 px/s horizontal speed switches to recording mode.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static final int SWIPE_MAX_OFF_PATH = 250;

	private ImageView closeBtn;
	private ImageView shotAndRecordGuide;
	private ViewGroup bottomContainer;
	private ImageView shotBtn;
	private ImageView recordStopBtn;
	private TextView screenshotTxt;
	private TextView recordTxt;

	/**
	 * Changed only by switchToMode, so both the shot button and the mode switch read this to pick
	 * their branch.
	 */
	private int curMode = MODE_SCREENSHOT;
	private boolean isRecording;
	private long recordStartTime;
	private ArScanView.ShotAndRecordListener listener;
	private GestureDetectorCompat gestureDetector;
	/**
	 * Computed once in init; it both hides the record label and makes onFling ignore every swipe.
	 */
	private boolean isJellyBeanBelow;
	private boolean showIntro = true;

	/**
	 * Stays null until the first switch to recording mode inflates its ViewStub, which is why
	 * every use checks for null.
	 */
	private CircularProgressBar progressBar;
	private ValueAnimator progressAnimation;
	private static final int PROGRESS_BAR_COLOR_NORMAL = 0x4cFFFFFF;
	private static final int PROGRESS_BAR_COLOR_COMPLETE_VALID = Color.WHITE;
	/**
	 * The completed arc starts in this dimmer white and is brightened by invalidateColorRunnable
	 * after 3 s.
	 */
	private static final int PROGRESS_BAR_COLOR_COMPLETE_INVALID = 0x99FFFFFF;

	public ShotAndRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShotAndRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ShotAndRecordView(Context context, boolean showIntro) {
		super(context);
		this.showIntro = showIntro;
		init(context);
	}

	/**
	 * 设置默认截屏录屏模式
	 * @param mode PIC表示截屏，VIDEO表示录屏
	 */
	public void setRecordMode(final String mode) {
		// 需要等到视图初始化完成以后再调用两个函数都有可能切换mode，会动画坐标不对
		post(new Runnable() {
			@Override
			public void run() {
				// Only "PIC" or "VIDEO", in any case, change the mode; any other string leaves it
				// as is. Because no animation is used, the label offsets are applied at once.
				if ("PIC".equalsIgnoreCase(mode)) {
					switchToMode(MODE_SCREENSHOT, false);
				} else if ("VIDEO".equalsIgnoreCase(mode)) {
					switchToMode(MODE_RECORDING, false);
				}
			}
		});
	}

	public void setShotAndRecordListener(ArScanView.ShotAndRecordListener listener) {
		this.listener = listener;
	}

	/**
	 * 重置View状态
	 */
	public void reset() {
		// 停止录制
		isRecording = false;
		recordStartTime = 0;

		// 重置进度条状态
		progressAnimation.cancel();
		// reset can run before recording mode was ever entered, so the progress bar may not exist
		// yet.
		if (progressBar != null) {
			progressBar.setProgress(0);
			progressBar.setUncompletedColor(PROGRESS_BAR_COLOR_NORMAL);
			progressBar.setCompletedColor(PROGRESS_BAR_COLOR_COMPLETE_INVALID);
		}

		recordStopBtn.setVisibility(View.GONE);

		// Dropping the pending callbacks keeps an auto-stop or colour change left over from an
		// earlier recording from acting on a new one.
		removeCallbacks(stopRecordRunnable);
		removeCallbacks(invalidateColorRunnable);
	}

	private void init(Context context) {
		// Attaching to this view makes rootView the view itself, so the lookups below search its
		// inflated children.
		View rootView = LayoutInflater.from(context).inflate(R.layout.shot_and_record_view, this, true);
		shotBtn = (ImageView) rootView.findViewById(R.id.shot_btn);
		recordStopBtn = (ImageView) rootView.findViewById(R.id.record_stop_btn);
		screenshotTxt = (TextView) rootView.findViewById(R.id.screenshot);
		recordTxt = (TextView) rootView.findViewById(R.id.record);
		bottomContainer = (ViewGroup) rootView.findViewById(R.id.bottom_container);

		shotAndRecordGuide = (ImageView) rootView.findViewById(R.id.shot_and_record_guide);
		closeBtn = (ImageView) rootView.findViewById(R.id.close);

		shotAndRecordGuide.setVisibility(View.GONE);
		closeBtn.setVisibility(View.GONE);
		// 录屏需要Android API 18以上
		isJellyBeanBelow = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
		if (isJellyBeanBelow) {
			// API 18以下不支持录屏，隐藏录屏入口
			recordTxt.setVisibility(View.GONE);
		}
		screenshotTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchToMode(MODE_SCREENSHOT, true);
			}
		});
		recordTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchToMode(MODE_RECORDING, true);
			}
		});
		shotBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// In recording mode while already recording, a tap does nothing; stopping goes
					// only through recordStopBtn or the timed auto-stop.
					if (curMode == MODE_SCREENSHOT) {
						// 截屏
						listener.onTakeScreenShot();
					} else if (curMode == MODE_RECORDING && !isRecording) {
						// 开始录屏
						handleRecordStart();
					}
				}
			}
		});
		recordStopBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 结束录屏
				handleRecordEnd();
			}
		});
		gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				try {
					// Rejects the fling while recording, on devices below API 18, or when vertical
					// travel exceeds 250 px. Any exception, for example from a missing start
					// event, is swallowed below.
					if (isRecording || isJellyBeanBelow || Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
						return false;
					}
					if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						// 从右滑动到左
						switchToMode(MODE_RECORDING, true);
					}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						// 从左滑动到右
						switchToMode(MODE_SCREENSHOT, true);
					}
				} catch (Exception e) {
					// nothing
				}
				return false;
			}
		});
		bottomContainer.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		progressAnimation = ValueAnimator.ofFloat(0, 100);
		// The bar fills half a second before the timed stop; for a 15 s maximum it animates for
		// 14,500 ms, while stopRecordRunnable fires at 15,000 ms.
		progressAnimation.setDuration((long) (AlipayUtils.getMaxRecordDuration() * 1000 - 500));
		progressAnimation.setInterpolator(new LinearInterpolator());
		progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (progressBar != null) {
					// The animated value runs from 0 to 100, which is passed straight to the bar
					// as its progress.
					progressBar.setProgress((float) animation.getAnimatedValue());
				}
			}
		});
	}

	/**
	 * Brightens the arc at the same 3 s mark as MIN_RECORD_TIME, after which a stop is reported as
	 * an end rather than a cancel.
	 */
	private Runnable invalidateColorRunnable = new Runnable() {
		@Override
		public void run() {
			if (progressBar != null) {
				progressBar.setCompletedColor(PROGRESS_BAR_COLOR_COMPLETE_VALID);
				progressBar.invalidate();
			}
		}
	};

	private Runnable stopRecordRunnable = new Runnable() {
		@Override
		public void run() {
			handleRecordEnd();
		}
	};

	private void switchToMode(int mode, boolean withAnimation) {
		// While recording in recording mode, every switch request is ignored and only logged.
		if (MODE_RECORDING == curMode && isRecording) {
			Logger.d(TAG, "Screenshot is not allowed while recording");
		} else {
			if (curMode != mode) {
				curMode = mode;
				if (mode == MODE_SCREENSHOT) {
					shotBtn.setImageResource(R.drawable.icon_screen_shot);
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
					recordStopBtn.setVisibility(View.GONE);

					screenshotTxt.setTextColor(Color.WHITE);
					recordTxt.setTextColor(getResources().getColor(R.color.text_color_disabled));
					// Both labels get the same offset, so they slide as a pair until the chosen
					// label is centred. getLeft ignores translation, so the offset is absolute,
					// not cumulative. For a container 1080 wide and a label 200 wide at left 300,
					// the target is 440 and the offset is 140.
					int distance = screenshotTxt.getLeft();
					int target = bottomContainer.getWidth() / 2 - screenshotTxt.getWidth() / 2;
					if (withAnimation) {
						screenshotTxt.clearAnimation();
						recordTxt.clearAnimation();
						ObjectAnimator screenshot = ObjectAnimator.ofFloat(screenshotTxt, "translationX", target - distance);
						screenshot.setDuration(500);
						screenshot.start();
						ObjectAnimator record = ObjectAnimator.ofFloat(recordTxt, "translationX", target - distance);
						record.setDuration(500);
						record.start();
					} else {
						screenshotTxt.setTranslationX(target - distance);
						recordTxt.setTranslationX(target - distance);
					}
				} else {
					// A ViewStub inflates only once, so the created bar is kept and reused on
					// later switches.
					if (progressBar == null) {
						// 第一次切换到这里才inflate
						progressBar = (CircularProgressBar) ((ViewStub) findViewById(R.id.circular_progress_bar_view_stub)).inflate();
					}
					progressBar.setCompletedColor(PROGRESS_BAR_COLOR_COMPLETE_INVALID);
					progressBar.setUncompletedColor(PROGRESS_BAR_COLOR_NORMAL);
					progressBar.setVisibility(View.VISIBLE);
					shotBtn.setImageResource(R.drawable.icon_screen_record);
					recordTxt.setTextColor(Color.WHITE);
					screenshotTxt.setTextColor(getResources().getColor(R.color.text_color_disabled));
					int distance = recordTxt.getLeft();
					int target = bottomContainer.getWidth() / 2 - recordTxt.getWidth() / 2;
					if (withAnimation) {
						screenshotTxt.clearAnimation();
						recordTxt.clearAnimation();
						ObjectAnimator record = ObjectAnimator.ofFloat(recordTxt, "translationX", target - distance);
						record.setDuration(500);
						record.start();
						ObjectAnimator screenshot = ObjectAnimator.ofFloat(screenshotTxt, "translationX", target - distance);
						screenshot.setDuration(500);
						screenshot.start();
					} else {
						screenshotTxt.setTranslationX(target - distance);
						recordTxt.setTranslationX(target - distance);
					}
				}
			}
		}
	}

	/**
	 * Clears any leftover timers and progress first. The animation is not started here; it waits
	 * until startRecordingAnimation is called.
	 */
	private void handleRecordStart() {
		reset();
		isRecording = true;
		if (listener != null) {
			listener.onRecordStart();
		}
	}

	/**
	 * 启动录制动画
	 */
	public void startRecordingAnimation() {
		// Sets the flag itself as well, so the stop button and auto-stop work even if this is
		// called without handleRecordStart.
		isRecording = true;
		progressAnimation.start();
		recordStopBtn.setVisibility(View.VISIBLE);
		// This start time is what handleRecordEnd measures against for the 3 s minimum.
		recordStartTime = System.currentTimeMillis();
		// 3秒后变亮
		postDelayed(invalidateColorRunnable, 3000);
		// 到达最大录制时长后自动结束
		postDelayed(stopRecordRunnable, (long) (AlipayUtils.getMaxRecordDuration()  * 1000));
	}

	/**
	 * 结束录屏
	 */
	private void handleRecordEnd() {
		// The guard lets only the first of a stop tap and the auto-stop report, since the first
		// one clears the flag.
		if (isRecording) {
			isRecording = false;
			if (listener != null) {
				long duration = System.currentTimeMillis() - recordStartTime;
				// For example, stopping at 2,400 ms reports a cancel, while stopping at 3,000 ms
				// or later reports an end. With no listener, nothing is reported but the view is
				// still reset.
				if (duration < MIN_RECORD_TIME * 1000) {
					// 录制时间小于3秒，取消录制
					listener.onRecordCancel();
				} else {
					listener.onRecordEnd();
				}
			}

			// Resetting after the callback also removes the pending auto-stop when the user
			// stopped early.
			reset();
		}
	}
}
