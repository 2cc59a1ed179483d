// Stand-in for the upgrade check service: the upgrade server is the backend replacement (see the impl).
package com.alipay.mobile.upgrade.service.mpaas;

import android.app.Activity;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public interface MPaaSCheckVersionService {
    /** What a check tells the app: called on the checking thread. */
    interface MPaaSCheckCallBack {
        void startCheck();

        void onException(Throwable e);

        void dealDataInValid(Activity activity, ClientUpgradeRes upgradeRes);

        void dealHasNoNewVersion(Activity activity, ClientUpgradeRes upgradeRes);

        void showUpgradeDialog(Activity activity, ClientUpgradeRes clientUpgradeRes, boolean isForce);
    }

    void setMPaaSCheckCallBack(MPaaSCheckCallBack callBack);

    void checkNewVersion(Activity activity);
}
