// Stand-in for the open platform container kernel (the mPaaS mariver kernel, host, not rebuilt): the environment (the framework's application).
package com.mpaas.mariver.kernel.common.service;

import android.app.Application;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public interface RVEnvironmentService {
    Application getApplicationContext();

    String getAppGroup();

    String getProductVersion();

    class Default implements RVEnvironmentService {
        @Override
        public Application getApplicationContext() {
            return LauncherApplicationAgent.getInstance().getApplicationContext();
        }

        @Override
        public String getAppGroup() {
            return "AriverApp";
        }

        @Override
        public String getProductVersion() {
            Application app = getApplicationContext();
            try {
                return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                return null;
            }
        }
    }
}
