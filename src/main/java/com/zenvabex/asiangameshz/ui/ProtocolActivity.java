/*
 * Shows one of two policy articles in a web view, chosen by the String "data" intent extra: "2"
 * and "3" each set a title, show a progress dialog and fetch the article over RPC on a background
 * task. initialize binds the views, and initViews uses them, so initialize must run first.
 * initViews also resolves the task and RPC services from the launcher's micro-application context.
 * Each background task reports back through runOnUiThread, where the dialog is dismissed and
 * either the article HTML is loaded or a toast is shown. Any other type value leaves the title
 * unset and makes no request.
 */
package com.zenvabex.asiangameshz.ui;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUWebView;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.model.ArticleBean;
import com.zenvabex.asiangameshz.api.rpc.PolicyClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.google.gson.Gson;

public class ProtocolActivity extends BaseCustomActivity {

    /**
     * Runs each blocking RPC on a worker thread so the UI thread is not held while waiting.
     */
    private TaskScheduleService taskService;
    private PolicyClient policyClient;
    private ImageView ivLeft;
    private TextView tvTitle;
    private AUWebView webview;
    /**
     * Shared by both branches; each of the three handled outcomes (success, non-"0" code,
     * RpcException) dismisses it on the UI thread.
     */
    private Dialog dialog_article;

    /**
     * Only "2" and "3" are acted on; null or any other value loads nothing.
     */
    private String type;

    public ProtocolActivity() {
        super(486735880);
    }

    @Override
    protected void initialize() {
        // Fields bound here are dereferenced in initViews, so these lookups must complete before
        // it.
        ivLeft = (ImageView) findViewById(487194638);
        tvTitle = (TextView) findViewById(487194673);
        webview = (AUWebView) findViewById(487194674);
    }

    @Override
    protected void initViews() {

        dialog_article = DialogUtil.getProgressDialog(ProtocolActivity.this, "\u6b63\u5728\u83b7\u53d6...");
        // Both services are looked up by interface name; policyClient is a proxy whose calls block
        // and can throw RpcException.
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        policyClient = rpcService.getRpcProxy(PolicyClient.class);

        ivLeft.setOnClickListener(v -> finish());

        // Null when the extra is absent; the comparisons below put the constant first so a null
        // type simply matches neither branch.
        type = (String) getIntent().getSerializableExtra("data");
        // One Gson instance, captured by whichever background task runs.
        Gson gson = new Gson();

        if ("2".equals(type)) {
            tvTitle.setText("\u8f6f\u4ef6\u8bb8\u53ef\u53ca\u670d\u52a1\u534f\u8bae");
            // Shown before the task starts, so every later dismiss follows a show.
            dialog_article.show();
            taskService.parallelExecute(() -> {
                try {
                    BaseModel result = policyClient.esGetuserprotocolifM1Post();
                    // Code "0" marks success, and only then is result.data parsed into an
                    // ArticleBean.
                    if ("0".equals(result.code)) {
                        ArticleBean articleBean = gson.fromJson(result.data, ArticleBean.class);
                        // View updates must happen on the UI thread, hence the hop back from the
                        // worker.
                        runOnUiThread(() -> {
                            dialog_article.dismiss();
                            // If the article body is absent the dialog still closes but the web
                            // view stays empty.
                            if (articleBean.getCms_article() != null) {
                                webview.getSettings().setDefaultTextEncodingName("UTF-8");
                                // The HTML string is loaded directly with empty base and history
                                // URLs, with UTF-8 set both in the settings and in the call.
                                webview.loadDataWithBaseURL("", articleBean.getCms_article().getContent(), "text/html", "UTF-8", "");
                            }
                        });
                    } else {
                        runOnUiThread(() -> {
                            dialog_article.dismiss();
                            // The server's own message is shown for any non-"0" code.
                            showToast(result.msg);
                        });
                    }
                } catch (RpcException e) {
                    runOnUiThread(() -> {
                        dialog_article.dismiss();
                        // Fixed text for a network failure, independent of the exception details.
                        showToast("\u7f51\u7edc\u9519\u8bef");
                    });
                }
            }, "rpc-post");
        } else if ("3".equals(type)) {
            // Mirrors the "2" branch; only the title and the RPC method differ.
            tvTitle.setText("\u9690\u79c1\u534f\u8bae");
            dialog_article.show();
            taskService.parallelExecute(() -> {
                try {
                    BaseModel result = policyClient.esGetprivacypolicyifM1Post();
                    if ("0".equals(result.code)) {
                        ArticleBean articleBean = gson.fromJson(result.data, ArticleBean.class);
                        runOnUiThread(() -> {
                            dialog_article.dismiss();
                            if (articleBean.getCms_article() != null) {
                                webview.getSettings().setDefaultTextEncodingName("UTF-8");
                                webview.loadDataWithBaseURL("", articleBean.getCms_article().getContent(), "text/html", "UTF-8", "");
                            }
                        });
                    } else {
                        runOnUiThread(() -> {
                            dialog_article.dismiss();
                            showToast(result.msg);
                        });
                    }
                } catch (RpcException e) {
                    runOnUiThread(() -> {
                        dialog_article.dismiss();
                        showToast("\u7f51\u7edc\u9519\u8bef");
                    });
                }
            }, "rpc-post");
        }
    }
}
