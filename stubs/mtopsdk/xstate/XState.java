// Stand-in for the mtop SDK (the Taobao gateway client; the gateway is not reachable from this machine): the SDK's shared state.
package mtopsdk.xstate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XState {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    public static void setValue(String prefix, String key, String value) {
        VALUES.put(prefix + "." + key, value);
    }

    public static void removeKey(String prefix, String key) {
        VALUES.remove(prefix + "." + key);
    }

    public static String getValue(String prefix, String key) {
        return VALUES.get(prefix + "." + key);
    }
}
