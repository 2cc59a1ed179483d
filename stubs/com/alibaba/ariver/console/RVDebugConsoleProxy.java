// Stand-in for the mini-program container kernel (host, not rebuilt): the debug console service.
package com.alibaba.ariver.console;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVDebugConsoleProxy extends Proxiable {
    /** Whether the app's debug console toggle button shows. */
    boolean getToggleButtonVisible(String appId);
}
