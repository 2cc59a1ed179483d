/*
 * Callback telling the caller whether a camera switch finished successfully, together with an
 * integer status.
 */
package com.alipay.mobile.scan.arplatform.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public interface SwitchCameraListener {
	public void onSwitchFinished(boolean success, int switchCameraStatus);
}
