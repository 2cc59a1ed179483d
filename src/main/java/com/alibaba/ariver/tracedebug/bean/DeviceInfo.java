/*
 * Holds device, app and client attributes for trace debugging in a mutable bean. getDeviceInfo
 * fills only the device model, manufacturer and OS release from android.os.Build. Every other
 * field stays null or zero until a caller sets it through the matching setter. The platform value
 * is fixed and has no setter.
 */
package com.alibaba.ariver.tracedebug.bean;

import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * TraceDebug device info。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class DeviceInfo {
  /**
   * Final with no setter, so getPlatform returns "Android" for every instance.
   */
  private final String platform = "Android";
  /**
   * The string fields from here down are null on a fresh instance, including one from
   * getDeviceInfo, until their setters are called.
   */
  private String devNetworkType;
  private String devName;
  private String devBrand;
  private String appName;
  private String appId;
  private String appVersion;
  private String appHome;
  private String systemVersion;
  private String clientName;
  private String clientVersion;
  private String appxVersion;
  private String packageSize;
  /**
   * The two long timestamps default to 0 until set, so a reader cannot tell an unset time from a
   * real zero.
   */
  private long baseTime;
  private long startTime;
  /**
   * Defaults to 0 when no page count has been set.
   */
  private int configPageNum;

  /**
   * Each call builds a new instance rather than sharing one, so callers can fill in the
   * app-specific fields without affecting other users of the factory.
   */
  public static DeviceInfo getDeviceInfo() {
    DeviceInfo deviceInfo = new DeviceInfo();
    // Model, manufacturer and release version are read from the OS build properties at call time.
    // They are the only fields this factory sets.
    deviceInfo.setDevName(Build.MODEL);
    deviceInfo.setDevBrand(Build.MANUFACTURER);
    deviceInfo.setSystemVersion(Build.VERSION.RELEASE);
    return deviceInfo;
  }

  public String getPlatform() {
    return platform;
  }

  public String getDevNetworkType() {
    return devNetworkType;
  }

  public void setDevNetworkType(String devNetworkType) {
    this.devNetworkType = devNetworkType;
  }

  public String getDevName() {
    return devName;
  }

  public void setDevName(String devName) {
    this.devName = devName;
  }

  public String getDevBrand() {
    return devBrand;
  }

  public void setDevBrand(String devBrand) {
    this.devBrand = devBrand;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public String getAppHome() {
    return appHome;
  }

  public void setAppHome(String appHome) {
    this.appHome = appHome;
  }

  public String getSystemVersion() {
    return systemVersion;
  }

  public void setSystemVersion(String systemVersion) {
    this.systemVersion = systemVersion;
  }

  public String getClientName() {
    return clientName;
  }

  public void setClientName(String clientName) {
    this.clientName = clientName;
  }

  public String getClientVersion() {
    return clientVersion;
  }

  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  public String getAppxVersion() {
    return appxVersion;
  }

  public void setAppxVersion(String appxVersion) {
    this.appxVersion = appxVersion;
  }

  public String getPackageSize() {
    return packageSize;
  }

  public void setPackageSize(String packageSize) {
    this.packageSize = packageSize;
  }

  public long getBaseTime() {
    return baseTime;
  }

  public void setBaseTime(long baseTime) {
    this.baseTime = baseTime;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public int getConfigPageNum() {
    return configPageNum;
  }

  public void setConfigPageNum(int configPageNum) {
    this.configPageNum = configPageNum;
  }
}
