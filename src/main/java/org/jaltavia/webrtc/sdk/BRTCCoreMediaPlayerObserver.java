/*
 * Callback interface through which native media-player code reports, per player ID, state changes,
 * playback progress, events, statistics, buffering and stream details. An implementation reaches
 * the native side through BRTCCoreMediaPlayer.setObserver, and every method is marked as invoked
 * from native code.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerStats;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerStreamInfo;

public interface BRTCCoreMediaPlayerObserver {

  /**
   * @hide
   *
   * KBRTCCoreMediaPlayerStateStopped = 0,
   * KBRTCCoreMediaPlayerStateStarting = 1,
   * KBRTCCoreMediaPlayerStateCaching = 2,
   * KBRTCCoreMediaPlayerStatePlaying = 3,
   * KBRTCCoreMediaPlayerStatePaused = 4,
   * KBRTCCoreMediaPlayerStateStopping = 5,
   * KBRTCCoreMediaPlayerStateEnded = 6,
   */

  @CalledByNative
  void onPlayerStateChanged(int playerId, int oldState, int newState, String playerInfo);

  /**
   * Delivers the duration and the current progress of playerId together, so a listener can work
   * out a fraction without a separate duration query.
   */
  @CalledByNative
  void onPlayProgress(int playerId, long duration, long progress);

  /**
   * @hide
   * KBRTCCoreMediaPlayerEventPlayBegin = 0,               // Playback Started
   * KBRTCCoreMediaPlayerEventPlayEnd = 1,                 // Playback Ended
   * KBRTCCoreMediaPlayerEventPlayCaching = 2,             // Buffering
   * KBRTCCoreMediaPlayerEventVideoResolution = 3,         // Resolution Information
   * KBRTCCoreMediaPlayerEventPlaying = 4,                 // Playing
   * KBRTCCoreMediaPlayerEventSeekBegin = 5,               // Seek Started
   * KBRTCCoreMediaPlayerEventSeekComplete = 6,            // Seek Ended
   * KBRTCCoreMediaPlayerEventError = 100,                 // Playback Error
   */
  @CalledByNative
  void onPlayerEvent(int playerId, int evtType, long evtTimestamp, String extraInfo);

  /**
   * Hands over a statistics object for playerId.
   */
  @CalledByNative
  void onPlayerMediaStats(int playerId, BRTCCoreMediaPlayerStats statsData);

  /**
   * Reports the buffered amount for playerId as a percentage, passed as a long.
   */
  @CalledByNative
  void onPlayBufferUpdated(int playerId, long percent);

  /**
   * Passes stream details for playerId as a bean.
   */
  @CalledByNative
  void onStreamInfo(int playerId, BRTCCoreMediaPlayerStreamInfo streamInfo);
}
