// Stand-in for the mini-program container kernel (host, not rebuilt): an app's model: its package information, container settings, extend infos and permissions.
package com.alibaba.ariver.resource.api.models;

public class AppModel implements android.os.Parcelable {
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

    /** Parcelled as its JSON. */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(com.alibaba.fastjson.JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppModel> CREATOR = new Creator<AppModel>() {
        @Override
        public AppModel createFromParcel(android.os.Parcel in) {
            return com.alibaba.fastjson.JSON.parseObject(in.readString(), AppModel.class);
        }

        @Override
        public AppModel[] newArray(int size) {
            return new AppModel[size];
        }
    };
}
