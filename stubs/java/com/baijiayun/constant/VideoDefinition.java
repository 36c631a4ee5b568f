/*
 * Stand-in for the live core's video definitions (com.baijiayun.constant, not served): the
 * definitions a playback video may be offered in, each with the key the playback server lists it
 * under.
 */
package com.baijiayun.constant;

public enum VideoDefinition {
    SD("sd"),
    HD("hd"),
    SHD("shd"),
    _720P("720p"),
    _1080P("1080p");

    private final String key;

    VideoDefinition(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
