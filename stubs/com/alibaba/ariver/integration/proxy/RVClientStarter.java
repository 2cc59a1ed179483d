// Stand-in for the mini-program container kernel (host, not rebuilt): how a build starts an app's client (activity, fragment, prepare controller).
package com.alibaba.ariver.integration.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;

public interface RVClientStarter extends Proxiable {
    Class<? extends Activity> startClient(Context context, RVAppRecord appRecord, Intent intent);

    Fragment createFragment(Context context, RVAppRecord appRecord, Bundle params);

    PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback);
}
