// Stand-in for the mtop SDK (the Taobao gateway client; the gateway is not reachable from this machine): string helpers.
package mtopsdk.common.util;

public class StringUtils {
    public static String concatStr(String a, String b) {
        return (a == null ? "" : a) + "." + (b == null ? "" : b);
    }
}
