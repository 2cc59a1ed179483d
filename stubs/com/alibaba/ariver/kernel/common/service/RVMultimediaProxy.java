// Stand-in for the mini-program container kernel (host, not rebuilt): the multimedia service binding.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVMultimediaProxy extends Proxiable {
}
