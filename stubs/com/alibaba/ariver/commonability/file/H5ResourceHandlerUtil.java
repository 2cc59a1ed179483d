// Stand-in for the mini-program container's file ability (ariver common ability, host, not rebuilt): the url a page reaches a local file by (https://resource/<local id>.<type>).
package com.alibaba.ariver.commonability.file;

public class H5ResourceHandlerUtil {
    public static String localIdToUrl(String localId, String type) {
        return localId == null ? null : "https://resource/" + localId + "." + type;
    }
}
