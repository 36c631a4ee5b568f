/*
 * Holds the app, room, user, role, custom-info and field-trial values for joining a room. A
 * Builder fills them in, and native code reads them back through the annotated getters. The role
 * travels to native code as an integer, not as the enum.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

public class BRTCCoreRoomParams {
  /**
   * The integers 20 and 21 are what getRoleType hands to native code, so changing them changes
   * what native code receives.
   */
  public enum BRTCCoreRoleType {
    ANCHOR(20),
    AUDIENCE(21);

    private final int roleIndex;

    BRTCCoreRoleType(int roleIndex) {
      this.roleIndex = roleIndex;
    }

    public int getRoleIndex() {
      return this.roleIndex;
    }
  }

  /**
   * Every builder field starts as null and nothing is checked, so any value left unset reaches the
   * built params as null.
   */
  public static class Builder {
    private String appId;
    private String roomId;
    private String userId;
    private BRTCCoreRoleType roleType;
    private String customInfo;
    private String fieldTrial;

    /**
     * Copies the builder's current values into a new instance. Calling a with* method afterwards
     * changes only the builder, so one builder can produce several params objects that differ only
     * in the fields changed between build calls.
     */
    public BRTCCoreRoomParams build() {
      final BRTCCoreRoomParams params = new BRTCCoreRoomParams();
      params.appId = this.appId;
      params.roomId = this.roomId;
      params.userId = this.userId;
      params.roleType = this.roleType;
      params.customInfo = this.customInfo;
      params.fieldTrial = this.fieldTrial;
      return params;
    }

    public Builder withAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder withCustomInfo(String customInfo) {
      this.customInfo = customInfo;
      return this;
    }

    public Builder withFieldTrial(String fieldTrial) {
      this.fieldTrial = fieldTrial;
      return this;
    }

    public Builder withRoleType(BRTCCoreRoleType roleType) {
      this.roleType = roleType;
      return this;
    }

    public Builder withRoomId(String roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder withUserId(String userId) {
      this.userId = userId;
      return this;
    }
  }

  /**
   * Public and mutable, so values set after build are still seen, because the getters read these
   * fields when native code calls them.
   */
  public String appId;
  public String roomId;
  public String userId;
  public BRTCCoreRoleType roleType;
  public String customInfo;
  public String fieldTrial;

  @CalledByNative
  public String getAppId() {
    return appId;
  }

  @CalledByNative
  public String getCustomInfo() {
    return customInfo;
  }

  @CalledByNative
  public String getFieldTrial() {
    return fieldTrial;
  }

  /**
   * Dereferences roleType, so roleType must be set before native code calls this. ANCHOR, for
   * example, yields 20.
   */
  @CalledByNative
  public int getRoleType() {
    return roleType.getRoleIndex();
  }

  @CalledByNative
  public String getRoomId() {
    return roomId;
  }

  @CalledByNative
  public String getUserId() {
    return userId;
  }
}
