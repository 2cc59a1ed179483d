// Stand-in for the mini-program container kernel (host, not rebuilt): the authentication service.
package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface AuthenticationProxy extends Proxiable {
}
