/*
 * Turns a deep-link string into an app launch. executeAction parses the string and requires a
 * particular scheme and host. It then collects the query parameters into a Bundle through
 * getParams and getQueryParameterNames. Finally it starts the app named by the h5AppId parameter
 * and passes it that whole Bundle.
 */
package com.mpaas.cdp.biz.misc;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public class ActionExecutorUtils {

    public static Bundle getParams(Uri uri) {
        Bundle params = new Bundle();

        String value;
        // Each name is looked up with Uri.getQueryParameter, which decodes the value and returns
        // the first occurrence of a repeated name, so each key appears once in the Bundle.
        for (String name : getQueryParameterNames(uri)) {
            value = uri.getQueryParameter(name);
            params.putString(name, value);
        }
        return params;
    }

    public static Set<String> getQueryParameterNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }
        // A LinkedHashSet keeps names in first-seen order and drops repeats; the returned view
        // cannot be modified.
        Set<String> names = new LinkedHashSet<String>();
        int start = 0;

        int next;
        do {
            // The current parameter ends at the next occurrence of one separator code, or at the
            // end of the query. Its name ends at the first occurrence of a second code, unless
            // that lies beyond the parameter's end, in which case the whole parameter is the name.
            next = query.indexOf(38, start);
            if (next == -1) {
                next = query.length();
            }

            int separator = query.indexOf(61, start);
            if (separator > next || separator == -1) {
                separator = next;
            }

            String encodedName = query.substring(start, separator);
            names.add(Uri.decode(encodedName));
            start = next + 1;
        } while (start < query.length());

        return Collections.unmodifiableSet(names);
    }

    /**
     * Returns: 1:触发行为
     *             -1:数据异常
     */
    public static int executeAction(SpaceObjectInfo spaceObjectInfo, String encode) {
        int retValue = -1;
        Uri uri = Uri.parse(encode);

        if (TextUtils.equals(uri.getScheme(), "mpaas")) {
            if (TextUtils.equals(uri.getHost(), "open")) {
                Bundle params = getParams(uri);
                String appId = params.getString("h5AppId");
                if (!StringUtils.isEmpty(appId)) {
                    retValue = 1;
                    LauncherApplicationAgent tgLaunc = LauncherApplicationAgent.getInstance();
                    MicroApplicationContext microContext = tgLaunc.getMicroApplicationContext();

                    microContext.startApp(null, appId, params);
                }
            }
        }
        return retValue;

    }
}
