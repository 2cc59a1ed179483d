/*
 * Holds three AR scan feature switches, each an int that counts as enabled only when it equals 1,
 * plus a timestamp. isNeedUpdate and updateLastTime together limit refreshes to one every 30
 * minutes. Each static parse method takes a DeviceConfig whose content is pipe-separated, reads
 * the second field as an integer and stores it through the matching setter. The SLAM parser
 * instead writes a flag into the shared ConfigManager.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.slam.ConfigManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ARScanConfig {

	private static final String	TAG						= "ARScanConfig";

	/**
	 * Every switch starts at this value, so all three features are on until a device config stores
	 * another number; any other value, such as 0 or 2, turns the feature off.
	 */
	private static final int	ON						= 1;

	private int					enable3DAnimation		= ON;
	private int					enableRecording			= ON;
	private int					useContinuousFocus		= ON;
	// 最后一次更新时间
	private long				lastUpdateTime			= 0L;

	public boolean is3DAnimationSupported() {
		// Logs the device model and manufacturer on each call, but the result depends only on the
		// stored switch.
		Logger.d(TAG, "current model is " + Build.MODEL + ", manufacture is " + Build.MANUFACTURER);
		return enable3DAnimation == ON;
	}

	public boolean isRecordingSupported() {
		return enableRecording == ON;
	}

	public boolean useContinuousFocus() {
		return useContinuousFocus == ON;
	}

	public void set3DRenderingSwitch(int falconSwitch) {
		enable3DAnimation = falconSwitch;
	}

	public void setRecordingSwitch(int recordingSwitch) {
		enableRecording = recordingSwitch;
	}

	public void setUseContinuousFocus(int useContinuousFocus) {
		this.useContinuousFocus = useContinuousFocus;
	}

	public void updateLastTime() {
		lastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * True before the first updateLastTime and once more than 30 * 60 * 1000 = 1,800,000 ms have
	 * passed. Math.abs also forces an update when the clock moves back by more than that.
	 */
	public boolean isNeedUpdate() {
		return lastUpdateTime <= 0L || Math.abs(System.currentTimeMillis() - lastUpdateTime) > 30 * 60 * 1000L;
	}

	/**
	 * Content "a|0" splits into ["a","0"] and sets the switch to 0. "a|" splits into just ["a"]
	 * because split drops trailing empty strings, so nothing changes. "a|x" throws
	 * NumberFormatException, which is logged and leaves the old value. Fields after the second are
	 * ignored.
	 */
	public static void parse3DRenderingDeviceConfig(ARScanConfig config, DeviceConfig switcher) {
		if (config == null || switcher == null || TextUtils.isEmpty(switcher.content) || !switcher.content.contains("|")) {
			return;
		}
		String[] split = switcher.content.split("\\|");
		try {
			if (split.length > 1) {
				config.set3DRenderingSwitch(Integer.parseInt(split[1]));
			}
		}
		catch (Throwable e) {
			Logger.e(TAG, "parse3DRenderingDeviceConfig exp", e);
		}
	}

	public static void parseRecordingDeviceConfig(ARScanConfig config, DeviceConfig switcher) {
		if (config == null || switcher == null || TextUtils.isEmpty(switcher.content) || !switcher.content.contains("|")) {
			return;
		}
		String[] split = switcher.content.split("\\|");
		try {
			if (split.length > 1) {
				config.setRecordingSwitch(Integer.parseInt(split[1]));
			}
		}
		catch (Throwable e) {
			Logger.e(TAG, "parseRecordingDeviceConfig exp", e);
		}
	}

	public static void parseSlamDeviceConfig(ARScanConfig config, DeviceConfig switcher) {
		if (config == null || switcher == null || TextUtils.isEmpty(switcher.content) || !switcher.content.contains("|")) {
			return;
		}
		String[] split = switcher.content.split("\\|");
		try {
			if (split.length > 1) {
				// config is only checked for null here; the flag goes to the ConfigManager
				// singleton and is true only for exactly 1.
				ConfigManager.getInstance().setInWhiteList(Integer.parseInt(split[1]) == 1);
			}
		}
		catch (Throwable e) {
			Logger.e(TAG, "parseSlamDeviceConfig exp", e);
		}
	}

	public static void parseFocusModeConfig(ARScanConfig config, DeviceConfig switcher) {
		if (config == null || switcher == null || TextUtils.isEmpty(switcher.content) || !switcher.content.contains("|")) {
			return;
		}
		String[] split = switcher.content.split("\\|");
		try {
			if (split.length > 1) {
				config.setUseContinuousFocus(Integer.parseInt(split[1]));
			}
		}
		catch (Throwable e) {
			Logger.e(TAG, "parseFocusModeConfig exp", e);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ARScanConfig{");
		builder.append("enable3DAnimation=").append(enable3DAnimation).append(", ");
		builder.append("enableRecording=").append(enableRecording).append(", ");
		builder.append("useContinuousFocus=").append(useContinuousFocus).append(", ");
		builder.append("lastUpdateTime=").append(lastUpdateTime);
		builder.append("}");
		return builder.toString();
	}
}
