// Stand-in for the upgrade check service (the upgrade server can't be had): a check finds nothing.
package com.alipay.mobile.upgrade.service.mpaas;

import android.app.Activity;

public interface MPaaSCheckVersionService {
    interface MPaaSCheckCallBack {
    }

    void setMPaaSCheckCallBack(MPaaSCheckCallBack callBack);

    void checkNewVersion(Activity activity);
}
