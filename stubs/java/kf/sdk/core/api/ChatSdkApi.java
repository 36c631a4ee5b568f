/*
 * Stand-in for the customer-service core's API type, which the app's session manager
 * (sdk.webview.WebSessionManager) implements. The core is not served; nothing calls through this
 * type, so it declares no members.
 */
package kf.sdk.core.api;

public interface ChatSdkApi {
}
