// Stand-in for the mini-program container kernel (host, not rebuilt): reads an app's entry from its model.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;

public class ResourceUtils {
    public static EntryInfo getEntryInfo(AppModel appModel) {
        EntryInfo entryInfo = new EntryInfo();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            entryInfo.title = appModel.getAppInfoModel().getName();
        }
        return entryInfo;
    }
}
