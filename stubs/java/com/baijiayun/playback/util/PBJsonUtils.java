/*
 * Stand-in for the playback core's JSON helper (not served), on Gson.
 */
package com.baijiayun.playback.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class PBJsonUtils {
    private static final Gson gson = new Gson();

    public static String toString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T parseString(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
