// Stand-in for the mini-program container kernel (host, not rebuilt): the multimedia service binding (local ids of files).
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVMultimediaProxy extends Proxiable {
    /** The path of a file's local id (the media service's ids). */
    String decodeLocalIdToPath(String localId);
}
