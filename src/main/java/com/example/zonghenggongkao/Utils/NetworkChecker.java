package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class NetworkChecker {

    private Context context;

    public static NetworkChecker from(Context context) {
        return new NetworkChecker(context);
    }

    private NetworkChecker(Context context) {
        this.context = context;
    }

    //判断当前网络类型是否为移动网络
    public boolean isMobileNetwork() {
        // 获取连接管理器，并获取当前的活动网络信息
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        //检查网络是否连接，如果连接，则检查网络类型是否为移动网络
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Types other than WiFi and mobile, such as Ethernet, fall through to false.
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return false;
            }
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        // No active network also reports false, the same as WiFi.
        return false;
    }

    /**
     * Checks the active network, the one traffic goes over; with no networks it returns false.
     */
    public boolean isNotMobileNetwork() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networkInfoArray = connectivityManager.getAllNetworks();

        //连接网络的网络类型
        String networkType = "";
        if (networkInfoArray.length > 0) {
            //当前正在连接的网络信息
            NetworkInfo curNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // With no default network yet (one still connecting) there is no active network, as
            // with no networks at all.
            if (curNetworkInfo == null) {
                return false;
            }
            networkType = curNetworkInfo.getTypeName();
            return !networkType.equals("MOBILE");
        } else {
            return false;
        }
    }
}
