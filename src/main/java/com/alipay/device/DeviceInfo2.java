/*
 * Reports device traits from Build fields and system properties, caching each in a static field
 * once it is read successfully. The vendor checks share romVendor: the first one to match by brand
 * or manufacturer stores its name, and later checks compare against that name, so call order
 * decides the vendor. getRomVersion tries xiaomi, vivo, oppo and huawei in that order, and isMiui
 * builds on it.
 */
package com.alipay.device;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.util.BQCSystemUtil;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-scancode-bqcscanservice")
public final class DeviceInfo2
{
  private static String brand;
  private static String hardware;
  private static String manufacturer;
  private static String romVendor;
  private static String romVersion;

  private static String getBrand()
  {
    // Null means not yet read, so a failed read is retried on the next call. BRAND is not
    // lowercased, unlike HARDWARE and MANUFACTURER, so vendor checks match it only when it is
    // already lowercase.
    if (brand == null)
      try
      {
        brand = Build.BRAND;
      }
      catch (Throwable ignored)
      {
      }
    return brand;
  }

  private static String getHardware()
  {
    if (hardware == null)
      try
      {
        hardware = Build.HARDWARE.toLowerCase();
      }
      catch (Throwable ignored)
      {
      }
    return hardware;
  }

  private static String getManufacturer()
  {
    if (manufacturer == null)
      try
      {
        manufacturer = Build.MANUFACTURER.toLowerCase();
      }
      catch (Throwable ignored)
      {
      }
    return manufacturer;
  }

  public static String getRomVersion()
  {
    // The value is cached only once non-null. With no matching vendor or a missing property it
    // stays null, and the lookup repeats on every call.
    if (romVersion == null)
      try
      {
        // each vendor keeps its ROM version in its own system property
        if (isXiaomi())
          romVersion = BQCSystemUtil.reflectSystemProperties("ro.build.version.incremental");
        else if (isVivo())
          romVersion = BQCSystemUtil.reflectSystemProperties("ro.vivo.os.build.display.id");
        else if (isOppo())
          romVersion = BQCSystemUtil.reflectSystemProperties("ro.build.version.opporom");
        else if (isHuawei())
          romVersion = BQCSystemUtil.reflectSystemProperties("ro.build.version.emui");
        if (romVersion != null)
          romVersion = romVersion.toLowerCase();
      }
      catch (Throwable ignored)
      {
      }
    return romVersion;
  }

  private static boolean isHuawei()
  {
    boolean result;
    // Brand and manufacturer are consulted only while romVendor is unset; after that, the answer
    // is just a comparison with the stored vendor.
    if ((romVendor == null) && (("huawei".equals(getBrand())) || ("huawei".equals(getManufacturer()))))
    {
      romVendor = "huawei";
      result = true;
    }
    else
    {
      result = "huawei".equals(romVendor);
    }
    return result;
  }

  public static boolean isMediaTek()
  {
    String hardwareName = getHardware();
    // The chip family comes from a prefix of the lowercased hardware name, mt here and qcom in
    // isQualcomm; an empty name gives false.
    return TextUtils.isEmpty(hardwareName) ? false : hardwareName.startsWith("mt");
  }

  public static boolean isMiui()
  {
    boolean result = false;
    if (isXiaomi())
    {
      String version = getRomVersion();
      // A Xiaomi device counts as MIUI when its lowercased ROM version is non-empty and does not
      // start with v, so v123 gives false and 123 gives true.
      if ((!TextUtils.isEmpty(version)) && (!version.startsWith("v")))
        result = true;
    }
    return result;
  }

  private static boolean isOppo()
  {
    boolean result;
    if ((romVendor == null) && (("oppo".equals(getBrand())) || ("oppo".equals(getManufacturer()))))
    {
      romVendor = "oppo";
      result = true;
    }
    else
    {
      result = "oppo".equals(romVendor);
    }
    return result;
  }

  public static boolean isQualcomm()
  {
    String hardwareName = getHardware();
    return TextUtils.isEmpty(hardwareName) ? false : hardwareName.startsWith("qcom");
  }

  private static boolean isVivo()
  {
    boolean result;
    if ((romVendor == null) && (("vivo".equals(getBrand())) || ("vivo".equals(getManufacturer()))))
    {
      romVendor = "vivo";
      result = true;
    }
    else
    {
      result = "vivo".equals(romVendor);
    }
    return result;
  }

  private static boolean isXiaomi()
  {
    boolean result;
    if ((romVendor == null) && (("xiaomi".equals(getBrand())) || ("xiaomi".equals(getManufacturer()))))
    {
      romVendor = "xiaomi";
      result = true;
    }
    else
    {
      // fall back to the build fingerprint when brand and manufacturer do not tell
      try
      {
        // This path runs whenever the brand check does not settle the vendor, even if another
        // vendor is already stored. A fingerprint containing xiaomi then overwrites romVendor.
        String fingerprint = BQCSystemUtil.reflectSystemProperties("ro.build.fingerprint");
        if ((!TextUtils.isEmpty(fingerprint)) && (fingerprint.toLowerCase().contains("xiaomi")))
          romVendor = "xiaomi";
      }
      catch (Throwable ignored)
      {
      }
      result = "xiaomi".equals(romVendor);
    }
    return result;
  }
}
