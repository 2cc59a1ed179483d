// Stand-in for the mini-program container kernel (host, not rebuilt): the signed-in user; the default is the log context's user.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.alibaba.ariver.kernel.common.service.RVAccountService$LogContextAccount")
public interface RVAccountService extends Proxiable {
    String getUserId();

    class LogContextAccount implements RVAccountService {
        @Override
        public String getUserId() {
            return com.alipay.mobile.common.logging.api.LoggerFactory.getLogContext().getUserId();
        }
    }
}
