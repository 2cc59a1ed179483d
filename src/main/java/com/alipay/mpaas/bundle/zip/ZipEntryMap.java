/*
 * Loads a text map of zip entry names and answers lookups from one name to its paired name. The
 * constructor reads the file once if it exists; getOldEntry then returns the mapped name, or null
 * when the file was absent or the entry has no line.
 */
package com.alipay.mpaas.bundle.zip;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ZipEntryMap {
    private Map<String, String> entryMap;
    protected static final Pattern mapLinePattern = Pattern.compile("(.*)\\s=>\\s(.*)");

    public ZipEntryMap(File mapFile) {
        if (mapFile.exists()) {
            entryMap = new HashMap<String, String>();
            loadMap(mapFile);
        }
    }

    private void loadMap(File mapFile) {
        String content = null;
        try {
            content = new String(StreamUtil.streamToBytes(new FileInputStream(mapFile)));
        } catch (FileNotFoundException e) {
            // a missing map file leaves the map empty
        }

        if (content != null) {
            // Each line must read "left => right" with whitespace around the arrow; for "a/x.dex
            // => a/y.dex" the key is "a/x.dex" and the value "a/y.dex". A later duplicate key
            // replaces the earlier one, and non-matching lines such as blank ones are logged and
            // skipped.
            String[] lines = content.split("\n");
            for (String line : lines) {
                Matcher matcher = mapLinePattern.matcher(line);
                if (matcher.matches() && matcher.groupCount() == 2) {
                    String newEntry = matcher.group(1);
                    String oldEntry = matcher.group(2);

                    entryMap.put(newEntry, oldEntry);
                } else {
                    Log.e("ZipPatch", "map regex error in : " + line);
                }
            }
        }
    }

    public final String getOldEntry(String entry) {
        if (entryMap == null || !entryMap.containsKey(entry)) {
            return null;
        }
        return entryMap.get(entry);
    }
}
