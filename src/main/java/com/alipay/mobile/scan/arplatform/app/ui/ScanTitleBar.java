/*
 * Title bar that inflates a layout with back, torch, switch-camera and more buttons, and forwards
 * each click to a ScanTitleBarListener. Clicks that arrive before setScanTitleBarListener is
 * called are ignored. The remaining public methods change button icons, accessibility
 * descriptions, visibility, margins and enabled state, and they rely on the view fields assigned
 * during inflation in the constructor.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.iconfont.util.UIPropUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.camera.SwitchCameraListener;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ScanTitleBar extends RelativeLayout{

	/**
	 * 返回
	 */
	private ImageView backPressView;
	/**
	 * 闪光灯
	 */
	private ImageView torchView;

	private ImageView switchCameraView;


	/**
	 * 右边更多按钮
	 */
	private ImageView moreView;

	/**
	 * Stays null until setScanTitleBarListener is called; every click handler checks for null
	 * before calling it.
	 */
	private ScanTitleBarListener scanTitleBarListener;

	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
	public interface ScanTitleBarListener {
		void onBackClicked();
		void onTorchClicked();
		void onSwitchCamera(SwitchCameraListener switchCameraListener);
		void onMoreClicked();
	}

	public ScanTitleBar(Context context) {
		// Delegates with null attributes so inflation happens in one place.
		this(context, null);
	}

	public ScanTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Assigns every button field, so all setters depend on this having run inside the
		// constructor.
		inflateViews();
		setGravity(CENTER_VERTICAL);
	}

	public void setScanTitleBarListener(ScanTitleBarListener listener) {
		scanTitleBarListener = listener;
	}

	/**
	 * 设置闪光灯状态
	 *
	 */
	public void setTorchState(boolean flashLightOnOffState) {
		// The description names the action of the next tap: when the torch is on, it reads as
		// turning the torch off.
		if (flashLightOnOffState ) {
			torchView.setImageDrawable(getResources().getDrawable(R.drawable.title_bar_torch_on));
			torchView.setContentDescription(getResources().getString(R.string.torch_off));
		} else {
			torchView.setImageDrawable(getResources().getDrawable(R.drawable.title_bar_torch_off));
			torchView.setContentDescription(getResources().getString(R.string.torch_on));
		}
	}

	private void inflateViews() {

		// attachToRoot is true, so the inflated children become children of this bar and
		// findViewById can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.scan_title_bar, this, true);

		backPressView = (ImageView) findViewById(R.id.back_press);
		backPressView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (scanTitleBarListener != null) {
					scanTitleBarListener.onBackClicked();
				}
			}
		});

		torchView = (ImageView) findViewById(R.id.torch);
		torchView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (scanTitleBarListener != null) {
					scanTitleBarListener.onTorchClicked();
				}
			}
		});

		switchCameraView = (ImageView) findViewById(R.id.switch_camera);
		switchCameraView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (scanTitleBarListener != null) {
					// 不传切换回调
					scanTitleBarListener.onSwitchCamera(null);
				}
			}
		});

		moreView = (ImageView)findViewById(R.id.more);
		//默认不显示
		moreView.setVisibility(GONE);
		moreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (scanTitleBarListener != null) {
					scanTitleBarListener.onMoreClicked();
				}
			}
		});

		setBackgroundColor(getResources().getColor(R.color.scan_titlebar_bg_color));

	}

	/**
	 * 设置切换摄像头icon 是否可见
	 *
	 */
	public void showCameraSwitchBtn(boolean show) {
		switchCameraView.setVisibility(show ? VISIBLE : GONE);
	}

	/**
	 * 设置闪光灯icon 是否可见
	 *
	 */
	public void showTorchBtn(boolean show) {
		torchView.setVisibility(show ? VISIBLE : GONE);
		// The cast requires the layout to place the switch-camera button directly in a
		// LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) switchCameraView
				.getLayoutParams();
		// 在不显示闪光灯按钮的时候,调整 switch Camera 按钮布局
		layoutParams.rightMargin = !show ? (int) UIPropUtil.convertDipToPx(
				getContext(), 3f) : 0;
		switchCameraView.setLayoutParams(layoutParams);
	}

	/**
	 * 更多按钮
	 * @param show
   */
	public void showMoreBtn(boolean show){
		if(moreView != null){
			moreView.setVisibility(show ? VISIBLE : GONE);
		}
	}

	/**
	 *  加一接口，强制刷新相机button的内容显示。
	 */
	public void setCameraButtonState(int currCamFacing) {
		// Any facing value other than CAMERA_FACING_BACK takes the else branch.
		if (currCamFacing == Camera.CameraInfo.CAMERA_FACING_BACK){
			switchCameraView.setContentDescription(getResources().getString(R.string.switch_to_back_facing_camera));
		}else{
			switchCameraView.setContentDescription(getResources().getString(R.string.switch_to_front_facing_camera));
		}

	}

	/**
	 *  设置前后摄像头切换是否可用
	 */
	public void setCameraSwitchEnabled(boolean enabled){
		// A disabled button delivers no clicks, so onSwitchCamera is not called.
		switchCameraView.setEnabled(enabled);
	}

    public ImageView getBackPressView(){
        return backPressView;
    }
}
