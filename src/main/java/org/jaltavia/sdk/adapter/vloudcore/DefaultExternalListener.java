/*
 * Provides a room-event listener that does nothing. Every callback declared here has an empty
 * body, so an instance can be registered wherever a BRTCListenerEx is required without reacting to
 * any event, and subclasses can override only the callbacks they need.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListenerEx;
import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * Not abstract, so it can be instantiated directly as a placeholder listener. Each override below
 * swallows its event, including connection loss, reconnect and recovery notices.
 */
public class DefaultExternalListener extends BRTCListenerEx {
  @Override
  public void onEnterRoom(long l) {

  }

  @Override
  public void onExitRoom(int i) {

  }

  @Override
  public void onRemoteUserEnterRoom(@NonNull String s) {

  }

  @Override
  public void onRemoteUserLeaveRoom(@NonNull String s, int i) {

  }

  @Override
  public void onUserVideoAvailable(@NonNull String s, boolean b) {

  }

  @Override
  public void onUserSubStreamAvailable(@NonNull String s, boolean b) {

  }

  @Override
  public void onUserAudioAvailable(@NonNull String s, boolean b) {

  }

  @Override
  public void onFirstVideoFrame(@NonNull String s, int i, int i1, int i2) {

  }

  @Override
  public void onSendFirstLocalVideoFrame(int i) {

  }

  @Override
  public void onFirstAudioFrame(@NonNull String s) {

  }

  @Override
  public void onSendFirstLocalAudioFrame() {

  }

  @Override
  public void onFirstVideoFrameDecoded(@NonNull String s, int i, int i1, int i2) {

  }

  /**
   * List arguments such as network quality and volume infos are not read here, so their contents
   * are never touched.
   */
  @Override
  public void onNetworkQuality(@NonNull ArrayList<BRTCDef.BRTCNetworkQualityInfo> arrayList) {

  }

  @Override
  public void onScreenCaptureStarted() {

  }

  @Override
  public void onScreenCaptureStoped(int i) {

  }

  @Override
  public void onScreenCapturePaused() {

  }

  @Override
  public void onScreenCaptureResumed() {

  }

  @Override
  public void onMissCustomCmdMsg(@NonNull String s, int i, int i1, int i2) {

  }

  @Override
  public void onRecvCustomCmdMsg(@NonNull String s, int i, int i1, byte[] bytes) {

  }

  @Override
  public void onRecvSEIMsg(@NonNull String s, byte[] bytes) {

  }

  @Override
  public void onStatistics(@NonNull BRTCStatistics brtcStatistics) {

  }

  @Override
  public void onUserVoiceVolume(@NonNull ArrayList<BRTCDef.BRTCVolumeInfo> arrayList, int i) {

  }

  @Override
  public void onAudioRouteChange(@NonNull BRTCDef.BRTCAudioRoute brtcAudioRoute) {

  }

  @Override
  public void onSwitchRole(int i, @NonNull String s) {

  }

  @Override
  public void onConnectionLost() {

  }

  @Override
  public void onTryToReconnect() {

  }

  @Override
  public void onConnectionRecovery() {

  }

  @Override
  public void onCameraDidReady() {

  }

  @Override
  public void onMicDidReady() {

  }

  @Override
  public void onQueryUser(String s, String[] strings, String[] strings1) {

  }

  @Override
  public void onLocalVideoFallback(boolean b) {

  }

  @Override
  public void onRemoteVideoFallback(@NonNull String s, boolean b) {

  }

  /**
   * The error code, message and Bundle are discarded; this listener neither logs nor rethrows
   * them.
   */
  @Override
  public void onError(int i, @NonNull String s, Bundle bundle) {

  }

  @Override
  public void onRoomSynced(String s) {

  }

  @Override
  public void onUserListPageNotify(boolean b) {

  }

  @Override
  public void onAudioRecordSilencedNotify(boolean b) {

  }

  @Override
  public void onControlStreamFailed(String s, int i, int i1, boolean b) {

  }
}
