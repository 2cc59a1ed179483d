package com.mpaas.mriver.engine;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Callback for over-scroll events of the web view.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverengine")
public interface MROverScrollListener {
    /**
     * Receives overScrollBy's four values unchanged and in the same order.
     */
    void onOverScrolled(int x, int y, int z, int j);
}
