/*
 * Reads a value from the application's manifest meta-data and returns the app key as text, falling
 * back to an empty string when the package or the key is absent.
 */
package sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppMetaData {

    /**
     * Returns null when the package cannot be found or the application has no meta-data bundle.
     */
    private static Object readMetaData(Context context, String key) {
        Object metaData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                metaData = appInfo.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return metaData;
    }

    public static String getAppKey(Context context) {
        Object value = readMetaData(context, "com.openinstall.APP_KEY");
        if (value != null) {
            try {
                // String.valueOf also turns numeric manifest values, which Android stores as
                // numbers rather than strings, into text.
                return String.valueOf(value);
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }


}
