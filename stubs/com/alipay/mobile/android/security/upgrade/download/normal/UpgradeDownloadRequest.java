// Stand-in for the upgrade SDK's download request (the upgrade server can't be had): what the callbacks are handed.
package com.alipay.mobile.android.security.upgrade.download.normal;

public class UpgradeDownloadRequest {
}
