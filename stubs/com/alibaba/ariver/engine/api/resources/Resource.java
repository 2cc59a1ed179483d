// Stand-in for the mini-program container kernel (host, not rebuilt): a resource a page loads.
package com.alibaba.ariver.engine.api.resources;

public interface Resource {
    String getUrl();

    byte[] getBytes();
}
