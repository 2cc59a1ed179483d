package com.mpaas.mriver.base.proxy;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;

/**
 * The updater of an app's info (MriverResource, the update manager and the manifest's updater
 * rule ask it each time).
 */
public interface AppUpdaterProxy extends Proxiable {
    IAppUpdater getAppUpdater(String appId, Bundle bundle);
}
