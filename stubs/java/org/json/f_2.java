package org.json;

/**
 * Stand-in for an obfuscated JSON array class of the media engine (org.json.f_2, not served):
 * I(value) appends, k() gives the length.
 */
public class f_2 extends JSONArray {

    public f_2 I(Object value) {
        put(value);
        return this;
    }

    public int k() {
        return length();
    }
}
