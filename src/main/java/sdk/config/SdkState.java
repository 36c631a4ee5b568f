/*
 * Plain static fields with no locking or checks: any part may read or change them at any time, and
 * nothing here resets them. visitorId and apiUrl start as empty strings rather than null, so
 * string joins and JSON bodies see text for them until something assigns null.
 */
package sdk.config;

import android.content.Context;
import android.webkit.WebView;

/**
 * State of the customer-service chat SDK, shared by its parts: what the host app set at start
 * and what the chat server answered at login.
 */
public class SdkState {
    public static String privateKey;
    /** The chat server's address; the paths of its services are appended to it. */
    public static String apiUrl = "";
    public static boolean debug;
    public static Context context;
    public static String fileProviderAuthority;
    public static String appName;
    public static int backIconRes;
    public static String token;
    public static String deviceId;
    /** Set while the host app wants the visitor logged in; cleared by a disconnect. */
    public static boolean isLogin;
    public static String visitorId = "";
    public static String companyId;
    public static WebView webView;
}
