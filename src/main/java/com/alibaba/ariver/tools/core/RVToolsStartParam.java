/*
 * Holds the launch inputs for an rvtools session, filled in through the nested Builder and read by
 * the manager at install time. The builder defaults the role and takes the current app id from the
 * start client bundle. The constructor derives the app name from the app model's info, so the
 * getters only expose builder values plus that derived name.
 */
package com.alibaba.ariver.tools.core;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
public class RVToolsStartParam {

    private String mAppName;

    private Role mRole;

    private StartClientBundle mTinyAppStartClientBundle;

    private RVToolsStartMode mStartMode;

    private String mCurrentAppId;

    private AppModel mAppModel;

    /**
     * Collects values step by step. build passes the builder itself to the constructor, which
     * copies each field.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    @Keep
    public static class Builder {
        /**
         * The role defaults to THIRD_PART_USER when role is never called.
         */
        private Role mRole = Role.THIRD_PART_USER;

        private StartClientBundle mTinyAppStartClientBundle;

        /**
         * Left null unless startMode is called, and install switches on this value.
         */
        private RVToolsStartMode mStartMode;

        private String mCurrentAppId;

        private AppModel mAppModel;

        public Builder role(Role role) {
            mRole = role;
            return this;
        }

        public Builder startClientBundle(StartClientBundle tinyAppStartClientBundle) {
            mTinyAppStartClientBundle = tinyAppStartClientBundle;

            // The app id always comes from the bundle, so startClientBundle is the only way to set
            // it. A later call replaces both values.
            mCurrentAppId = tinyAppStartClientBundle.appId;
            return this;
        }

        /**
         * 该字段为调试启动方式（本地调试or远程调试）
         */
        public Builder startMode(RVToolsStartMode startMode) {
            this.mStartMode = startMode;
            return this;
        }

        public Builder appModel(AppModel appModel) {
            this.mAppModel = appModel;
            return this;
        }

        public RVToolsStartParam build() {
            return new RVToolsStartParam(this);
        }
    }

    public RVToolsStartParam(Builder builder) {
        // The app name stays empty unless an AppModel with an AppInfoModel was given. In that case
        // it takes that model's name exactly as returned.
        mAppName = "";

        mRole = builder.mRole;

        mTinyAppStartClientBundle = builder.mTinyAppStartClientBundle;

        mStartMode = builder.mStartMode;

        mCurrentAppId = builder.mCurrentAppId;

        mAppModel = builder.mAppModel;

        if (mAppModel != null) {
            AppInfoModel appInfoModel = mAppModel.getAppInfoModel();
            if (appInfoModel != null) {
                mAppName = appInfoModel.getName();
            }
        }
    }

    public AppModel getAppModel() {
        return mAppModel;
    }

    public String getAppName() {
        return mAppName;
    }

    public Role getRole() {
        return mRole;
    }

    public StartClientBundle getTinyAppStartClientBundle() {
        return mTinyAppStartClientBundle;
    }

    public RVToolsStartMode getStartMode() {
        return mStartMode;
    }

    public String getCurrentAppId() {
        return mCurrentAppId;
    }
}
