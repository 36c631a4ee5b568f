/*
 * Requests and checks runtime permissions, treating devices below Android 6.0 (API 23) as already
 * granted because permissions there are granted at install time.
 */
package sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class PermissionUtil {
    private static LogTag logTag = LogTag.of("PermissionUtil");

    //申请权限
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 the request is skipped, so no result callback arrives for requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static boolean hasPhoneStatePermission(Context context) {
        String permission = "android.permission.READ_PHONE_STATE";
        return hasPermission(context, permission);
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null permission counts as granted.
        if (permission == null) return true;
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;
    }
}
