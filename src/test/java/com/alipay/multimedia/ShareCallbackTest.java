package com.alipay.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.android.shareassist.DefaultAlipayCallbackActivity;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.share.sdk.openapi.IAPApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Alipay app's answer to a share reaches the share service's listener through the callback activity. */
@RunWith(RobolectricTestRunner.class)
public class ShareCallbackTest {
    @Test
    public void answersReachTheShareListener() {
        ShareService share = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ShareService.class.getName());
        List<String> got = new ArrayList<>();
        share.setShareActionListener(new ShareService.ShareActionListener() {
            public void onComplete(int shareType) {
                got.add("done " + shareType);
            }

            public void onException(int shareType, ShareException e) {
                got.add(e.getStatusCode() + " " + e.getMessage());
            }
        });
        for (int code : new int[]{0, -2, -1}) {
            Intent answer = new Intent(RuntimeEnvironment.getApplication(), DefaultAlipayCallbackActivity.class)
                    .putExtra(IAPApi.EXTRA_ERR_CODE, code).putExtra(IAPApi.EXTRA_ERR_STR, "no network");
            assertTrue(Robolectric.buildActivity(DefaultAlipayCallbackActivity.class, answer).setup().get().isFinishing());
        }
        assertEquals(List.of("done 16384", "1001 取消",
                "1003 error code = -1, error message = no network, transaction = null"), got);
    }
}
