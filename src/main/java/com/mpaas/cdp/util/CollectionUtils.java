/*
 * Returns a collection's size, treating null as empty so callers get 0 instead of a
 * NullPointerException.
 */
package com.mpaas.cdp.util;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collection;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class CollectionUtils {

    public static int size(Collection collection) {
        return collection == null ? 0 : collection.size();
    }

}
