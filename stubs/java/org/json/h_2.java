package org.json;

/**
 * Stand-in for an obfuscated JSON object class of the media engine (org.json.h_2, not served):
 * L(name, value) puts a value.
 */
public class h_2 extends JSONObject {

    public h_2 L(String name, Object value) throws JSONException {
        put(name, value);
        return this;
    }
}
