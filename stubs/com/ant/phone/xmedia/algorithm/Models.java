// Part of the xNN engine stand-ins (the engines are native and not rebuilt): an engine loads when its model files exist.
package com.ant.phone.xmedia.algorithm;

import java.io.File;

final class Models {
    private Models() {
    }

    static boolean exist(String... paths) {
        if (paths == null || paths.length == 0) {
            return false;
        }
        for (String path : paths) {
            if (path == null || !new File(path).isFile()) {
                return false;
            }
        }
        return true;
    }
}
