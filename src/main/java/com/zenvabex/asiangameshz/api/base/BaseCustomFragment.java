package com.zenvabex.asiangameshz.api.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of the app's tabs: inflates the layout given to the constructor, then calls initialize (find views) and
 * initViews (fill them).
 */
public abstract class BaseCustomFragment extends Fragment {
    private final int layoutId;
    protected Activity mActivity;
    /** The fragment's root view, set before initialize runs. */
    protected View view;

    public BaseCustomFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(layoutId, container, false);
        initialize(view);
        initViews();
        return view;
    }

    protected void initialize(View view) {
    }

    protected void initViews() {
    }

    public int getStatusBarHeight(Context context) {
        return BaseCustomActivity.getStatusBarHeight(context);
    }

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
