/*
 * The string argument is the visitor id on success and the error text on failure. onLoadFinish
 * carries nothing.
 */
package com.example.weblibrary.CallBack;

/**
 * Outcome of a visitor login to the chat server: onLoginSuccess with the visitor id the server
 * gave, then onLoadFinish; or onLoginError with the reason.
 */
public interface LoginCallback {
    void onLoadFinish();

    void onLoginError(String s);

    void onLoginSuccess(String s);
}
