/*
 * A LinearLayout banner inflated from a layout holding a title and an optional arrow.
 * showTextAndArrow sets the title, shows or hides the arrow, and sets the title's right margin to
 * 5 dp with the arrow or 10 dp without it.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.R;

/**
 * 新年banner，包含标题文字和可选的箭头，显示箭头时调整文字右边距
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class YearBannerView extends LinearLayout {
	private ImageView arrowView;
	private TextView titleView;

	public YearBannerView(Context context) {
		super(context);
		init(context);
	}

	public YearBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public YearBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.ar_year_banner_view, this, true);
		titleView = (TextView) findViewById(R.id.banner_text);
		arrowView = (ImageView) findViewById(R.id.arrow);
	}

	public void showTextAndArrow(String title, boolean showArrow) {
		// A null or empty title keeps whatever text was shown before.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);

		int marginRight = DensityUtil.dip2px(getContext(), showArrow ? 5 : 10);
		// The cast requires the title's parent in the inflated layout to supply LinearLayout
		// parameters.
		LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
		lp.rightMargin = marginRight;
		// The parameters are set back on the view so the new margin triggers a relayout.
		titleView.setLayoutParams(lp);
	}
}
