/*
 * Two static string helpers for style handling: one turns camelCase names into lower-case
 * hyphenated names, the other splits an inline style string into a map from name to value.
 */
package com.alibaba.ariver.zebra.core;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ZebraCompat {

    // Converts camelCase to lower-case kebab-case, e.g. "fontSize" -> "font-size"
    public static String wrapCamelName(String name) {
        if (name != null) {
            String lowerCase = name.toLowerCase();
            StringBuilder wrap = new StringBuilder();
            int length = lowerCase.length();

            for(int i = 0; i < length; ++i) {
                char c = lowerCase.charAt(i);
                // A char that changed under lower-casing was upper-case, so a hyphen goes before
                // it unless it is first; "FontSize" gives "font-size".
                if (i != 0 && c != name.charAt(i)) {
                    wrap.append('-');
                }

                wrap.append(c);
            }

            // If no hyphen was added, the lower-cased string is returned as it is.
            if (wrap.length() != length) {
                lowerCase = wrap.toString();
            }

            name = lowerCase;
        }

        return name;
    }

    // Parses an inline style string like "a:b;c:d" into a map
    public static Map<String, String> unpackStyle(String style) {
        // Null input yields an empty map, never null.
        HashMap<String, String> styleMap = new HashMap<>();
        if (style != null) {
            String[] styleItems = style.split(";");
            int size = styleItems.length;

            for(int i = 0; i < size; ++i) {
                String styleItem = styleItems[i];
                // Limit 2 keeps further colons in the value, as in "background:url(a:b)"; items
                // with no colon, including the empty one after a trailing semicolon, are dropped.
                String[] styleItemAttrs = styleItem.split(":", 2);
                if (styleItemAttrs.length == 2) {
                    // A later duplicate name overwrites the earlier value.
                    styleMap.put(styleItemAttrs[0].trim(), styleItemAttrs[1].trim());
                }
            }
        }

        return styleMap;
    }

}
