package com.zenvabex.asiangameshz.ui.mine;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.bean.ArticleBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows one server-hosted agreement in a WebView, chosen by the "data" string extra. "2" loads the
 * software licence agreement and "3" loads the privacy policy; SettingActivity passes these two
 * codes. Any other value leaves the title unset and loads nothing. Each branch shows a progress
 * dialog, fetches the article, then renders its HTML content.
 */
public class ProtocolActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webview;
    private Dialog dialog_article;
    private String type;

    public ProtocolActivity() {
        super(R.layout.act_protocol_webview);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back);
        dialog_article = DialogUtil.getProgressDialog(this, "正在获取...");
        //获取文章类型
        type = (String) getIntent().getSerializableExtra("data");
        // Calling equals on the literal keeps a null type from throwing.
        if ("2".equals(type)) {
            tvTitle.setText("软件许可及服务协议");
            dialog_article.show();
            ProtocolBill.getInstance().getUserProtocolIf().subscribe(new NetObserver<ArticleBean>() {
                @Override
                public void onNext(ArticleBean articleBean) {
                    // Dismisses the dialog before the null check, so a reply without an article
                    // still closes it and leaves the page blank.
                    dialog_article.dismiss();
                    if (articleBean.getCms_article() != null) {
                        // Sets the default text encoding to UTF-8 before loading, matching the
                        // charset passed to loadDataWithBaseURL for the article HTML.
                        webview.getSettings().setDefaultTextEncodingName("UTF-8");
                        webview.loadDataWithBaseURL("", articleBean.getCms_article().getContent(), "text/html", "UTF-8", "");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dialog_article.dismiss();
                }
            });
        } else if ("3".equals(type)) {
            // Same flow as the agreement branch, but the title and the request are those of the
            // privacy policy.
            tvTitle.setText("隐私协议");
            dialog_article.show();
            ProtocolBill.getInstance().getPrivacyPolicyIf().subscribe(new NetObserver<ArticleBean>() {
                @Override
                public void onNext(ArticleBean articleBean) {
                    dialog_article.dismiss();
                    if (articleBean.getCms_article() != null) {
                        webview.getSettings().setDefaultTextEncodingName("UTF-8");
                        webview.loadDataWithBaseURL("", articleBean.getCms_article().getContent(), "text/html", "UTF-8", "");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dialog_article.dismiss();
                }
            });
        }
    }

    @OnClick({R.id.iv_left})
    public void onClick() {
        finish();
    }
}
