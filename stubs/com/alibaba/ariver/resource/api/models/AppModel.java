// Stand-in for the mini-program container kernel (host, not rebuilt): an app's model (its package information).
package com.alibaba.ariver.resource.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

public class AppModel implements Parcelable {
    private AppInfoModel appInfoModel;

    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }

    public void setAppInfoModel(AppInfoModel appInfoModel) {
        this.appInfoModel = appInfoModel;
    }

    private JSONObject extendInfos;

    public JSONObject getExtendInfos() {
        return extendInfos;
    }

    public void setExtendInfos(JSONObject extendInfos) {
        this.extendInfos = extendInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
