package com.zenvabex.asiangameshz.api.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.mobile.h5container.api.H5BridgeContext;

import com.zenvabex.asiangameshz.api.config.ProjectConfig;

import java.io.File;
import java.io.Serializable;

/**
 * Base of the app's screens: sets the layout given to the constructor, then calls initialize (find views) and
 * initViews (fill them). It keeps itself on CustomActivityManager's stack while alive.
 */
public abstract class BaseCustomActivity extends FragmentActivity {
    private final int layoutId;

    public BaseCustomActivity(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomActivityManager.getInstance().pushActivity(this);
        if (!showStatusBar()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        readyView();
        setContentView(layoutId);
        initialize();
        initViews();
    }

    @Override
    protected void onDestroy() {
        CustomActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Runs before the layout is set. */
    protected void readyView() {
    }

    protected void initialize() {
    }

    protected void initViews() {
    }

    /** Makes the app's folders (ProjectConfig) where pictures are kept; run once storage access is granted. */
    protected void initFileDir() {
        new File(ProjectConfig.DIR_IMG).mkdirs();
        new File(ProjectConfig.DIR_CACHE).mkdirs();
    }

    /** False lets the layout run under a transparent status bar. */
    protected boolean showStatusBar() {
        return true;
    }

    /** An H5 bridge event that no plug-in handled; true when this screen handled it. */
    public boolean onH5ApiCall(String action, Bundle param, H5BridgeContext bridgeContext) {
        return false;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Starts the screen with data as the Serializable extra "data". */
    public void startActivity(Class<? extends Activity> cls, Object data) {
        startActivity(new Intent(this, cls).putExtra("data", (Serializable) data));
    }

    public void startActivityForResult(Class<? extends Activity> cls, Object data, int requestCode) {
        startActivityForResult(new Intent(this, cls).putExtra("data", (Serializable) data), requestCode);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
