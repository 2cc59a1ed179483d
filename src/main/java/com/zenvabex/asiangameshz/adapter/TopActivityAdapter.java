/*
 * Pager adapter showing activity pictures, one full-size center-cropped ImageView per page, loaded
 * from the network with default_ad as placeholder and error image. Clicks report the page position
 * to the inherited listener.
 */
package com.zenvabex.asiangameshz.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.bean.ActivityBean;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;

import java.util.ArrayList;

public class TopActivityAdapter extends BaseVPAdapter {

    public TopActivityAdapter(ArrayList list, Activity ctx) {
        // The context must be a BaseActivity, or the cast throws.
        super(list, (BaseActivity) ctx);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(v -> {
            if (null != listener)
                listener.onCustomerListener(v, position);
        });

        // Positions index the list directly without wrapping, so every position the pager asks for
        // must be below the list size, and each element must be an ActActivityListBean.
        ActivityBean.ActActivityListBean actActivityListBean = (ActivityBean.ActActivityListBean) mList.get(position);
        ILFactoryUtil.getLoader().loadNet(imageView, actActivityListBean.getPicUrl(), new ILoader.Options(R.drawable.default_ad, R.drawable.default_ad));

        map.put(position, imageView);
        container.addView(imageView);

        return imageView;
    }
}
