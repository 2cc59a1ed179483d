package com.mpaas.mriver.base.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The open platform's authorization view, which the open SDK bundle provides (MriverManifest binds
 * it by name).
 */
public interface AlipayOpenAuthViewProxy extends Proxiable {
}
