package com.example.weblibrary.ChatExchange;

/**
 * The object the SDK's page (m_sdk.html) sees as "Android". The page is not part of the
 * project, so it calls nothing here yet.
 */
public class JSAndroid {
}
