/*
 * Pager adapter that shows a looping strip of advertisement images, one full-size center-cropped
 * ImageView per page. It maps every pager position back onto the advertisement list and reports
 * clicks with that list index.
 */
package com.zenvabex.asiangameshz.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.bean.AdvertiseBean;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;

import java.util.ArrayList;

public class AdPageAdapter extends BaseVPAdapter {
    public AdPageAdapter(ArrayList list, Activity ctx) {
        // The context must be a BaseActivity, or the cast throws.
        super(list, (BaseActivity) ctx);
    }

    @Override
    public int getCount() {
        // A near-endless count lets the pager keep scrolling. instantiateItem wraps positions with
        // modulo, so the list must not be empty.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(v -> {
            if (null != listener)
                listener.onCustomerListener(v, position % mList.size());
        });

        // With three advertisements, pager position 7 shows and reports list entry 7 % 3 = 1.
        AdvertiseBean.EsAdvertiseListBean esAdvertiseListBean = (AdvertiseBean.EsAdvertiseListBean) mList.get(position % mList.size());
        ILFactoryUtil.getLoader().loadNet(imageView, esAdvertiseListBean.getPicUrl(), new ILoader.Options(R.drawable.default_ad, R.drawable.default_ad));

        map.put(position, imageView);
        container.addView(imageView);

        return imageView;
    }
}
