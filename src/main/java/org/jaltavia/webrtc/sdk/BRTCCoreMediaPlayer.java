package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;
import com.baijiayun.JniCommon;
import com.baijiayun.utils.LogUtil;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerSource;

/**
 * Static facade over one native media player engine; every call is routed by playerId, so several
 * media resources can be driven at once without Java-side player objects.
 */
public class BRTCCoreMediaPlayer {
  private static final String TAG = "BRTCCoreMediaPlayer";

  /**
   * Handle returned by nativeSetMediaPlayerObserver for the registered observer; 0 means none is
   * held. Only releaseObserver returns it to native code and resets it.
   */
  private static long nativeObserver;

  /**
   * Lets native code fetch the current observer handle; it reads 0 after releaseObserver or before
   * any setObserver.
   */
  @CalledByNative
  public static long getBRTCCoreMediaPlayerObserverPointer() {
    return nativeObserver;
  }

  /**
   * Obtains the current playback position of the media resource, in milliseconds.
   *
   * If you need to get the playback position but not where the media resource starts playback, you
   * only need to subtract the start position which you have configured in BRTCCoreMediaPlayerSource
   * from the returned current playback position of the media resource.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   * @return The playback position of the media resource, in milliseconds.
   */
  public static long getCurrentPlayPosInMs(int playerId) {
    // Example: a source configured to start at 5000 ms that reports 7000 here has played 2000 ms
    // since it began.
    return nativeGetCurrentPlayPosInMS(playerId);
  }

  /**
   * Get the duration of the media resource that corresponds to a specified player.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   *
   * @return The duration of the media resource, in milliseconds.
   */
  public static long getDurationInMs(int playerId) {
    return nativeGetDurationInMS(playerId);
  }

  /**
   * Mutes or unmutes the audio of a specified player.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   * @param muteAudio  Whether to mute the audio of the player. true means muting and vice versa.
   * @return 0: success.
   * <p>
   *         -1: failure.
   */
  public static int muteAudio(int playerId, boolean muteAudio) {
    return nativeMuteAudio(playerId, muteAudio);
  }

  /**
   * Loads the media file to be played.
   *
   * @param mediaSrc Parameters that describe the media resource players use to play media resources,
   *                 including the ID, path, start position, and end position of the media resource.
   *
   * @return 0
   */
  public static int open(BRTCCoreMediaPlayerSource mediaSrc) {
    return nativeOpen(mediaSrc);
  }

  /**
   * Pauses the playback for a specified player.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   *
   * @return 0
   */
  public static int pause(int playerId) {
    return nativePause(playerId);
  }

  /**
   * Starts playing the media resource that corresponds to a specified player.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   *
   * @return 0
   */
  public static int play(int playerId) {
    return nativePlay(playerId);
  }

  /**
   * Detaches the observer in native code first, so no callback can arrive while the handle is
   * being released. Repeated calls are harmless because the handle is reset to 0 and the release
   * is skipped on 0.
   */
  public static void releaseObserver() {
    nativeSetMediaPlayerObserver(null);
    if (nativeObserver != 0) {
      LogUtil.i(TAG, "Release BRTCCoreMediaPlayerObserver: " + nativeObserver);
      // Releases the reference that setObserver obtained; doing this twice on one handle would
      // release it twice, hence the reset to 0 just after.
      JniCommon.nativeReleaseRef(nativeObserver);
      nativeObserver = 0;
    }
  }

  /**
   * Resumes the playback for a specified player.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   * @return 0: success.
   * <p>
   *         -1: failure.
   */
  public static int resume(int playerId) {
    return nativeResume(playerId);
  }

  /**
   * Relocates the playback position of a specified player.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   * @param position The playback position of a specified player, in milliseconds.
   * @return 0
   */
  public static int seek(int playerId, long position) {
    return nativeSeek(playerId, position);
  }

  /**
   * Sets the player to play and publish the playback audio at the same volume. The value range is
   * [0,100]. You can use this API to adjust the volume of the dub.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   * @param volume   The audio (for local play and publish) volume. The value range is [0,100].
   *                 You can use this API to adjust the volume of the dub.
   * @return 0: success.
   * <p>
   *         -1: failure.
   */
  public static int setAllAudioVolume(int playerId, int volume) {
    return nativeSetAllAudioVolume(playerId, volume);
  }

