// Stand-in for the mini-program container kernel (host, not rebuilt): marks a service RVProxy serves.
package com.alibaba.ariver.kernel.common;

public interface Proxiable {
}
