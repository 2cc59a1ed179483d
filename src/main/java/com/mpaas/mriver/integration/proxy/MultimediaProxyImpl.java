package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.kernel.common.service.RVMultimediaProxy;

/**
 * The container's multimedia binding: the host's defaults.
 */
public class MultimediaProxyImpl implements RVMultimediaProxy {
}
