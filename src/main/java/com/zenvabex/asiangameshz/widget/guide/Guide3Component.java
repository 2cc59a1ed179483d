/*
 * Supplies a guideview overlay component: item_guide_3 wrapped in a wrap-content vertical
 * LinearLayout, with anchor value 1, centre fit, and a y offset of minus the dim30 dimension.
 */
package com.zenvabex.asiangameshz.widget.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.blog.www.guideview.Component;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseApplication;

public class Guide3Component implements Component {
	@Override
	public View getView(LayoutInflater inflater) {
		LinearLayout ll = new LinearLayout(inflater.getContext());
		LinearLayout.LayoutParams param = new
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(param);
		View view = inflater.inflate(R.layout.item_guide_3, null);
		ll.removeAllViews();
		ll.addView(view);
		return ll;
	}

	@Override
	public int getAnchor() {
		return 1;
	}

	@Override
	public int getFitPosition() {
		return FIT_CENTER;
	}

	@Override
	public int getXOffset() {
		return 0;
	}

	@Override
	public int getYOffset() {
		// Same offset as Guide2Component, read from application resources on each call, so
		// BaseApplication must already be initialised; getDimensionPixelOffset truncates to whole
		// pixels.
		return -BaseApplication.getInstance().getApplicationContext().getResources()
				.getDimensionPixelOffset(R.dimen.dim30);
	}
}
