// Stand-in for the mini-program container kernel (host, not rebuilt): an app's package information.
package com.alibaba.ariver.resource.api.models;

public class AppInfoModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
