// Stand-in for the mini-program container kernel (host, not rebuilt): the global extension service (the registry the points of every app see).
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.alibaba.ariver.kernel.common.service.RVExtensionService$Global")
public interface RVExtensionService extends Proxiable {
    ExtensionManager getExtensionManager();

    class Global implements RVExtensionService {
        private final ExtensionManager mManager = new ExtensionManager();

        @Override
        public ExtensionManager getExtensionManager() {
            return mManager;
        }
    }
}
