// Stand-in for the template engine's template record.
package com.alipay.android.app.template;

public class Template {
    public String tplId;
    public String tplVersion;
    public String publishVersion;
    public String time;
    public String data;
    public String html;
    public String tag;
    public String format;
    public String uid;
    public String rollBack;

    @Override
    public String toString() {
        return tplId + "@" + tplVersion + "/" + publishVersion + "/" + time;
    }
}
