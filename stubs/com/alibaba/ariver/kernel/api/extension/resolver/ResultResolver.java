// Stand-in for the mini-program container kernel (host, not rebuilt): picks one result from those of every extension at a point.
package com.alibaba.ariver.kernel.api.extension.resolver;

import java.util.List;

public interface ResultResolver<T> {
    T resolve(List<T> results);
}
