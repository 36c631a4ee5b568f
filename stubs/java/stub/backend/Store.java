/*
 * The backend stand-in's data, in memory. Seeded at start from one plain JSON file (system
 * property backend.seed, default stubs/backend/seed.json from the working directory) holding one
 * top-level key per area ("users", ...); each area reads and changes its part in place.
 * Also holds the sign-in tokens: one per user, handed out at login, sent back by the app in the
 * Authorization header or, from the OkHttpUtils client, in the "token" cookie.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Base64;
import java.util.UUID;

public class Store {
    /** How long a token stays valid, in seconds (system property backend.tokenTtl). */
    private static final long TOKEN_TTL_MS = Long.getLong("backend.tokenTtl", 30L * 24 * 3600) * 1000;

    private static JSONObject data;
    private static final Map<String, Integer> tokenUser = new HashMap<>();
    private static final Map<String, Long> tokenExpiry = new HashMap<>();

    static synchronized void reset() {
        String file = System.getProperty("backend.seed", "stubs/backend/seed.json");
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8),
                    Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read seed file " + file, e);
        }
        tokenUser.clear();
        tokenExpiry.clear();
    }

    /** The seed's list for an area, e.g. list("users"); empty (and kept) when the seed has none. */
    public static JSONArray list(String area) {
        JSONArray list = data.getJSONArray(area);
        if (list == null) {
            list = new JSONArray();
            data.put(area, list);
        }
        return list;
    }

    /** The seed's object for an area, e.g. object("protocols"); empty when the seed has none. */
    public static JSONObject object(String area) {
        JSONObject o = data.getJSONObject(area);
        if (o == null) {
            o = new JSONObject(true);
            data.put(area, o);
        }
        return o;
    }

    /** The element of an area's list whose key has the value (compared as text), or null. */
    public static JSONObject find(String area, String key, Object value) {
        for (Object o : list(area)) {
            JSONObject item = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    /** The elements of an area's list whose key has the value (compared as text). */
    public static JSONArray where(String area, String key, Object value) {
        JSONArray found = new JSONArray();
        for (Object o : list(area)) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
                found.add(o);
            }
        }
        return found;
    }

    /** The user's element (same userId) of an area's list whose key has the value, or null. */
    public static JSONObject own(String area, String key, Object value, JSONObject user) {
        for (Object o : where(area, key, value)) {
            if (((JSONObject) o).getIntValue("userId") == user.getIntValue("userId")) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A new JSON object of the given keys and values, in order. */
    public static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** One more than the largest value of the key in the area's list. */
    public static int nextId(String area, String key) {
        int max = 0;
        for (Object o : list(area)) {
            max = Math.max(max, ((JSONObject) o).getIntValue(key));
        }
        return max + 1;
    }

    /** A new token for the user; the user's earlier tokens stop working (signed in elsewhere). */
    public static String issueToken(int userId) {
        revokeTokens(userId);
        // Like the real server's: Base64 of "userId:secret", which the app decodes for the user id.
        String token = Base64.getEncoder().encodeToString(
                (userId + ":" + UUID.randomUUID().toString().replace("-", "")).getBytes(StandardCharsets.UTF_8));
        tokenUser.put(token, userId);
        tokenExpiry.put(token, System.currentTimeMillis() + TOKEN_TTL_MS);
        return token;
    }

    public static void revokeTokens(int userId) {
        Iterator<Map.Entry<String, Integer>> it = tokenUser.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> e = it.next();
            if (e.getValue() == userId) {
                tokenExpiry.remove(e.getKey());
                it.remove();
            }
        }
    }

    /**
     * The user whose valid token the call carries, or null. The raw OkHttp clients always send an
     * Authorization header (empty when signed out) and it decides; calls without the header
     * (OkHttpUtils) are known by the "token" cookie.
     */
    static JSONObject userFor(Call call) {
        String token = call.header("Authorization");
        if (token == null) {
            token = cookie(call.header("Cookie"), "token");
        }
        Integer userId = token == null ? null : tokenUser.get(token);
        if (userId == null || tokenExpiry.get(token) < System.currentTimeMillis()) {
            return null;
        }
        return find("users", "userId", userId);
    }

    private static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }
}
