/*
 * Keeps one Activity in a static weak reference. getCurrentActivity returns null until an Activity
 * is set, or once that Activity has been collected. Each set replaces the earlier one.
 */
package sdk.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The SDK screen in front, for things that must start a screen from outside one (a download
 * offered by the chat page). Held weakly so a closed screen can be collected.
 */
public class ActivityHolder {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static Activity getCurrentActivity() {
        return current.get();
    }

    public static void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
