// Stand-in for the mini-program container kernel (host, not rebuilt): the device abilities service.
package com.alibaba.ariver.commonability.device.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVCommonAbilityProxy extends Proxiable {
}
