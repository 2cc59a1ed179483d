// Stand-in for the mini-program container kernel (host, not rebuilt): a page's embed views.
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedViewManager {
}
