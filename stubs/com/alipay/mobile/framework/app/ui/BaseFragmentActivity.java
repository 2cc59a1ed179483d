// Stand-in for the app framework's fragment activity base (host, not rebuilt): a support FragmentActivity.
package com.alipay.mobile.framework.app.ui;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
