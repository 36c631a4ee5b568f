/*
 * Stand-in for the live core's Bluetooth handwriting boards (com.baijiayun.livecore, not served):
 * without Bluetooth no board was seen or is connected.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPBleDevice;

import java.util.ArrayList;
import java.util.List;

import b.c_2;

public class ZXYBVM {
    public c_2 getConnectedDevice() {
        return null;
    }

    public List<LPBleDevice> getRecentBleDevices() {
        return new ArrayList<>();
    }
}
