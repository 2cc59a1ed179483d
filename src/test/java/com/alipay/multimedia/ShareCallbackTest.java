/*
 * Checks that the share callback activities pass the two share apps' answers to the
 * ShareActionListener set on the framework's ShareService. Before each test, listen installs a
 * listener that records a completion as "done <type>" and a failure as "<type>: <status code>
 * <message>". Each test then launches a callback activity with an answer intent and compares the
 * recorded lines in order.
 */
package com.alipay.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.android.shareassist.DefaultAlipayCallbackActivity;
import com.alipay.android.shareassist.DefaultWXEntryActivity;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.share.sdk.openapi.IAPApi;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The Alipay and WeChat apps' answers to a share reach the share service's listener through their callback activities. */
@RunWith(RobolectricTestRunner.class)
public class ShareCallbackTest {
    private final List<String> got = new ArrayList<>();

    @Before
    public void listen() {
        ShareService share = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ShareService.class.getName());
        share.setShareActionListener(new ShareService.ShareActionListener() {
            public void onComplete(int shareType) {
                got.add("done " + shareType);
            }

            public void onException(int shareType, ShareException e) {
                got.add(shareType + ": " + e.getStatusCode() + " " + e.getMessage());
            }
        });
    }

    @Test
    public void answersReachTheShareListener() {
        // Code 0 must become onComplete, -2 status 1001 with a fixed message, and -1 status 1003
        // with a message built from the code, the error string and the transaction.
        for (int code : new int[]{0, -2, -1}) {
            Intent answer = new Intent(RuntimeEnvironment.getApplication(), DefaultAlipayCallbackActivity.class)
                    .putExtra(IAPApi.EXTRA_ERR_CODE, code).putExtra(IAPApi.EXTRA_ERR_STR, "no network");
            // The activity must already be finishing itself once setup has handled the answer.
            assertTrue(Robolectric.buildActivity(DefaultAlipayCallbackActivity.class, answer).setup().get().isFinishing());
        }
        // 16384 is the share type this activity reports; the transaction reads null because the
        // intent carries none.
        assertEquals(List.of("done 16384", "16384: 1001 取消",
                "16384: 1003 error code = -1, error message = no network, transaction = null"), got);
    }

    @Test
    public void weChatAnswersReachTheShareListener() {
        // As above, but with -4 and a transaction "t1" that shows up in the failure message, while
        // the error string, absent here, reads null.
        for (int code : new int[]{0, -2, -4}) {
            Intent answer = new Intent(RuntimeEnvironment.getApplication(), DefaultWXEntryActivity.class)
                    .putExtra(IWXAPI.EXTRA_ERR_CODE, code).putExtra(IWXAPI.EXTRA_TRANSACTION, "t1");
            assertTrue(Robolectric.buildActivity(DefaultWXEntryActivity.class, answer).setup().get().isFinishing());
        }
        assertEquals(List.of("done 8", "8: 1001 取消", "8: 1003 error code = -4, error message = null, transaction = t1"), got);
    }

    @Test
    public void aWeChatAnswerToARunningEntryActivityIsTheNewOne() {
        Intent app = new Intent(RuntimeEnvironment.getApplication(), DefaultWXEntryActivity.class);
        // The activity is set up with an intent holding no error code, which adds no line; only
        // the -2 answer passed through newIntent may reach the listener.
        ActivityController<DefaultWXEntryActivity> entry = Robolectric.buildActivity(DefaultWXEntryActivity.class, app).setup();
        entry.newIntent(new Intent(app).putExtra(IWXAPI.EXTRA_ERR_CODE, -2));
        assertEquals(List.of("8: 1001 取消"), got);
    }
}
