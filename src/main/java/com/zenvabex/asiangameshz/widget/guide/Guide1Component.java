/*
 * Supplies a guideview overlay component: the item_guide_1 layout wrapped in a full-width vertical
 * LinearLayout, anchored at the bottom, fitted to the centre and with no offset.
 */
package com.zenvabex.asiangameshz.widget.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.blog.www.guideview.Component;
import com.zenvabex.asiangameshz.R;

public class Guide1Component implements Component {
	@Override
	public View getView(LayoutInflater inflater) {
		LinearLayout ll = new LinearLayout(inflater.getContext());
		LinearLayout.LayoutParams param = new
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(param);
		// Inflating with a null parent drops the root layout attributes of item_guide_1, so the
		// wrapper's params decide the size.
		View view = inflater.inflate(R.layout.item_guide_1, null);
		ll.removeAllViews();
		ll.addView(view);
		return ll;
	}

	@Override
	public int getAnchor() {
		return ANCHOR_BOTTOM;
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
		return 0;
	}
}
