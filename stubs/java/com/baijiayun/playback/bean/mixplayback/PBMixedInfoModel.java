/*
 * Stand-in for the playback core's mixed playback info (not served); only named as a result type
 * of the network APIService, so it has no members.
 */
package com.baijiayun.playback.bean.mixplayback;

public class PBMixedInfoModel {
}
