// Stand-in for the mini-program container kernel (host, not rebuilt): a tracked event.
package com.alibaba.ariver.kernel.api.track;

public interface Event {
    String getKey();
}
