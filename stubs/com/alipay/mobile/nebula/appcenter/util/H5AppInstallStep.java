// Stand-in for the H5 container's offline-package install steps, named to an app's ready callback.
package com.alipay.mobile.nebula.appcenter.util;

public enum H5AppInstallStep {
    DOWNLOAD, INSTALL, FINISH
}
