package com.zenvabex.asiangameshz.base;

import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;

import butterknife.ButterKnife;

/**
 * Base of the older version's screens: the program's BaseCustomActivity, with the screen's ButterKnife
 * bindings made once the layout is set.
 */
public abstract class BaseActivity extends BaseCustomActivity {

    public BaseActivity(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void initialize() {
        ButterKnife.bind(this);
    }
}
