/*
 * Shows a circular thumbnail of a saved picture or video and animates it in. A click forwards the
 * path to an OnShareListener, with further clicks blocked for 800 ms. initShareView decodes the
 * thumbnail off the UI thread and then shows it. isFirstShown picks the view it goes to: the base
 * thumbnail on the first show after a hide, or an overlay that copies into the base when its
 * animation ends. hideShareView resets isFirstShown. Both paths share one lazily built appear
 * animation.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.iconfont.util.UIPropUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ShareView extends RelativeLayout{

	/**
	 * True from construction and after each hideShareView; the first initShareView afterwards sets
	 * it false.
	 */
	private boolean isFirstShown = true;

	/**
	 * Built on first use and reused; the scale pivot is fixed from the thumbnail size at that
	 * moment.
	 */
	private AnimationSet appearAnimation, disappearAnimation;

	private ImageView thumbnail, thumbnail2, videoIcon;


	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
	public interface OnShareListener {
		void onShare(boolean isPic, String picPath);
	}

	public ShareView(Context context) {
		super(context);
		init(context);
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {

		LayoutInflater.from(context).inflate(R.layout.share_view, this, true);

		thumbnail = (ImageView) findViewById(R.id.thumbnail);
		thumbnail2 = (ImageView) findViewById(R.id.thumbnail2);
		videoIcon = (ImageView) findViewById(R.id.video_icon);

	}

	public void initShareView(final boolean isPic, final String path, final OnShareListener listener) {

		// onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
		// thread, so the view is touched only in the UI callbacks.
		new AsyncTask() {

			private float circularSize;

			@Override
			protected void onPreExecute() {
				// The radius dimension is read on the UI thread before the background decode needs
				// it.
				circularSize = getContext().getResources().getDimension(R.dimen.circular_view_width);
			};

			@Override
			protected Object doInBackground(Object[] params) {

				return createCircularThumbnail((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {

				showThumbnail((Bitmap) result);
			}

			private Bitmap createCircularThumbnail(String... params) {

				String path = params[0];

				Bitmap bitmap = null;

				// create a thumbnail
				if (isPic) {
					BitmapFactory.Options options = new BitmapFactory.Options();// 防oom
					// Decodes every eighth pixel in each dimension; for example, a 4000x3000 photo
					// becomes 500x375.
					options.inSampleSize = 8;
					bitmap = BitmapFactory.decodeFile(path, options);
				} else {
					bitmap = ThumbnailUtils.createVideoThumbnail(path,
							MediaStore.Video.Thumbnails.MICRO_KIND);
				}

				// 裁剪为圆形缩略图
				Bitmap circularThumbnail = UiUtils.createCircularBitmap(bitmap, (int) circularSize / 2, 10);

				// Becomes the result passed to onPostExecute.
				return circularThumbnail;
			}

			private void showThumbnail(final Bitmap bitmap) {

				setVisibility(View.VISIBLE);// show

				// The first show puts the bitmap straight on the base view and clears any listener
				// left by the overlay path.
				if (isFirstShown) {
					isFirstShown = false;
					if (thumbnail != null) {
						thumbnail.setImageBitmap(bitmap);
						getAppearAnimation().setAnimationListener(null);
						thumbnail.startAnimation(getAppearAnimation());
					}
				} else {
					if (thumbnail2 != null) {
						// appearAnimation is one shared instance. This listener replaces any
						// earlier one and stays attached for later shows; the first-show path
						// clears it.
						getAppearAnimation().setAnimationListener(
								new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation animation) {
									}

									@Override
									public void onAnimationEnd(Animation animation) {

										// When the overlay finishes animating, the base view takes
										// the new bitmap, so the next overlay animates over it.
										thumbnail.setImageBitmap(bitmap);
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}
								});
						thumbnail2.setImageBitmap(bitmap);
						thumbnail2.startAnimation(getAppearAnimation());
					}
				}

				// 在显示动画之后再给予操作响应
				setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// 点击后800毫秒内禁止再次点击
						setClickable(false);
						// Clicking is blocked for 800 ms after each click to prevent double
						// sharing.
						postDelayed(new Runnable() {

							@Override
							public void run() {
								setClickable(true);
							}
						}, 800);

						if (listener != null) {
							// isPic and path are the values captured when initShareView was
							// called.
							listener.onShare(isPic, path);
						}
					}
				});

				// show video icon or not
				videoIcon.setVisibility(isPic ? View.GONE : View.VISIBLE);
			}


		}.execute(new String[]{path});

	}

	public void hideShareView(boolean needAnimation) {

		// Resetting the flag makes the next initShareView use the base-view path.
		isFirstShown = true;

		// 是否需要动画效果
		if (needAnimation) {

			// A view that is not VISIBLE is left unchanged.
			if (getVisibility() == View.VISIBLE) {
				getDisappearAnimation().setAnimationListener(
						new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {

								// The view is set to GONE only after the fade finishes, so the
								// shrink stays visible.
								setVisibility(View.GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}
						});
				startAnimation(getDisappearAnimation());
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	private AnimationSet getAppearAnimation(){

		if(appearAnimation == null){
			Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

			// The pivot uses the thumbnail's current size; if it is not laid out yet, both values
			// are 0, the pivot is the top-left corner, and it stays there because the set is
			// cached.
			Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, thumbnail.getWidth() / 2,thumbnail.getHeight()/2);

			appearAnimation = new AnimationSet(true);
			appearAnimation.addAnimation(alphaAnimation);
			appearAnimation.addAnimation(scaleAnimation);
			// Sets 600 ms on the set, which applies to both child animations.
			appearAnimation.setDuration(600);
		}

		return appearAnimation;
	}

	private AnimationSet getDisappearAnimation(){

		if(disappearAnimation == null){
			Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

			// Same pivot rule as the appear animation: taken from the thumbnail's size at first
			// use and kept.
			Animation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, thumbnail.getWidth() / 2,thumbnail.getHeight()/2);

			disappearAnimation = new AnimationSet(true);
			disappearAnimation.addAnimation(alphaAnimation);
			disappearAnimation.addAnimation(scaleAnimation);
			disappearAnimation.setDuration(600);
		}
		return disappearAnimation;
	}
}
