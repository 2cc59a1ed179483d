// Stand-in for the mini-program container kernel (host, not rebuilt): the OAuth2 auth code service.
package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface Oauth2AuthCodeService extends Proxiable {
}
