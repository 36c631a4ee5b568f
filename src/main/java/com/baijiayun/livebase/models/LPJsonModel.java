/*
 * Wraps one Gson JsonObject; getData returns that same object, not a copy.
 */
package com.baijiayun.livebase.models;

import com.google.gson.JsonObject;

/**
 * A room signal carried as JSON.
 */
public class LPJsonModel {
    public JsonObject data;

    public JsonObject getData() {
        return data;
    }
}
