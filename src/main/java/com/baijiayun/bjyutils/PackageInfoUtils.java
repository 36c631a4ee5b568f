/*
 * Returns the installed app's label, loaded through the package manager, as a String.
 */
package com.baijiayun.bjyutils;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public class PackageInfoUtils {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
