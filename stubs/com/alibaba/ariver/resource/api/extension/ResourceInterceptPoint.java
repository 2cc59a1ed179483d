// Stand-in for the mini-program container kernel (host, not rebuilt): may replace a resource a page loads.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourceInterceptPoint extends Extension {
    Resource intercept(Resource resource);
}
