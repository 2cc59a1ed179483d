/*
 * Shows the signed-in user's messages in a paged, pull-to-refresh list. PullView drives the list
 * and calls back into onRefresh and onLoadMore. Each of these fetches one page from
 * getMessageListIf and hands the result to refreshData or loadMoreData, or calls loadFail on
 * error.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.adapter.MessageAdapter;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.MessageBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.api.widget.recyclerview.PullView;

import java.util.ArrayList;

/**
 * 消息界面
 */
public class MessageActivity extends BaseActivity implements PullView.OnTouchUpListener{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;

    private MessageAdapter mAdapter_message;
    private ArrayList<MessageBean.EsMessageListBean> mList_message = new ArrayList<>();
    private PullView pullView;
    /**
     * Page last requested; onRefresh resets it to 1 and onLoadMore advances it.
     */
    private int page = 1;//页码

    public MessageActivity() {
        super(R.layout.act_message);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back);
        tvTitle.setText("消息");

        mAdapter_message = new MessageAdapter(mList_message);

        // The activity is passed in as the listener, so PullView calls onRefresh and onLoadMore.
        // The adapter and PullView share mList_message.
        // The list's ids are the app's: the default ones are the api bundle's.
        pullView = new PullView(this, null, R.id.swipe_layout, R.id.rv_common, mList_message, null,
                mAdapter_message, null, null, null, this, 0);

        // Loads the first page as soon as the views are bound.
        onRefresh();
    }

    @OnClick(R.id.iv_left)
    public void onClick() {
        finish();
    }

    /**
     * 查询个人消息列表第一页
     */
    @Override
    public void onRefresh() {
        page = 1;
        ProtocolBill.getInstance().getMessageListIf(UserInfoManager.getInstance().getNowUser(this).getEs_user().getId(),
                page+"")
                .subscribe(new NetObserver<MessageBean>(){
                    @Override
                    public void onNext(MessageBean messageBean) {
                        // refreshData takes the first page; later pages go through loadMoreData.
                        pullView.refreshData(messageBean.getEs_messageList());

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        pullView.loadFail();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so the next page is asked for.
        page++;
        ProtocolBill.getInstance().getMessageListIf(UserInfoManager.getInstance().getNowUser(this).getEs_user().getId(),
                page+"")
                .subscribe(new NetObserver<MessageBean>(){
                    @Override
                    public void onNext(MessageBean messageBean) {
                        pullView.loadMoreData(messageBean.getEs_messageList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Undoing the increment on failure means the next load-more retries the
                        // same page instead of skipping it.
                        page--;
                        pullView.loadFail();
                    }
                });
    }

}
