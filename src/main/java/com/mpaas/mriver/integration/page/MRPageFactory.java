package com.mpaas.mriver.integration.page;

import com.alibaba.ariver.app.proxy.RVPageFactory;

/**
 * The container's Page factory: the host's own Page serves (no Page type of its own).
 */
public class MRPageFactory implements RVPageFactory {
}
