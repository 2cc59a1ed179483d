// Stand-in for the upgrade check: there is no upgrade server, so a check does nothing.
package com.alipay.mobile.upgrade.service.mpaas.impl;

import android.app.Activity;

import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;

public class MPaaSCheckVersionServiceImpl implements MPaaSCheckVersionService {
    private MPaaSCheckCallBack callBack;

    @Override
    public void setMPaaSCheckCallBack(MPaaSCheckCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void checkNewVersion(Activity activity) {
    }
}
