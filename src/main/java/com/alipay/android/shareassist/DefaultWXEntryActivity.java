/*
 * Forwards WeChat callback intents to WeixinResponseHelper.receive, both when the activity is
 * created and on each new intent. One helper is created lazily and reused for the life of the
 * activity.
 */
package com.alipay.android.shareassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class DefaultWXEntryActivity extends Activity {

    private WeixinResponseHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mHelper == null) {
            mHelper = new WeixinResponseHelper();
        }
        mHelper.receive(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced before receive, so getIntent on this activity returns the
        // new one.
        setIntent(intent);
        if (mHelper == null) {
            mHelper = new WeixinResponseHelper();
        }
        mHelper.receive(this);
    }

}
