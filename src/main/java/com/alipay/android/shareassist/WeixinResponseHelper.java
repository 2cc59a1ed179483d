/*
 * Reads the WeChat callback intent of the activity given to receive. In onResp it turns the
 * response's error code into a completion or exception on the share service's listener for the
 * WeChat channel, then finishes that activity. receive must run first, because it stores the
 * activity that onResp closes.
 */
package com.alipay.android.shareassist;

import android.app.Activity;

import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands the WeChat app's answer that reaches DefaultWXEntryActivity to the share service's listener, as
 * DefaultAlipayCallbackActivity does for the Alipay app, then closes the activity.
 */
public class WeixinResponseHelper implements IWXAPIEventHandler {

    /**
     * 微信开放平台的APPID
     */
    public static String APP_ID = "";
    /**
     * 8 identifies the WeChat share channel (the share service's channel codes)
     */
    private static final int SHARE_TYPE_WEIXIN = 8;

    private Activity mActivity;

    public void receive(Activity activity) {
        mActivity = activity;
        // handleIntent hands the intent to onReq or onResp of this handler, so the activity has to
        // be stored before this call.
        WXAPIFactory.createWXAPI(activity, APP_ID, false).handleIntent(activity.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        // The service is looked up on each response; when it or its listener is absent, the result
        // is dropped.
        ShareService ss = (ShareService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .getExtServiceByInterface(ShareService.class.getName());
        ShareService.ShareActionListener listener = ss == null ? null : ss.getShareActionListener();
        if (listener != null) {
            // Any code other than 0 and -2 becomes an exception carrying the code, message and
            // transaction; errCode -4, for example, gives "error code = -4, error message = …".
            if (resp.errCode == 0) {
                listener.onComplete(SHARE_TYPE_WEIXIN);
            } else if (resp.errCode == -2) {
                // 分享取消
                listener.onException(SHARE_TYPE_WEIXIN, new ShareException("取消", 1001));
            } else {
                listener.onException(SHARE_TYPE_WEIXIN, new ShareException("error code = " + resp.errCode
                    + ", error message = " + resp.errStr + ", transaction = " + resp.transaction, 1003));
            }
        }
        // This runs after every response, whether or not a listener heard the result.
        mActivity.finish();
    }
}
