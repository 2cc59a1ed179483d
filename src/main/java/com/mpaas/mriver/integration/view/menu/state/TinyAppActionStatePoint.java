package com.mpaas.mriver.integration.view.menu.state;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Asked for what the page's app is doing when its menu opens (null: nothing to tell).
 */
public interface TinyAppActionStatePoint extends Extension {
    TinyAppActionState getCurrentState(Page page);
}
