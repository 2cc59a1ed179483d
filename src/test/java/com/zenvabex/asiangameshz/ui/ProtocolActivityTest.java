/*
 * Checks that the agreement screen shows the HTML article served by the local backend, which runs
 * only for the length of each test. The screen is reached both from the register screen's protocol
 * link and by starting the app with protocol arguments.
 */
package com.zenvabex.asiangameshz.ui;

import static com.zenvabex.asiangameshz.ui.login.Screens.next;
import static com.zenvabex.asiangameshz.ui.login.Screens.startApp;
import static com.zenvabex.asiangameshz.ui.login.Screens.tap;
import static com.zenvabex.asiangameshz.ui.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.ui.login.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.stopBackend();
    }

    /**
     * Searches the view tree depth-first for the first WebView, returning null when the tree has
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The HTML that the page's web view shows once the server has answered. */
    private static String shown(Activity page) {
        WebView webView = webView(page.getWindow().getDecorView());
        // The page loads its HTML with loadDataWithBaseURL only after the server answers, so this
        // waits until Robolectric has recorded such a call.
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theAgreementPagesShowTheServersArticle() {
        Activity login = startApp("33330010", "toLogin");
        tap(login, R.id.tv_register);
        TextView protocol = next().findViewById(R.id.tv_protocol);
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        Activity page = next();
        assertEquals(ProtocolActivity.class, page.getClass());
        assertTrue(shown(page).startsWith("<h3>用户协议</h3>"));

        // Starting the app with either protocol argument goes straight to the page, and the two
        // arguments lead to different article headings.
        assertTrue(shown(startApp("33330005", "protocol2")).startsWith("<h3>用户协议</h3>"));
        assertTrue(shown(startApp("33330005", "protocol3")).startsWith("<h3>隐私政策</h3>"));
    }
}
