// Stand-in for the framework's share service (the share SDKs are not rebuilt): it holds the listener that a share's
// result goes to.
package com.alipay.mobile.framework.service;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.common.share.ShareContent;

import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ext.ExternalService;

public class ShareService extends ExternalService {
    private ShareActionListener shareActionListener;

    public interface ShareActionListener {
        void onComplete(int shareType);

        void onException(int shareType, ShareException exception);
    }

    public ShareActionListener getShareActionListener() {
        return shareActionListener;
    }

    public void setShareActionListener(ShareActionListener listener) {
        shareActionListener = listener;
    }

    /** Shares the content to the channel at once (the share SDKs are not rebuilt): the listener hears it is done. */
    public void silentShare(ShareContent content, int shareType, String bizType) {
        Log.i("ShareService", "share to " + shareType + " (" + bizType + "): " + content);
        if (shareActionListener != null) {
            shareActionListener.onComplete(shareType);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }
}
