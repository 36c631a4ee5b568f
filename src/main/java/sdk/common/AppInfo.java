/*
 * Returns the host app's package name, or null when no context is given.
 */
package sdk.common;

import android.content.Context;

/**
 * Facts about the host app.
 */
public class AppInfo {
    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }
}
