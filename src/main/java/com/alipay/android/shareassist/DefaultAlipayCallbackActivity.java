/*
 * Receives callbacks from the Alipay share SDK. Every launch or new intent is passed to
 * handleIntent with this activity as handler. Responses are logged as behavior events, forwarded
 * to ShareService's share listener, and then the activity finishes. Requests are ignored.
 */
package com.alipay.android.shareassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class DefaultAlipayCallbackActivity extends Activity implements IAPAPIEventHandler {

    /**
     * 为了使用的便利，请将APP_ID改为自己的APPID
     */
    public static String APP_ID = "";
    /**
     * 与支付宝通信的服务，用于跳转、分享等
     */
    private IAPApi mIapApi;

    /**
     * Created on first use; APP_ID is read only then, so later changes to APP_ID do not affect an
     * existing instance.
     */
    public IAPApi getIapApi() {
        if (mIapApi == null) {
            mIapApi = APAPIFactory.createZFBApi(this, APP_ID, false);
        }
        return mIapApi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        getIapApi().handleIntent(intent, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the stored intent so that later getIntent calls return the new one, not the
        // launch intent.
        setIntent(intent);
        getIapApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        // Logs before looking up the service, so the outcome is recorded even when no listener
        // exists. Every path ends in finish.
        logResp(resp);
        ShareService ss = (ShareService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .getExtServiceByInterface(ShareService.class.getName());
        if (ss == null) {
            finish();
            return;
        }
        ShareService.ShareActionListener listener = ss.getShareActionListener();
        if (listener == null) {
            finish();
            return;
        }
        // 16384 identifies the Alipay share channel
        if (resp.errCode == 0) {
            listener.onComplete(16384);
        } else if (resp.errCode == -2) {
            // 分享取消
            listener.onException(16384, new ShareException("取消",
                1001));
        } else {
            listener.onException(16384, new ShareException("error code = "
                + resp.errCode + ", error message = " + resp.errStr + ", transaction = "
                + resp.transaction, 1003));
        }
        finish();
    }

    /**
     * The seed ID and error codes match those sent to the listener: 0 gives Share_Success with no
     * error entries, -2 gives Share_Failure with 1001, and anything else gives Share_Failure with
     * 1003.
     */
    private void logResp(BaseResp resp) {
        Behavor behavor = new Behavor();
        behavor.setParam1("alp");
        behavor.setBehaviourPro(BizType.SHARE.getDesc());
        Map<String, String> kv = new HashMap<String, String>();
        behavor.setExtParam(kv);

        if (resp.errCode == 0) {
            behavor.setSeedID("Share_Success");
        } else if (resp.errCode == -2) {
            // 分享取消
            behavor.setSeedID("Share_Failure");
            kv.put("errorCode", "1001");
            kv.put("errorMsg", "用户取消");
        } else {
            behavor.setSeedID("Share_Failure");
            kv.put("errorCode", "1003");
            kv.put("errorMsg", "未知错误");
        }

        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
    }
}
