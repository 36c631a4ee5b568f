/*
 * Stand-in for MMKV (com.tencent.mmkv; its storage is a native library that does not load on the
 * JVM): a key-value store per id, kept for the life of the process.
 */
package com.tencent.mmkv;

import java.util.HashMap;
import java.util.Map;

public class MMKV {
    private static final Map<String, MMKV> STORES = new HashMap<>();
    /**
     * Values are kept in memory only here; MMKV itself keeps them in files across restarts.
     */
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized MMKV mmkvWithID(String id) {
        return STORES.computeIfAbsent(id, k -> new MMKV());
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public boolean encode(String key, boolean value) {
        values.put(key, value);
        return true;
    }
}
