package com.example.zonghenggongkao;

/**
 * Build settings of the app.
 */
public class AppConfig {
    /** True for a build that works against the production servers; share links use their host. */
    public static final boolean isRelease = true;
}
