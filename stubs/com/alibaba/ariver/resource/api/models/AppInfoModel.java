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

    private String status;
    private String logo;

    /** The app's status, e.g. "debug" for a debug build of a mini-program. */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
