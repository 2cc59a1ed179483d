// Stand-in for AntUI's pop-up item: its title.
package com.alipay.mobile.antui.iconfont.model;

public class MessagePopItem {
    public String title;
}
