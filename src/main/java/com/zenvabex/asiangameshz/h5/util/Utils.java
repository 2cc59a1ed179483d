/*
 * Static helpers that check whether a package is installed, start driving navigation in Baidu Maps
 * or Gaode (Amap) through their URI schemes, and read this app's version name and code from
 * PackageManager. The navigation methods do not check that the map app is installed. Starting an
 * ACTION_VIEW intent that nothing handles throws ActivityNotFoundException, so callers can check
 * with isAvilible first.
 */
package com.zenvabex.asiangameshz.h5.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * 检查系统是否安装了指定应用
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Collects every installed package name and then checks for an exact match. If
            // getInstalledPackages returns null, the list stays empty and the result is false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    //导航到终点，type为0时使用百度地图，否则使用高德地图
    public static void openMapApp(Activity activity, String wd, String jd, String name, int type) {
        // Only 0 selects Baidu. Every other value, including negative numbers, goes to Gaode.
        if (type == 0) {
            openBaiduMap(activity, wd, jd, name);
        } else {
            openGaodeMap(activity, wd, jd, name);
        }
    }

    /**
     * 使用百度地图
     *
     * @param activity
     * @param wd
     * @param jd
     * @param name
     */
    private static void openBaiduMap(Activity activity, String wd, String jd, String name) {
        // With a name, Baidu is given the name alone and wd/jd are ignored. Without one, it routes
        // to wd,jd labelled 终点. name is encoded, so a & or # in it stays part of the
        // destination.
        if (!TextUtils.isEmpty(name)) {
            Uri uri = Uri.parse("baidumap://map/direction?destination=" + Uri.encode(name)
                    + "&coord_type=bd09ll&mode=driving&sy=3&index=0&target=1&src=com.zenvabex.asiangameshz");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } else {
            // wd and jd are joined unencoded as latitude,longitude in the bd09ll system. For
            // example, wd "30.25" and jd "120.16" give latlng:30.25,120.16.
            Uri uri = Uri.parse("baidumap://map/direction?destination=name:" + "终点" + "|latlng:" + wd + "," + jd
                    + "&coord_type=bd09ll&mode=driving&sy=3&index=0&target=1&src=com.zenvabex.asiangameshz");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }


    /**
     * 使用高德地图
     *
     * @param activity
     * @param wd
     * @param jd
     * @param name
     */
    private static void openGaodeMap(Activity activity, String wd, String jd, String name) {
        // With no name, the route goes to dlat=wd and dlon=jd, labelled 终点. With a name, only the
        // encoded dname is sent and the coordinates are dropped.
        if (TextUtils.isEmpty(name)) {
            //驾车导航
            Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + wd + "&dlon=" + jd
                    + "&dname=" + "终点" + "&dev=0&t=0");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } else {
            //驾车导航
            Uri uri = Uri.parse("amapuri://route/plan/?dname=" + Uri.encode(name)
                    + "&dev=0&t=0");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }


    /**
     * 获取应用程序版本名称信息
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        // Stays null if this app's own package cannot be found, so callers should handle null.
        String versionName = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 获取版本号
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails, which no installed build reports as its real
        // code.
        int code = 0;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            code = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
}
