/*
 * Stand-in for the customer-service core's reply callback: receives the chat server's answer
 * as text, on the main thread.
 */
package kf.sdk.core.http;

public interface ResponseCallback {
    void onResponse(String responseString);
}
