/*
 * Builds the offline-mode start param for the START_BY_OTHER_TOOLS channel. It uses the app's
 * AppModel, the INNER_USER role, OFFLINE start mode and the copied start bundle. Unlike the online
 * path, it needs no link group and has no early null return.
 */
package com.alibaba.ariver.tools;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
class RVToolsOfflineModeInitializer {
    RVToolsOfflineModeInitializer() {
    }

    static RVToolsStartParam parseStartParam(App app, StartClientBundle startClientBundle) {
        return new RVToolsStartParam.Builder().appModel(app.getData(AppModel.class, false)).role(Role.INNER_USER).startMode(RVToolsStartMode.OFFLINE).startClientBundle(startClientBundle).build();
    }
}
