/*
 * Declares the callbacks the room reports to its host app; implementations are registered in
 * CallbackManager and read back from it.
 */
package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livecore.models.LPLiveProductModel;
import com.tencent.smtt.sdk.WebView;

/**
 * What the app hosting the room is told, through CallbackManager.
 */
public interface LPRoomListener {

    /** The app's answer to a request to leave the room. */
    interface LPRoomExitCallback {
        /**
         * The app answers onRoomExit by calling cancel to stay or exit to leave.
         */
        void cancel();

        void exit();
    }

    /** The room must be left (the user signed in elsewhere); the app answers through the callback. */
    interface LPRoomExitListener {
        void onRoomExit(Context context, LPRoomExitCallback callback);
    }

    /** The host's acts on the selling show's products (in place of the room's own pages). */
    interface LPShopProductCallback {
        /**
         * onShelf is true when the product goes on the shelf and false when it comes off.
         */
        void onProductShelfStateChanged(Context context, LPLiveProductModel product, boolean onShelf);

        void onExplainProduct(Context context, LPLiveProductModel product);

        void onOpenProductDetail(Context context, LPLiveProductModel product);

        void onOpenBrowserToBuy(Context context, LPLiveProductModel product);
    }

    /** A custom web page opened or closed in the room. */
    interface LPRoomCustomPageListener {
        /**
         * Both calls carry the WebView that shows the page and the page's url.
         */
        void onOpenCustomPage(WebView webView, String url);

        void onCloseCustomPage(WebView webView, String url);
    }
}
