/*
 * Stand-in for the live core's Bluetooth handwriting board (com.baijiayun.livecore, not served).
 */
package com.baijiayun.livecore.models;

public class LPBleDevice {
    public String name;
    public String address;
}
