/*
 * Stand-in for an obfuscated factory of the media engine (com.baijiayun, not served) that makes the
 * root EglBase. The stand-in EglBase has no GL context behind it.
 */
package com.baijiayun;

public final class f_2 {

    private f_2() {
    }

    public static EglBase k(int[] configAttributes, String name) {
        return h(configAttributes);
    }

    public static EglBase h(int[] configAttributes) {
        EglBase.Context context = new EglBase.Context() {
        };
        return () -> context;
    }
}
