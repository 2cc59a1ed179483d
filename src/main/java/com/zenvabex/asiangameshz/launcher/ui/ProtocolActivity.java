/*
 * Shows one of two policy texts in a web view, picked by the "data" string extra: "2" fetches the
 * software licence and service agreement and "3" fetches the privacy policy. initialize binds the
 * views and initViews wires the back button, sets the title and starts the fetch. The PolicyClient
 * RPC runs on a TaskScheduleService worker. Its reply is parsed there, and every UI change is
 * posted back with runOnUiThread. The progress dialog is shown before the task starts and is
 * dismissed on each outcome: article loaded, server error code, or RpcException.
 */
package com.zenvabex.asiangameshz.launcher.ui;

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
import com.zenvabex.asiangameshz.launcher.R;
import com.google.gson.Gson;

public class ProtocolActivity extends BaseCustomActivity {

    /**
     * Progress dialog shown while a policy request is in flight.
     */
    private Dialog dialog_article;

    private TaskScheduleService taskService;

    private PolicyClient policyClient;

    private ImageView ivLeft;
    private TextView tvTitle;
    private AUWebView webview;

    private String type;
    public ProtocolActivity() {
        super(R.layout.act_protocol_webview);
    }

    /**
     * initViews dereferences ivLeft, tvTitle and webview, so these lookups must already have run
     * when it starts.
     */
    @Override
    protected void initialize() {
        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        webview = findViewById(R.id.webview);
    }

    @Override
    protected void initViews() {

        dialog_article = DialogUtil.getProgressDialog(this, "正在获取...");

        // Both services come from the framework's micro-application context. policyClient is an
        // RPC proxy whose calls are only made inside parallelExecute tasks, never on the UI
        // thread.
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService mRpcService = microAppContext.findServiceByInterface(RpcService.class.getName());
        policyClient = mRpcService.getRpcProxy(PolicyClient.class);

        ivLeft.setOnClickListener(v->{
            finish();
        });

        // Only "2" and "3" trigger a request; any other value, including a missing extra (null),
        // leaves the title unset and the web view empty with no dialog shown.
        type = (String) getIntent().getSerializableExtra("data");

        Gson gson = new Gson();

        if ("2".equals(type)){
            tvTitle.setText("软件许可及服务协议");
            dialog_article.show();
            taskService.parallelExecute(() -> {
                try {
                    // 执行耗时操作
                    BaseModel result = policyClient.esGetuserprotocolifM1Post();
                    // A code of "0" counts as success. The JSON in result.data is parsed into
                    // ArticleBean on the worker thread, before switching to the UI thread.
                    if ("0".equals(result.code)){

                        ArticleBean articleBean = gson.fromJson(result.data, ArticleBean.class);

                        runOnUiThread(()->{
                            dialog_article.dismiss();
                            // A successful reply without a cms_article only closes the dialog, so
                            // the page stays blank.
                            if (articleBean.getCms_article()!=null){
                                webview.getSettings().setDefaultTextEncodingName("UTF-8");
                                // The article content is loaded as an HTML string with an empty
                                // base URL and UTF-8 encoding, not fetched from a URL.
                                webview.loadDataWithBaseURL("",articleBean.getCms_article().getContent(),"text/html","UTF-8","");
                            }
                        });
                    }else {
                        runOnUiThread(()->{
                            dialog_article.dismiss();
                            // Any non-"0" code shows the server's msg text as a toast.
                            showToast(result.msg);
                        });
                    }
                } catch (RpcException e) {
                    // rpc调用异常的处理
                    runOnUiThread(()->{
                        // Transport failures surface as RpcException and show a generic
                        // network-error toast.
                        dialog_article.dismiss();
                        showToast("网络错误");
                    });
                }
            }, "rpc-post");
        }else if ("3".equals(type)){
            // Same flow as the type "2" branch, but it calls the privacy-policy endpoint and uses
            // a different title.
            tvTitle.setText("隐私协议");
            dialog_article.show();

            taskService.parallelExecute(() -> {
                try {
                    // 执行耗时操作
                    BaseModel result = policyClient.esGetprivacypolicyifM1Post();
                    if ("0".equals(result.code)){

                        ArticleBean articleBean = gson.fromJson(result.data, ArticleBean.class);

                        runOnUiThread(()->{
                            dialog_article.dismiss();
                            if (articleBean.getCms_article()!=null){
                                webview.getSettings().setDefaultTextEncodingName("UTF-8");
                                webview.loadDataWithBaseURL("",articleBean.getCms_article().getContent(),"text/html","UTF-8","");
                            }
                        });
                    }else {
                        runOnUiThread(()->{
                            dialog_article.dismiss();
                            showToast(result.msg);
                        });
                    }
                } catch (RpcException e) {
                    // rpc调用异常的处理
                    runOnUiThread(()->{
                        dialog_article.dismiss();
                        showToast("网络错误");
                    });
                }
            }, "rpc-post");
        }
    }
}
