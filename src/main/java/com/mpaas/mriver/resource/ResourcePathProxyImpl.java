package com.mpaas.mriver.resource;

import com.mpaas.mriver.resource.api.MRResourcePathProxy;

/**
 * The container's package paths: the defaults of AppPackageHelper.
 */
public class ResourcePathProxyImpl implements MRResourcePathProxy {
}
