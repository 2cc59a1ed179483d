// Stand-in for the upgrade check: it asks the backend replacement (operation type com.brivabex.esports.checkNewVersion)
// for the newest version and compares it with the app's versionName.
package com.alipay.mobile.upgrade.service.mpaas.impl;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.google.gson.Gson;

public class MPaaSCheckVersionServiceImpl implements MPaaSCheckVersionService {
    /** The upgrade server's operation: answers {code, msg, data} with data the newest ClientUpgradeRes as JSON. */
    public interface UpgradeClient {
        @OperationType("com.brivabex.esports.checkNewVersion")
        Answer checkNewVersion(Request request);
    }

    public static class Request {
        public String productVersion;
    }

    public static class Answer {
        public String code;
        public String msg;
        public String data;
    }

    private MPaaSCheckCallBack callBack;

    @Override
    public void setMPaaSCheckCallBack(MPaaSCheckCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void checkNewVersion(Activity activity) {
        if (callBack == null) {
            return;
        }
        new Thread(() -> {
            callBack.startCheck();
            try {
                Request request = new Request();
                request.productVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                RpcService rpc = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(RpcService.class.getName());
                Answer answer = rpc.getRpcProxy(UpgradeClient.class).checkNewVersion(request);
                ClientUpgradeRes res = "0".equals(answer.code) ? new Gson().fromJson(answer.data, ClientUpgradeRes.class) : null;
                if (res == null || res.upgradeVersion == null) {
                    callBack.dealDataInValid(activity, res);
                } else if (compare(res.upgradeVersion, request.productVersion) > 0) {
                    callBack.showUpgradeDialog(activity, res, false);
                } else {
                    callBack.dealHasNoNewVersion(activity, res);
                }
            } catch (RuntimeException | PackageManager.NameNotFoundException e) {
                callBack.onException(e);
            }
        }, "upgrade-check").start();
    }

    /** Compares dotted versions number by number: "1.10" is newer than "1.9". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
