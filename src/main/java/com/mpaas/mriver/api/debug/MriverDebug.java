/*
 * Entry points for debugging mini apps: storing the debug server host in config, starting a scan
 * through a scanner class found by reflection, and launching an app from a debug URI whose scheme
 * query parameter holds a nested mpaas URI. Failures never reach the caller as exceptions; they
 * are shown as toasts posted through runOnUiThread, so they appear on the UI thread whichever
 * thread reports them.
 */
package com.mpaas.mriver.api.debug;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.api.integration.Mriver;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public final class MriverDebug {
    private MriverDebug() {
    }

    public static void setWssHost(String wssHost) {
        // The host is stored under the remote_debug_server key through Mriver.setConfig, with no
        // validation here.
        Mriver.setConfig("remote_debug_server", wssHost);
    }

    public static void debugAppByScan(Activity activity) {
        debugAppByScan(activity, new Bundle());
    }

    public static void debugAppByScan(final Activity activity, Bundle options) {
        final Exception e;
        // A null options bundle is replaced by an empty one, so the scanner always gets a non-null
        // Bundle.
        if (options == null) {
            options = new Bundle();
        }
        try {
            // The scan module is optional, so it is looked up by reflection
            Class.forName("com.alipay.android.phone.scancode.export.adapter.TinyAppDebug").getMethod("scan", new Class[]{Activity.class, Bundle.class}).invoke(null, new Object[]{activity, options});
        } catch (Exception e2) {
            // A missing class, a missing method, or an exception thrown by scan itself all end
            // here and turn into a toast.
            e = e2;
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(activity, "cant start scan: " + String.valueOf(e), 0).show();
                }
            });
        }
    }

    public static void debugAppByUri(Activity activity, Uri uri) {
        debugAppByUri(activity, uri, new Bundle());
    }

    public static void debugAppByUri(final Activity activity, Uri uri, Bundle options) {
        if (uri == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(activity, "error, uri is null", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        String nested = uri.getQueryParameter("scheme");
        Uri nestedUri = Uri.parse(nested == null ? "" : nested);
        String scheme = nestedUri.getScheme();
        if ("mpaas".equals(scheme)) {
            if (options == null) {
                options = new Bundle();
            }
            String appId = nestedUri.getQueryParameter("appId");
            // Every nested parameter except appId (compared ignoring case) is copied into options
            // as a string, overwriting caller keys with the same name; in the example, options
            // gains page=home.
            for (String key : nestedUri.getQueryParameterNames()) {
                if (!"appId".equalsIgnoreCase(key)) {
                    options.putString(key, nestedUri.getQueryParameter(key));
                }
            }
            // appId is passed as read and is null when the nested URI has none.
            Mriver.startApp(activity, appId, options);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(activity, "error, scheme error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
