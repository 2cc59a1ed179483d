/*
 * Abstract ExternalService type with no members, implemented by H5NebulaInitServiceImpl.
 */
package com.zenvabex.asiangameshz.service;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class H5NebulaInitService extends ExternalService {
    public H5NebulaInitService() {
    }
}
