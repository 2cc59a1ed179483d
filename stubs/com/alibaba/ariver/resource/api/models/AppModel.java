// Stand-in for the mini-program container kernel (host, not rebuilt): an app's model: its package information, container settings, extend infos and permissions.
package com.alibaba.ariver.resource.api.models;

public class AppModel {
    /** Lowest version first. */
    public static final java.util.Comparator<AppModel> COMPARATOR = new java.util.Comparator<AppModel>() {
        @Override
        public int compare(AppModel a, AppModel b) {
            return com.alibaba.ariver.resource.api.RVResourceUtils.compareVersion(a.getAppVersion(), b.getAppVersion());
        }
    };

    private AppInfoModel appInfoModel;
    private ContainerModel containerInfo;
    private com.alibaba.fastjson.JSONObject extendInfos;
    private PermissionModel permissionModel;

    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }

    public void setAppInfoModel(AppInfoModel appInfoModel) {
        this.appInfoModel = appInfoModel;
    }

    public ContainerModel getContainerInfo() {
        return containerInfo;
    }

    public void setContainerInfo(ContainerModel containerInfo) {
        this.containerInfo = containerInfo;
    }

    public com.alibaba.fastjson.JSONObject getExtendInfos() {
        return extendInfos;
    }

    public void setExtendInfos(com.alibaba.fastjson.JSONObject extendInfos) {
        this.extendInfos = extendInfos;
    }

    public PermissionModel getPermissionModel() {
        return permissionModel;
    }

    public void setPermissionModel(PermissionModel permissionModel) {
        this.permissionModel = permissionModel;
    }

    public String getAppId() {
        return appInfoModel == null ? null : appInfoModel.getAppId();
    }

    public String getAppVersion() {
        return appInfoModel == null ? null : appInfoModel.getVersion();
    }
}
