/*
 * Static string settings: a web host, H5 page URLs built on it, and the tiny-app id that
 * DefaultPlugin opens.
 */
package com.zenvabex.asiangameshz;

public class ApiData {
    public static String WEB_HOST = "https://api.example/";

    /**
     * These URLs are concatenated once during class initialization, so reassigning WEB_HOST
     * afterwards leaves them unchanged.
     */
    public static String WEB_URL_SHOP = WEB_HOST + "h5/USassactive.html?activeUrl=https://member.example/f/q/100113.html/member";
    public static String WEB_URL_VIP_MYCENTER = WEB_HOST + "h5/USassactive.html?activeUrl=https://member.example/f/q/100113.html/myCenter";
    public static String TINYAPPID="YOUR_TINY_APP_ID";

    public static String WEB_URL_HOME_PAGE = WEB_HOST + "h5/pages/newhome/index.html#/";
    public static String WEB_URL_ACTIVITY = WEB_HOST + "h5/pages/activity/index.html#/";
    public static String WEB_URL_NEWS =WEB_HOST + "h5/pages/information/index.html#/";

}
