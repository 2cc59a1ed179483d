// Stand-in for the mini-program container kernel (host, not rebuilt): the permission settings extension.
package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface SettingExtendProxy extends Proxiable {
}
