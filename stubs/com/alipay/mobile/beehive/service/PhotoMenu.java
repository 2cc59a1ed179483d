// Stand-in for the beehive photo service's menu entry.
package com.alipay.mobile.beehive.service;

public class PhotoMenu {
    public String title;
}
