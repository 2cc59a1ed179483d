/*
 * Decides how an app's preparation ends when it fails, and records the entry info once app info
 * arrives. The constructor binds the shared prepare context and callback, which both overrides
 * then use. On error, the base handling runs first. If it did not intercept the error, the outcome
 * is one of four: start on an http degrade URL, abort and open a non-http degrade target, report
 * the failure, or finish on a generated error page URL. When app info is fetched, the base
 * handling runs before the entry info derived from the model is stored on the context.
 */
package com.mpaas.mriver.integration.resource;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.content.ResourceUtils;
import com.alibaba.ariver.resource.prepare.controller.BasePrepareController;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
Product = ":com-mpaas-mriver-mriver")
@Keep
public final class MainPrepareController extends BasePrepareController {
    private static final String TAG = "Ariver:MainPrepareController";

    /**
     * Inserted as the error code into the error page URL when the start parameters mark a dev
     * source.
     */
    private static final int DEBUG_ERROR_CODE = 50002;
    /**
     * Inserted as the error code into the error page URL for every other start.
     */
    private static final int NORMAL_ERROR_CODE = 1001;
    /**
     * Format template that takes the app id for %s and one of the two error codes for %d.
     */
    private static final String APP_INFO_EMPTY_URL = "https://render.alipay.com/p/s/tinyapperror/?appId=%s&errorCode=%d";

    private AtomicBoolean firstMoveToNext = new AtomicBoolean(true);

    /**
     * Binding here sets the context and callback that moveToError and onGetAppInfo read, so they
     * are never used unbound.
     */
    public MainPrepareController(PrepareContext context, PrepareCallback callback) {
        bindContext(context, callback);
    }

    @Override
    public final void moveToError(PrepareException prepareException) {
        // The base handling runs first, and errorIntercepted is read only afterwards, so whatever
        // the base class decides during it controls whether any fallback below runs.
        super.moveToError(prepareException);
        if (!errorIntercepted) {
            if (!TextUtils.isEmpty(context.degradeUrl)) {
                RVLogger.d(TAG, "moveToError with degradeUrl: " + context.degradeUrl);
                // Because the check is a prefix match on "http", https targets also take this
                // branch. The URL goes into the finish bundle with startWithDegradeUrl true, so
                // the app starts on that page instead of failing.
                if (context.degradeUrl.startsWith("http")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", context.degradeUrl);
                    bundle.putBoolean("startWithDegradeUrl", true);
                    callback.prepareFinish(context.getPrepareData(), context.getAppModel(), bundle, context.getSceneParams());
                } else {
                    // Any other degrade target aborts the preparation first and is then handed to
                    // the environment service to open.
                    callback.prepareAbort();
                    RVProxy.get(RVEnvironmentService.class).openUrl(context.degradeUrl);
                }
            } else {
                // Exceptions flagged to show failure are reported as a failure and stop here,
                // without building an error page.
                if (prepareException.isNeedShowFail()) {
                    callback.prepareFail(context.getPrepareData(), prepareException);
                    return;
                }
                String errorUrl;
                // For app id "X", a dev-source start yields a URL ending appId=X&errorCode=50002,
                // and any other start yields errorCode=1001.
                if (AppInfoScene.isDevSource(context.getStartParams())) {
                    errorUrl = String.format(Locale.getDefault(), APP_INFO_EMPTY_URL, context.getAppId(), DEBUG_ERROR_CODE);
                } else {
                    errorUrl = String.format(Locale.getDefault(), APP_INFO_EMPTY_URL, context.getAppId(), NORMAL_ERROR_CODE);
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", errorUrl);
                bundle.putBoolean("startWithDegradeUrl", true);
                callback.prepareFinish(context.getPrepareData(), context.getAppModel(), bundle, context.getSceneParams());
            }
        }
    }

    @Override
    public final void onGetAppInfo(@NonNull AppModel appInfo) {
        super.onGetAppInfo(appInfo);
        // The base class processes the model before the entry info derived from it is stored on
        // the shared context.
        context.setEntryInfo(ResourceUtils.getEntryInfo(appInfo));
    }
}
