/*
 * Reads the device's address from the java.net network interfaces.
 */
package com.baijiayun.liveuibase.utils

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Facts of the device's network.
 */
object NetworkUtils {
    /** The device's IPv4 address on a network that is up, or "" when there is none. */
    @JvmStatic
    fun getIPAddress(context: Context?): String {
        val interfaces = try {
            // A null enumeration, or any exception while listing, gives no interfaces and
            // therefore "".
            NetworkInterface.getNetworkInterfaces()?.toList() ?: emptyList()
        } catch (e: Exception) {
            emptyList<NetworkInterface>()
        }
        // Takes the first IPv4 address of the first up, non-loopback interface in listing order;
        // IPv6 addresses are skipped.
        return interfaces.filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }?.hostAddress ?: ""
    }
}