  /**
   * Changes the pitch of the dub.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   * @param newPitch The new pitch value.
   * @return 0: success.
   * <p>
   *         -1: failure.
   */
  public static int setAudioPitch(int playerId, float newPitch) {
    return nativeSetAudioPitch(playerId, newPitch);
  }

  /**
   * Sets the player to play the playback audio at a specified volume locally. The value range is
   * [0,100]. You can use this API to adjust the volume of the dub.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   * @param volume  The audio (for local play) volume. The value range is [0,100].
   *                You can use this API to adjust the volume of the dub.
   * @return 0: success.
   * <p>
   *         -1: failure.
   */
  public static int setAudioPlayoutVolume(int playerId, int volume) {
    return nativeSetAudioPlayoutVolume(playerId, volume);
  }

  /**
   * Sets the player to publish the playback audio at a specified volume to remote users. The value
   * range is [0,100]. You can use this API to adjust the volume of the dub.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   * @param volume  The volume of the dub. The value range is [0,100].
   * @return 0: success.
   * <p>
   *         -1: failure.
   */
  public static int setAudioPublishVolume(int playerId, int volume) {
    return nativeSetAudioPublishVolume(playerId, volume);
  }

  /**
   * Sets the event callback.
   *
   * @param observer  Listener for player status and playback progress notifications.
   */
  public static void setObserver(BRTCCoreMediaPlayerObserver observer) {
    // Overwrites any earlier handle without releasing it, so call releaseObserver before
    // registering a different observer to avoid holding the old reference.
    nativeObserver = nativeSetMediaPlayerObserver(observer);
    LogUtil.i(TAG, "Create BRTCCoreMediaPlayerObserver: " + nativeObserver);
  }

  /**
   * Sets the playback speed for a specified open player.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   * @param speed  Playback speed.
   * @return 0: Success.
   * <p>
   *         -1: Failure.
   */
  public static int setPlaybackSpeed(int playerId, float speed) {
    return nativeSetPlaybackSpeed(playerId, speed);
  }

  /**
   * Sets the rendering view of a specified player.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *                 resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *                 object and transfer the object to the open method to make the current player
   *                 play the media resource specified by the corresponding ID.
   * @param view    Native handle of the rendering view.
   * @return 0: Success.
   * <p>
   *         -1: Failure.
   */
  public static int setView(int playerId, long view) {
    // The view is passed as a native handle, not as an Android View object.
    return nativeSetMediaPlayerView(playerId, view);
  }

  /**
   * Stops playing the media resource that corresponds to a specified player.
   *
   * @param playerId The ID of the player to get, which can also be regarded as the ID of the media
   *               resource the player plays. You can set the ID of the BRTCCoreMediaPlayerSource
   *               object and transfer the object to the open method to make the current player
   *               play the media resource specified by the corresponding ID.
   * @return 0
   */
  public static int stop(int playerId) {
    return nativeStop(playerId);
  }


  /**
   * Native entry points; they take the same playerId that the public wrappers pass through
   * unchanged.
   */
  private static native long nativeGetCurrentPlayPosInMS(int playerId);
  private static native long nativeGetDurationInMS(int playerId);
  private static native int nativeMuteAudio(int playerId, boolean muteAudio);
  private static native int nativeOpen(BRTCCoreMediaPlayerSource mediaSrc);
  private static native int nativePause(int playerId);
  private static native int nativePlay(int playerId);
  private static native int nativeResume(int playerId);
  private static native int nativeSeek(int playerId, long position);
  private static native int nativeSetAllAudioVolume(int playerId, int volume);
  private static native int nativeSetAudioPitch(int playerId, float newPitch);
  private static native int nativeSetAudioPlayoutVolume(int playerId, int volume);
  private static native int nativeSetAudioPublishVolume(int playerId, int volume);
  private static native long nativeSetMediaPlayerObserver(BRTCCoreMediaPlayerObserver observer);
  private static native int nativeSetMediaPlayerView(int playerId, long viewId);
  private static native int nativeSetPlaybackSpeed(int playerId, float speed);
  private static native int nativeStop(int playerId);
}
