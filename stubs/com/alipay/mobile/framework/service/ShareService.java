// Stand-in for the framework's share service (the share SDKs are not rebuilt): it holds the listener that a share's
// result goes to.
package com.alipay.mobile.framework.service;

import android.os.Bundle;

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

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }
}
