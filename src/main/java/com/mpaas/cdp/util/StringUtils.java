/*
 * Null-tolerant string comparison: two nulls compare equal, and a null against a non-null does
 * not.
 */
package com.mpaas.cdp.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class StringUtils {

	public static boolean equalsIgnoreCase(String ch1, String ch2) {
		// For example, ("Abc", "aBC") gives true.
		return ch1 != null ? ch1.equalsIgnoreCase(ch2) : ch1 == ch2;
	}

	public static boolean equals(String ch1, String ch2) {
		return ch1 != null ? ch1.equalsIgnoreCase(ch2): ch1 == ch2;
	}
}
