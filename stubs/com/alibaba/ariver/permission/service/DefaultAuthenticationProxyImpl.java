// Stand-in for the mini-program container kernel (host, not rebuilt): the default authentication service.
package com.alibaba.ariver.permission.service;

import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;

public class DefaultAuthenticationProxyImpl implements AuthenticationProxy {
}
