/*
 * Binds news and live items straight into item_list_news rows; unlike the collection variant,
 * there is no wrapper to unpack. Both sections are hidden on each bind. infoType then picks one
 * section to show, and it is filled with name, source, the date part of the release date and a
 * network picture.
 */
package com.zenvabex.asiangameshz.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvabex.asiangameshz.api.utils.Imageloader.ILFactoryUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILoader;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseQuickAdapter;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseViewHolder;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.model.NewsLiveBean;

import java.util.List;

public class NewsLiveListAdapter extends BaseQuickAdapter<NewsLiveBean.InformationManageListBean, BaseViewHolder> {

    private Context context;
    public NewsLiveListAdapter(Context context, @Nullable List<NewsLiveBean.InformationManageListBean> data) {
        super(R.layout.item_list_news, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, NewsLiveBean.InformationManageListBean item, int position) {
        LinearLayout ll_news = helper.getView(R.id.ll_news);
        LinearLayout ll_live = helper.getView(R.id.ll_live);
        // Both sections are reset on every bind so a recycled row shows only the section chosen
        // for the current item.
        ll_news.setVisibility(View.GONE);
        ll_live.setVisibility(View.GONE);
        // Types 1 and 3 take the news section with default_news as placeholder. Every other type,
        // for example 2, takes the live section with the loader's default options.
        if (1 != item.getInfoType() && 3 != item.getInfoType()) {
            ll_live.setVisibility(View.VISIBLE);
            TextView tv_live_name = helper.getView(R.id.tv_live_name);
            TextView tv_live_channel = helper.getView(R.id.tv_live_channel);
            TextView tv_live_date = helper.getView(R.id.tv_live_date);
            ImageView iv_live_pic = helper.getView(R.id.iv_live_pic);

            tv_live_name.setText(item.getName());
            tv_live_channel.setText(item.getSource());
            // split(" ")[0] keeps the text before the first space, dropping the time from a
            // "yyyy-MM-dd HH:mm:ss" value; a value with no space is shown whole.
            tv_live_date.setText(item.getReleaseDate().split(" ")[0]);
            ILFactoryUtil.getLoader().loadNet(iv_live_pic, item.getPicUrl(), ILoader.Options.defaultOptions(), (int) context.getResources().getDimension(R.dimen.dim3));
        } else {
            ll_news.setVisibility(View.VISIBLE);
            TextView tv_news_name = helper.getView(R.id.tv_news_name);
            TextView tv_news_channel = helper.getView(R.id.tv_news_channel);
            TextView tv_news_date = helper.getView(R.id.tv_news_date);
            ImageView iv_news_pic = helper.getView(R.id.iv_news_pic);

            tv_news_name.setText(item.getName());
            tv_news_channel.setText(item.getSource());
            tv_news_date.setText(item.getReleaseDate().split(" ")[0]);
            // dim3 is read through the stored context and truncated to int pixels, matching the
            // live branch.
            ILFactoryUtil.getLoader().loadNet(iv_news_pic, item.getPicUrl(), new ILoader.Options(R.drawable.default_news, R.drawable.default_news), (int) context.getResources().getDimension(R.dimen.dim3));
        }
    }
}
