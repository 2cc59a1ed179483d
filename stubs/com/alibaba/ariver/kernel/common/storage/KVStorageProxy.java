// Stand-in for the mini-program container kernel (host, not rebuilt): the key-value storage service.
package com.alibaba.ariver.kernel.common.storage;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface KVStorageProxy extends Proxiable {
    void putString(String sceneName, String key, String value);

    String getString(String sceneName, String key);

    void remove(String sceneName, String key);

    void clear(String sceneName);
}
