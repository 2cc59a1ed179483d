// Stand-in for the mini-program container kernel (host, not rebuilt): an app's model: its package information, container settings, extend infos and permissions.
package com.alibaba.ariver.resource.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

public class AppModel implements Parcelable {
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the app id, version, name, status, logo and extend infos cross the parcel in this stub,
     * so after a round trip through CREATOR the container info, permission model and all other
     * package fields are null. The container's own AppModel parcels its whole model.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appInfoModel != null ? appInfoModel.getAppId() : null);
        dest.writeString(appInfoModel != null ? appInfoModel.getVersion() : null);
        dest.writeString(appInfoModel != null ? appInfoModel.getName() : null);
        dest.writeString(appInfoModel != null ? appInfoModel.getStatus() : null);
        dest.writeString(appInfoModel != null ? appInfoModel.getLogo() : null);
        dest.writeString(extendInfos != null ? extendInfos.toJSONString() : null);
    }

    public static final Creator<AppModel> CREATOR = new Creator<AppModel>() {
        @Override
        public AppModel createFromParcel(Parcel source) {
            AppModel model = new AppModel();
            AppInfoModel info = new AppInfoModel();
            info.setAppId(source.readString());
            info.setVersion(source.readString());
            info.setName(source.readString());
            info.setStatus(source.readString());
            info.setLogo(source.readString());
            model.setAppInfoModel(info);
            String extendInfos = source.readString();
            model.setExtendInfos(extendInfos != null ? JSONObject.parseObject(extendInfos) : null);
            return model;
        }

        @Override
        public AppModel[] newArray(int size) {
            return new AppModel[size];
        }
    };
}
