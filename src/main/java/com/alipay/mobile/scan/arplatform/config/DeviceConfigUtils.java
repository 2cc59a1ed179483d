/*
 * Turns the stored JSON config strings into per-device DeviceConfig objects and caches both.
 * putConfigContent fills mConfigMap with raw strings, and getDeviceConfig reads from it, parses
 * through parseDeviceConfig and keeps the result in mDeviceMap until setDeviceConfigNeedUpdate
 * flags it. Parsing sorts the entry keys and tries each rule level in key order. Each level
 * matches this device's lowercased manufacturer and model and its release string against
 * '|'-separated lists. Both maps are static and concurrent, so every caller and thread shares
 * them. A navigation-bar height helper sits alongside.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class DeviceConfigUtils {

    /**
     * Parsed results per config key; an entry is reused until its needUpdate() reports true.
     */
    private static ConcurrentHashMap<String, DeviceConfig> mDeviceMap = new ConcurrentHashMap<>();
    /**
     * Raw config strings per key as last stored; putConfigContent never lets an empty key or value
     * in.
     */
    private static ConcurrentHashMap<String, String> mConfigMap = new ConcurrentHashMap<>();
    private static final String TAG = "DeviceConfigUtils";
    /**
     * Lowercased with Locale.ROOT so the result does not depend on the user's locale; manufacturer
     * comparisons below also ignore case.
     */
    public static final String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    /**
     * Model comparisons in compareMatch are case-sensitive, so model lists in configs only match
     * when written in lowercase.
     */
    public static final String model = Build.MODEL.toLowerCase(Locale.ROOT);
    /**
     * Compared as the exact release string, for example "10", with no lowercasing or numeric
     * ordering.
     */
    public static final String version = Build.VERSION.RELEASE;

    /**
     * Returns the cached parse unless it is missing or flagged, in which case it re-parses from
     * mConfigMap. When that parse yields null, null is returned and any older cached entry stays
     * in the map untouched. A null or empty key returns null.
     */
    public static DeviceConfig getDeviceConfig(String key) {
        DeviceConfig config = null;
        if (!TextUtils.isEmpty(key)) {
            config = mDeviceMap.get(key);
            if (config == null || config.needUpdate()) {
                String contentString = getConfigValue(key, "");
                config = parseDeviceConfig(key, contentString);
                if (config != null) {
                    mDeviceMap.put(key, config);
                }
            }
        }
        return config;
    }

    /**
     * Returns the stored string, or defaultVal when the key is null or absent or the lookup
     * throws.
     */
    public static String getConfigValue(String key, String defaultVal) {
        String ret = defaultVal;
        if (key == null) {
            return ret;
        }
        try {
            if (mConfigMap.containsKey(key)) {
                return mConfigMap.get(key);
            }
            return ret;
        } catch (Throwable th) {
            return ret;
        }
    }

    /**
     * Empty keys or contents are dropped, so an empty fetched value never overwrites the
     * previously stored string.
     */
    public static void putConfigContent(String key, String content) {
        try {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(content) && mConfigMap != null) {
                mConfigMap.put(key, content);
            }
        } catch (Exception e) {
            Logger.e(TAG, "putConfigContent exception:" + e);
        }
    }

    /**
     * Only marks a parse that is already cached; a key that was never parsed needs no flag, since
     * getDeviceConfig parses on first use.
     */
    public static void setDeviceConfigNeedUpdate(String key) {
        DeviceConfig config = mDeviceMap.get(key);
        if (config != null) {
            config.setNeedUpdate();
        }
    }

    /**
     * Picks which rule entry of the JSON applies to this device and returns a DeviceConfig whose
     * content is that entry's key, not its value. The value of the "0..." entry becomes
     * defaultVal. Returns null for empty or unparsable JSON, or when nothing matches and there is
     * no "0..." entry.
     */
    private static DeviceConfig parseDeviceConfig(final String configKey, String contentJSon) {
        if (TextUtils.isEmpty(contentJSon)) {
            return null;
        }
        String matchedKey = "";
        String defaultVal = "";
        String defaultKey = "";
        HashMap<String, String> deviceMap = jsonToHashMap(contentJSon);
        if (deviceMap == null || deviceMap.isEmpty()) {
            return null;
        }
        // Sorting by key runs the rule levels in ascending order. "0..." defaults are therefore
        // seen before any break, and lower-numbered levels win over higher ones. With several
        // "0..." keys, the last in sort order supplies the default.
        List<Map.Entry<String, String>> list = new ArrayList<>(deviceMap.entrySet());
        if (list.size() > 1) {
            Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> firstMapEntry, Map.Entry<String, String> secondMapEntry) {
                    return firstMapEntry.getKey().compareTo(secondMapEntry.getKey());
                }
            });
        }
        for (int i = 0; i < list.size(); i++) {
            Map.Entry<String, String> mapEntry = list.get(i);
            boolean exactMatched = false;
            if (mapEntry != null) {
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();
                if (!(key == null || value == null)) {
                    if (key.startsWith("0")) {
                        defaultVal = value;
                        defaultKey = key;
                    } else {
                        // Level "1" maps manufacturers to '|'-separated model lists. An exact
                        // model match ends the search at once. A prefix match is kept but the loop
                        // goes on, so a later "1..." key can replace it. Example with model "x1":
                        // key "1a" {"m":"x"} matches by prefix, then key "1b" {"m":"x1"} matches
                        // exactly and wins.
                        if (key.startsWith("1")) {
                            String manuModelVerJson = getValFromjson(value, manufacturer);
                            if (!TextUtils.isEmpty(manuModelVerJson)) {
                                String[] modelArray = manuModelVerJson.split("\\|");
                                if (!parseLevelManuModelVer(modelArray, false)) {
                                    if (parseLevelManuModelVer(modelArray, true)) {
                                        matchedKey = key;
                                    }
                                    continue;
                                } else {
                                    matchedKey = key;
                                    break;
                                }
                            }
                        }
                        // Reached by a non-"1" key, or by a "1" key with no entry for this
                        // manufacturer. A pending level-1 prefix match then ends the search before
                        // levels 2 to 5 are tried.
                        if (!TextUtils.isEmpty(matchedKey)) {
                            break;
                        } else if (key.startsWith("2")) {
                            exactMatched = parseLevelManuVer(value);
                        } else if (key.startsWith("3")) {
                            exactMatched = parseLevelVer(value);
                        } else if (key.startsWith("4")) {
                            // parseLevelUid always returns true, so any "4..." key is chosen
                            // whenever no lower level matched first.
                            exactMatched = parseLevelUid();
                        } else if (key.startsWith("5")) {
                            exactMatched = parseLevelManu(value);
                        }
                        if (exactMatched) {
                            matchedKey = key;
                            break;
                        }
                    }
                }
            }
        }
        // With no rule matched, the "0..." key becomes the result, giving a config whose level is
        // "0".
        if (TextUtils.isEmpty(matchedKey) && !TextUtils.isEmpty(defaultKey)) {
            matchedKey = defaultKey;
        }
        Logger.d(TAG, "getDeviceSubKey destKey=" + matchedKey + ";defaultVal=" + defaultVal);
        return generateDeviceConfig(matchedKey, defaultVal, configKey);
    }

    /**
     * In prefix mode, configured "x" matches model "x10"; otherwise the two strings must be equal.
     */
    private static boolean compareMatch(String deviceAttr, String configAttr, boolean bPrefixRule) {
        return bPrefixRule ? deviceAttr.startsWith(configAttr) : deviceAttr.equals(configAttr);
    }

    /**
     * Each '|' segment is either a model, or "model#ver#ver..." which matches only when the model
     * matches and the release equals one of the listed strings. Example: segment "y2#9#10" matches
     * model "y2" on release "10" but not on "11".
     */
    private static boolean parseLevelManuModelVer(String[] modelArray, boolean bPrefixRule) {
        boolean ret = false;
        int i = 0;
        int length = modelArray.length;
        while (true) {
            if (i >= length) {
                break;
            }
            String tmpModel = modelArray[i];
            if (tmpModel.contains("#")) {
                String[] vers = tmpModel.split("#");
                if (vers.length <= 0 || compareMatch(model, vers[0], bPrefixRule)) {
                    int j = 0;
                    int versLen = vers.length;
                    while (true) {
                        if (j >= versLen) {
                            break;
                        } else if (version.equals(vers[j])) {
                            ret = true;
                            break;
                        } else {
                            j++;
                        }
                    }
                }
            } else if (compareMatch(model, tmpModel, bPrefixRule)) {
                ret = true;
                break;
            }
            i++;
        }
        return ret;
    }

    /**
     * Looks up this manufacturer's entry and requires the release to equal one '|' item; the
     * contains check only skips the split. Example: {"m":"9|10"} matches release "10" but not "1",
     * even though "9|10" contains "1".
     */
    public static boolean parseLevelManuVer(String contentJSon) {
        boolean ret = false;
        String manuVerJson = getValFromjson(contentJSon, manufacturer);
        if (!TextUtils.isEmpty(manuVerJson) && manuVerJson.contains(version)) {
            String[] versions = manuVerJson.split("\\|");
            int i = 0;
            int j = versions.length;
            while (true) {
                if (i >= j) {
                    break;
                } else if (version.equals(versions[i])) {
                    ret = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        return ret;
    }

    /**
     * Compares case-insensitively against a plain '|' list of manufacturer names; empty content
     * never matches.
     */
    public static boolean parseLevelManu(String contentJSon) {
        boolean ret = false;
        if (!TextUtils.isEmpty(contentJSon)) {
            String[] manufacturers = contentJSon.split("\\|");
            int i = 0;
            int j = manufacturers.length;
            while (true) {
                if (i >= j) {
                    break;
                } else if (manufacturer.equalsIgnoreCase(manufacturers[i])) {
                    ret = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        return ret;
    }

    /**
     * Same exact release test as parseLevelManuVer, but on a plain '|' list with no manufacturer
     * lookup.
     */
    public static boolean parseLevelVer(String contentJSon) {
        boolean ret = false;
        if (!TextUtils.isEmpty(contentJSon) && contentJSon.contains(version)) {
            String[] versions = contentJSon.split("\\|");
            int i = 0;
            int j = versions.length;
            while (true) {
                if (i >= j) {
                    break;
                } else if (version.equals(versions[i])) {
                    ret = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        return ret;
    }

    public static boolean parseLevelUid() {
        return true;
    }

    /**
     * The content passed in is the matched rule key, so level is its first character; for example,
     * key "2b" gives level "2". An empty key returns null.
     */
    private static DeviceConfig generateDeviceConfig(String content, String defaultVal, String configKey) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        DeviceConfig deviceConfig = new DeviceConfig(configKey);
        deviceConfig.content = content;
        if (content.length() > 0) {
            deviceConfig.level = String.valueOf(content.charAt(0));
        }
        deviceConfig.defaultVal = defaultVal;
        deviceConfig.updateTime();
        return deviceConfig;
    }

    /**
     * Flattens one JSON object to strings, turning nested values into their toString text and
     * skipping null values. Returns null for empty input, for JSON that is not an object, or on a
     * parse error.
     */
    public static HashMap<String, String> jsonToHashMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        HashMap<String, String> data = null;
        try {
            JSONObject jsonObj = (JSONObject) JSONObject.parse(json);
            if (jsonObj != null) {
                data = new HashMap<>();
                for (String key : jsonObj.keySet()) {
                    if (key != null) {
                        Object value = jsonObj.get(key);
                        if (value != null) {
                            data.put(key, value.toString());
                        }
                    }
                }
            }
        } catch (Throwable th) {
            Logger.e(TAG, "jsonToHashMap exp:" + th);
        }
        return data;
    }

    /**
     * Returns the value under the first key that equals key ignoring case. Returns "" when no key
     * matches or parsing fails, and null when either argument is empty; callers use
     * TextUtils.isEmpty to treat both alike.
     */
    public static String getValFromjson(String json, String key) {
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(key)) {
            try {
                JSONObject jsonObj = (JSONObject) JSONObject.parse(json);
                if (jsonObj != null) {
                    for (String json_key : jsonObj.keySet()) {
                        if (key.equalsIgnoreCase(json_key)) {
                            return jsonObj.getString(json_key);
                        }
                    }
                }
            } catch (Throwable th) {
                Logger.e(TAG, "getValFromjson exp:" + th);
            }
            return "";
        }
        return null;
    }

    /**
     * Returns the platform navigation bar height in pixels when the system bool resource says a
     * bar is shown, else 0. getIdentifier yields 0 for missing resources, and any exception also
     * leaves 0.
     */
    public static float getNormalNavigationBarHeight(Context context) {
        float navHeight = 0.0f;
        try {
            Resources r = context.getResources();
            int hasNav = r.getIdentifier("config_showNavigationBar", "bool", "android");
            if (hasNav > 0 && r.getBoolean(hasNav)) {
                int id = r.getIdentifier("navigation_bar_height", "dimen", "android");
                if (id > 0) {
                    navHeight = r.getDimensionPixelSize(id);
                }
            }
        } catch (Throwable e) {
        }
        return navHeight;
    }
}
