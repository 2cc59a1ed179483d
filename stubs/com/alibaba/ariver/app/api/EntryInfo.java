// Stand-in for the mini-program container kernel (host, not rebuilt): an app's entry (title, icon) as its start shows it.
package com.alibaba.ariver.app.api;

public class EntryInfo {
    public String title;
    public String iconUrl;
    public String desc;
    public String slogan;
    public boolean isOffline;
}
