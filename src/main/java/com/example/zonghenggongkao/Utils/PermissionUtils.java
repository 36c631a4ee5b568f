/*
 * Runtime permission helpers that take either an AppCompatActivity or an androidx Fragment as an
 * Object and throw RuntimeException for anything else. Request methods first check what is already
 * granted, ask only for what is missing, and return true only when nothing needed asking; the
 * user's answer arrives later in the caller's onRequestPermissionsResult, where allGranted can
 * test the results. Overlay and write-settings access instead open system settings screens, whose
 * outcome returns through onActivityResult under the caller's code. checkAppOp and anyDenied work
 * from a plain Context.
 */
package com.example.zonghenggongkao.Utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态加载权限
 */
public class PermissionUtils {

    private static final String TAG = "PermissionUtils";
    /**
     * Request codes callers may pass in; the methods here take the code as a parameter and do not
     * read these.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x10;
    public static final int SETTINGS_REQUEST_CODE = 0x1000;

    /**
     * 申请某项权限
     *
     * @param cxt         activity或者fragment
     * @param permission  需要申请的权限
     */
    @TargetApi(23)
    public static boolean requestPermission(Object cxt, String permission, int requestCode) {
        // Returns false whenever the permission is missing, whether or not a request was sent.
        if (!hasPermission(cxt, permission)) {
            // When the system says a rationale should be shown, no request is made; the caller
            // only gets false and must explain and ask again itself.
            if (!shouldShowRationale(cxt, permission))
                doRequest(cxt, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }


    /**
     * 只支持 activity 和 fragment
     *
     * @param cxt         activity或者fragment
     * @param permissions 需要申请的权限
     */
    @TargetApi(23)
    public static boolean requestPermissions(Object cxt, String[] permissions, int requestCode) {
        // Only denied permissions are requested; for example, with camera granted and storage
        // denied, just storage is asked for. No rationale check happens on this path.
        String[] reqPerTemp = filterDenied(cxt, permissions);
        if (reqPerTemp.length > 0) {
            //请求权限
            doRequest(cxt, reqPerTemp, requestCode);
            return false;
        }
        return true;
    }


    private static String[] filterDenied(Object cxt, String[] permissions) {
        List<String> list = new ArrayList<>();
        //过滤已经关闭的权限
        for (String p : permissions) {
            if (!hasPermission(cxt, p)) {
                //已经关闭的需要再次请求
                list.add(p);
            }
        }
        // An empty input or an all-granted input yields an empty array, which makes
        // requestPermissions return true.
        return list.toArray(new String[list.size()]);
    }

    @TargetApi(23)
    private static boolean hasPermission(Object cxt, String p) {
        if (cxt instanceof AppCompatActivity) {
            if (ContextCompat.checkSelfPermission((AppCompatActivity) cxt, p) != PackageManager.PERMISSION_GRANTED) return false;
        } else if (cxt instanceof Fragment) {
            // The fragment must be attached, because its activity is used for the check.
            if (((Fragment) cxt).getActivity().checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }

        return true;
    }

    @TargetApi(23)
    public static boolean requestOverlayPermission(Object cxt, int code) {
        if (cxt instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) cxt;
            // The check uses the activity's base context, and the settings screen is opened for
            // this app's package.
            if (!Settings.canDrawOverlays(activity.getBaseContext())) {
                //没有权限，去申请权限，这个可能是直接跳开，也可能是弹出框，可能会有所区别
                Intent localIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(localIntent, code);
                return false;
            }
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            if (!Settings.canDrawOverlays(fragment.getActivity())) {
                //没有权限，去申请权限，这个可能是直接跳开，也可能是弹出框，可能会有所区别
                Intent localIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + fragment.getActivity().getPackageName()));
                // Started from the fragment, so the result comes back to the fragment's
                // onActivityResult.
                fragment.startActivityForResult(localIntent, code);
                return false;
            }
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
        return true;
    }

    @TargetApi(23)
    public static boolean requestWriteSettingsPermission(Object cxt, int code) {
        if (cxt instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) cxt;
            if (!Settings.System.canWrite(activity)) {
                //没有权限，去申请权限，这个可能是直接跳开，也可能是弹出框，可能会有所区别
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                // Settings opens in this task, so the caller receives the code callback after
                // returning from settings.
                activity.startActivityForResult(intent, code);
                return false;
            }
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            // The fragment branch checks and builds the package uri from its context, so the
            // fragment must be attached.
            if (!Settings.System.canWrite(fragment.getContext())) {
                //没有权限，去申请权限，这个可能是直接跳开，也可能是弹出框，可能会有所区别
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + fragment.getContext().getPackageName()));
                fragment.startActivityForResult(intent, code);
                return false;
            }

        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }

        return true;
    }

    /**
     * 检查是否有针对整个个app的权限
     */
    public static boolean checkAppOp(Context cxt) {
        // Stays false when the service is absent, the method lookup fails or any exception occurs,
        // since the catch swallows every error.
        boolean allowed = false;
        try {
            Object systemService = cxt.getSystemService(Context.APP_OPS_SERVICE);
            if (systemService == null) {
                return allowed;
            }
            Class<?> appOpsClass = systemService.getClass();
            // checkOp is found by reflection with two int parameters and a package name.
            Method checkOpMethod = appOpsClass.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            if (checkOpMethod == null) return allowed;

            // 24: 悬浮窗(显示在其他应用上层)对应的op
            allowed = ((int) checkOpMethod.invoke(systemService, 24, Binder.getCallingUid(),
                    cxt.getPackageName()) == AppOpsManager.MODE_ALLOWED);


        } catch (Exception e) {
        }
        return allowed;
    }


    /**
     * Only an explicit DENIED result counts as denied.
     */
    private static boolean isPermissionDenied(Context context, String permission) {
        return PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Stops at the first denied permission; an empty array returns false.
     */
    public static boolean anyDenied(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The fragment path sends the result to the fragment's own onRequestPermissionsResult rather
     * than the activity's.
     */
    private static void doRequest(Object cxt, String[] permissions, int requestCode) {
        if (cxt instanceof AppCompatActivity) {
            ActivityCompat.requestPermissions((AppCompatActivity) cxt, permissions, requestCode);
        } else if (cxt instanceof Fragment) {
            ((Fragment) cxt).requestPermissions(permissions, requestCode);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }


    /**
     * Returns the system's rationale flag unchanged; requestPermission sends a request only when
     * it is false.
     */
    private static boolean shouldShowRationale(Object cxt, String p) {
        boolean shouldRequest;
        if (cxt instanceof AppCompatActivity) {
            shouldRequest = ActivityCompat.shouldShowRequestPermissionRationale((AppCompatActivity) cxt, p);
        } else if (cxt instanceof Fragment) {
            shouldRequest = ((Fragment) cxt).shouldShowRequestPermissionRationale(p);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
        return shouldRequest;
    }

    /**
     * An empty results array counts as not granted, so a request that returns no answers is not
     * treated as success.
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
