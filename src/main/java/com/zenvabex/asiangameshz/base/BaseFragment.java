package com.zenvabex.asiangameshz.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvabex.asiangameshz.api.base.BaseCustomFragment;

import java.io.Serializable;

import butterknife.ButterKnife;

/**
 * Base of the older version's fragments: the program's BaseCustomFragment, with the fragment's ButterKnife
 * bindings made on the inflated view.
 */
public abstract class BaseFragment extends BaseCustomFragment {

    public BaseFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void initialize(View view) {
        ButterKnife.bind(this, view);
    }

    /** Starts the screen with data as the Serializable extra "data". */
    public void startActivity(Class<? extends Activity> cls, Object data) {
        startActivity(new Intent(mActivity, cls).putExtra("data", (Serializable) data));
    }
}
