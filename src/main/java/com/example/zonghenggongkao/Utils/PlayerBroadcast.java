/*
 * Checks connectivity each time the broadcast arrives. The static isNetworkConnected walks every
 * network the ConnectivityManager lists and returns true as soon as one is CONNECTED.
 */
package com.example.zonghenggongkao.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class PlayerBroadcast extends BroadcastReceiver {

    /**
     * Starts true and is set to false by the first broadcast that finds no connected network;
     * nothing here sets it back.
     */
    private boolean isTemporaryLoss = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean netState = isNetworkConnected(context);
        if (!netState && isTemporaryLoss){
            isTemporaryLoss = false;
        }
    }

    public static boolean isNetworkConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = cm.getAllNetworks();
        for (Network network : networks) {
            NetworkInfo nInfo = cm.getNetworkInfo(network);
            // getNetworkInfo can return null for a network that just went away, so such a network
            // is skipped here.
            if (nInfo != null && nInfo.getState().equals(NetworkInfo.State.CONNECTED))
                return true;
        }

        // Also reached when the manager lists no networks at all.
        return false;
    }

}
