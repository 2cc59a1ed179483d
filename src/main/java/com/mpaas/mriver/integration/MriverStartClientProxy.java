/*
 * Decides how a mini app client is opened: startClient launches MriverActivityBase.Main,
 * createFragment builds a MriverFragmentBase.Main, and createPrepareController picks the resource
 * preparer. For activity starts it adds an animation bean from ActivityAnimBeanProxy to the start
 * bundle's scene params before redirecting the intent.
 */
package com.mpaas.mriver.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.ariver.app.api.activity.ActivityAnimBean;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.view.proxy.ActivityAnimBeanProxy;
import com.mpaas.mriver.integration.resource.MainPrepareController;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class MriverStartClientProxy implements RVClientStarter {

    @Override
    public Class<? extends Activity> startClient(Context context, RVAppRecord appRecord, Intent intent) {
        // Assumes the intent carries a StartClientBundle under "ariverStartBundle" with non-null
        // sceneParams; otherwise the next lines throw NullPointerException.
        StartClientBundle startBundle = intent.getParcelableExtra("ariverStartBundle");
        Bundle bundle = startBundle.sceneParams;
        ActivityAnimBean animBean = RVProxy.get(ActivityAnimBeanProxy.class).getAnimBean(context);
        bundle.putParcelable("ariverActivityAnimBean", animBean);
        Class<MriverActivityBase.Main> clazz = MriverActivityBase.Main.class;
        // Whatever component the intent named is replaced, and the same class is returned to the
        // caller.
        intent.setClass(context, clazz);
        context.startActivity(intent);
        return clazz;
    }

    @Override
    public Fragment createFragment(Context context, RVAppRecord appRecord, Bundle params) {
        // params become the fragment's arguments, which Main.onCreate copies into its helper
        // intent.
        return Fragment.instantiate(context, MriverFragmentBase.Main.class.getName(), params);
    }

    @Override
    public PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        // One fixed app id gets null instead of a controller; any other id, null included, gets a
        // MainPrepareController.
        return "20000067".equals(prepareContext.getAppId()) ? null : new MainPrepareController(prepareContext, prepareCallback);
    }

}
