package com.mpaas.mriver.integration.view;

import com.alibaba.ariver.app.api.ui.RVViewFactory;

/**
 * The container's view factory: the host's views serve.
 */
public class MRViewFactory implements RVViewFactory {
}
