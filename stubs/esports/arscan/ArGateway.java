// Working replacement for the AR scan's servers (the recognition service's route, consult, share, sign, URL check and
// ranking RPCs, the campaign's draw-card RPC and the resource download; the real ones can't be had), served by the
// backend replacement: operation types "ar.*" answer from ar-data.json, and GET /arres/<cloudId> serves the file of
// that cloud id from files/. The md5 of a resource or model package is that of its file, computed when asked.
package esports.arscan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ArGateway {
    public static final String PREFIX = "ar.";
    public static final String FILES = "/arres/";

    private final File dir;
    private final JsonObject data;
    private final List<JsonObject> shares = new ArrayList<>();
    private final Map<String, Integer> rankings = new HashMap<>();
    private final Map<String, Integer> draws = new HashMap<>();

    public ArGateway(File dir) throws IOException {
        this.dir = dir;
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "ar-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The file of a cloud id, or null. */
    public File file(String cloudId) {
        File file = new File(new File(dir, "files"), cloudId);
        return cloudId.matches("[A-Za-z0-9_.-]+") && file.isFile() ? file : null;
    }

    /** The answer to an operation, or null for one it does not know. */
    public synchronized JsonObject handle(String op, JsonObject req) throws IOException {
        switch (op) {
            case "ar.route.routeV10_0_18":
                return route(req);
            case "ar.route.consultVersion":
                return consult(req);
            case "ar.share.ARShare":
                return share(req);
            case "ar.sign.sign":
                return sign(req);
            case "ar.inspect.checkUrl":
                return checkUrl(req);
            case "ar.ranking.ranking":
                return ranking(req);
            case "ar.camp.trigger":
                return trigger(req);
            default:
                return null;
        }
    }

    /** The route of a recognized object (factorId), of an AR app (arAppId) or of an HM code (rec type "HMCODE", the code its biz info). */
    private JsonObject route(JsonObject req) throws IOException {
        JsonObject routes = data.getAsJsonObject("routes");
        String key = str(req, "factorId");
        if (key == null) {
            key = str(req, "arAppId");
        }
        if (key == null && req.has("localRecModel") && "HMCODE".equals(str(req.getAsJsonObject("localRecModel"), "type"))) {
            key = "HMCODE:" + str(req.getAsJsonObject("localRecModel"), "bizInfo");
        }
        JsonObject res = new JsonObject();
        JsonObject route = key == null || !routes.has(key) ? null : routes.getAsJsonObject(key);
        if (route == null) {
            res.addProperty("success", false);
            res.addProperty("resultCode", "NO_RESULT");
            res.addProperty("resultView", "没有找到相关的AR内容");
            return res;
        }
        res.addProperty("success", true);
        res.addProperty("resultCode", "SUCCESS");
        res.addProperty("appid", str(route, "appid"));
        res.addProperty("openAppId", str(route, "appid"));
        JsonObject model = new JsonObject();
        String cloudId = str(route, "resValue");
        model.addProperty("resName", str(route, "resName"));
        model.addProperty("resValue", cloudId);
        model.addProperty("resMd5", md5(cloudId));
        model.addProperty("resVersion", str(route, "resVersion"));
        model.addProperty("resDbId", route.get("resDbId").getAsLong());
        File file = file(cloudId);
        model.addProperty("resSize", String.format("%.2fM", file == null ? 0 : file.length() / 1048576.0));
        JsonArray array = new JsonArray();
        array.add(model);
        res.add("routeResArray", array);
        if (route.has("bizVars")) {
            JsonArray entries = new JsonArray();
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("bizVars").entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("key", e.getKey());
                entry.addProperty("value", e.getValue().getAsString());
                entries.add(entry);
            }
            JsonObject map = new JsonObject();
            map.add("entries", entries);
            res.add("bizVarMap", map);
        }
        return res;
    }

    /**
     * The model packages: those of the newest version that the client's version lacks are to add, those it has that the
     * newest lacks are to delete (no version: all of the newest are to add).
     */
    private JsonObject consult(JsonObject req) throws IOException {
        JsonArray versions = data.getAsJsonArray("modelVersions");
        JsonObject latest = versions.get(versions.size() - 1).getAsJsonObject();
        String have = str(req, "version");
        Set<String> old = new LinkedHashSet<>();
        for (JsonElement v : versions) {
            if (v.getAsJsonObject().get("version").getAsString().equals(have)) {
                for (JsonElement p : v.getAsJsonObject().getAsJsonArray("packages")) {
                    old.add(p.getAsJsonObject().get("pkgValue").getAsString());
                }
            }
        }
        Set<String> now = new LinkedHashSet<>();
        JsonArray add = new JsonArray();
        for (JsonElement p : latest.getAsJsonArray("packages")) {
            String id = p.getAsJsonObject().get("pkgValue").getAsString();
            now.add(id);
            if (!old.contains(id)) {
                add.add(pkg(id, p.getAsJsonObject().get("priority").getAsInt()));
            }
        }
        JsonArray del = new JsonArray();
        for (String id : old) {
            if (!now.contains(id)) {
                del.add(pkg(id, 0));
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("success", true);
        res.addProperty("newVersion", latest.get("version").getAsString());
        res.add("addPgkList", add);
        res.add("delPgkList", del);
        return res;
    }

    private JsonObject pkg(String id, int priority) throws IOException {
        JsonObject p = new JsonObject();
        p.addProperty("pkgValue", id);
        p.addProperty("md5", md5(id));
        p.addProperty("priority", priority);
        return p;
    }

    /** A share to a friend or group is kept; it needs the resource's AR app and a target. */
    private JsonObject share(JsonObject req) {
        JsonObject res = new JsonObject();
        boolean ok = str(req, "appId") != null && str(req, "commonID") != null;
        res.addProperty("success", ok);
        if (ok) {
            shares.add(req);
            res.addProperty("shareUrl", "https://render.example/p/ar/" + str(req, "appId") + "?s=" + shares.size());
        } else {
            res.addProperty("resultView", "分享参数错误");
        }
        return res;
    }

    /** HMAC-SHA256 of the message with the data's sign key. */
    private JsonObject sign(JsonObject req) {
        JsonObject res = new JsonObject();
        String msg = str(req, "bizMsg");
        res.addProperty("success", msg != null);
        if (msg != null) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(data.get("signKey").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                res.addProperty("signBizMsg", hex(mac.doFinal(msg.getBytes(StandardCharsets.UTF_8))));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return res;
    }

    /** A URL of the scene may be opened when its host is one of the data's allowed hosts. */
    private JsonObject checkUrl(JsonObject req) {
        JsonObject res = new JsonObject();
        String url = str(req, "service");
        String host = url == null ? "" : url.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[/?#:].*$", "");
        boolean allowed = false;
        for (JsonElement h : data.getAsJsonArray("allowedHosts")) {
            allowed |= host.equals(h.getAsString()) || host.endsWith("." + h.getAsString());
        }
        res.addProperty("success", true);
        res.addProperty("isAccessible", allowed);
        res.addProperty("defaultUrl", data.get("defaultUrl").getAsString());
        return res;
    }

    /** Counts an action of a scene and answers its count. */
    private JsonObject ranking(JsonObject req) {
        String key = str(req, "sceneCode") + "#" + str(req, "actionCode");
        int count = rankings.merge(key, 1, Integer::sum);
        JsonObject res = new JsonObject();
        res.addProperty("success", str(req, "sceneCode") != null);
        JsonObject map = new JsonObject();
        JsonArray entries = new JsonArray();
        JsonObject entry = new JsonObject();
        entry.addProperty("key", "count");
        entry.addProperty("value", String.valueOf(count));
        entries.add(entry);
        map.add("entries", entries);
        res.add("resultMap", map);
        return res;
    }

    /** Draws the next card of the campaign; an unknown campaign, or one drawn out, fails. */
    private JsonObject trigger(JsonObject req) {
        JsonObject res = new JsonObject();
        JsonObject camps = data.getAsJsonObject("campaigns");
        String camp = str(req, "campInfo");
        if (camp == null || !camps.has(camp)) {
            res.addProperty("success", false);
            res.addProperty("errorCode", "CAMP_NOT_EXIST");
            res.addProperty("errorMsg", "活动不存在");
            return res;
        }
        JsonArray cards = camps.getAsJsonArray(camp);
        int n = draws.getOrDefault(camp, 0);
        if (n >= cards.size()) {
            res.addProperty("success", false);
            res.addProperty("errorCode", "NO_MORE_CARD");
            res.addProperty("errorMsg", "卡片已抽完");
            return res;
        }
        draws.put(camp, n + 1);
        res.addProperty("success", true);
        res.addProperty("errorCode", cards.get(n).getAsString());
        return res;
    }

    private String md5(String cloudId) throws IOException {
        File file = cloudId == null ? null : file(cloudId);
        if (file == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
