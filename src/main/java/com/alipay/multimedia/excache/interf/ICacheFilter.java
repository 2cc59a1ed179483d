/*
 * Declares one callback that takes a real URL and a tag and returns a boolean cache decision.
 */
package com.alipay.multimedia.excache.interf;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public interface ICacheFilter {

    boolean onFilterSupportCache(String realUrl, String tag);
}
