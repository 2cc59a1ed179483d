/*
 * Reports whether the encrypted SQLite database class can be loaded, probing once and caching the
 * answer in two static fields.
 */
package com.alibaba.mpaasdb;

public class MPDBUtil {

  private static boolean hasInitAlibabaSQLite = false;
  private static boolean hasAlibabaSQLite = false;

  /**
   * 是否有启用了Alibaba加密
   *
   * @return 是否启用了Alibaba的加密
   */
  public static boolean hasAlibabaSQLite() {
    if (hasInitAlibabaSQLite) {
      return hasAlibabaSQLite;
    }
    try {
      hasAlibabaSQLite = (Class.forName("com.alibaba.sqlcrypto.sqlite.SQLiteDatabase") != null);
    } catch (Exception e) {
      hasAlibabaSQLite = false;
    } finally {
      // Set even when the lookup throws, so a missing class is not probed again.
      hasInitAlibabaSQLite = true;
    }
    return hasAlibabaSQLite;
  }

}
