/*
 * Keeps the chat screen's look as public fields with defaults: white toolbar and bubbles, black
 * texts, grey avatar and refresh backgrounds. Each setter only stores its value and returns this.
 * Nothing on screen changes until apply hands the whole object to the KFChatActivity that
 * ActivityHolder reports as current. getBackIcon falls back to SdkState when no icon was set here.
 */
package chat;

import android.app.Activity;
import android.graphics.Color;

import com.example.weblibrary.Activity.KFChatActivity;
import com.example.weblibrary.Bean.TitleTheme;

import sdk.common.ActivityHolder;
import sdk.config.SdkState;

/**
 * Colours and texts of the chat screen. The setters chain; apply redraws a chat screen that is
 * already open (one opened later reads them when it starts).
 */
public class ChatStyle {
    public int toolbarBackgroundColor = Color.WHITE;
    /**
     * A drawable resource id. The default 0 means none was set, and getBackIcon then answers
     * SdkState.backIconRes instead.
     */
    public int backIcon;
    public int titleTextColor = Color.BLACK;
    /**
     * Defaults to TitleTheme.black, the same as the black default of titleTextColor.
     */
    public TitleTheme titleTheme = TitleTheme.black;
    /** 0 puts the title at the start, 1 in the middle. */
    public int titleGravity = 1;
    public int bubbleBackgroundColor = Color.WHITE;
    public int bubbleTextColor = Color.BLACK;
    public int avatarBackgroundColor = Color.LTGRAY;
    public int avatarTextColor = Color.BLACK;
    public double avatarCornerRadius;
    public int refreshBackgroundColor = Color.LTGRAY;
    public int refreshTextColor = Color.BLACK;
    public double refreshCornerRadius;
    public String refreshText = "";
    public int refreshImageColor = Color.GRAY;

    public ChatStyle setToolbarBackgroundColor(int color) {
        toolbarBackgroundColor = color;
        return this;
    }

    public ChatStyle setBackIcon(int drawable) {
        backIcon = drawable;
        return this;
    }

    public ChatStyle setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public ChatStyle setTitleTheme(TitleTheme theme) {
        titleTheme = theme;
        return this;
    }

    public ChatStyle setTitleGravity(int gravity) {
        titleGravity = gravity;
        return this;
    }

    public ChatStyle setBubbleBackgroundColor(int color) {
        bubbleBackgroundColor = color;
        return this;
    }

    public ChatStyle setBubbleTextColor(int color) {
        bubbleTextColor = color;
        return this;
    }

    public ChatStyle setAvatarBackgroundColor(int color) {
        avatarBackgroundColor = color;
        return this;
    }

    public ChatStyle setAvatarTextColor(int color) {
        avatarTextColor = color;
        return this;
    }

    public ChatStyle setAvatarCornerRadius(double radius) {
        avatarCornerRadius = radius;
        return this;
    }

    public ChatStyle setRefreshBackgroundColor(int color) {
        refreshBackgroundColor = color;
        return this;
    }

    public ChatStyle setRefreshTextColor(int color) {
        refreshTextColor = color;
        return this;
    }

    public ChatStyle setRefreshCornerRadius(double radius) {
        refreshCornerRadius = radius;
        return this;
    }

    public ChatStyle setRefreshText(String text) {
        refreshText = text;
        return this;
    }

    public ChatStyle setRefreshImageColor(int color) {
        refreshImageColor = color;
        return this;
    }

    /**
     * When the current activity is anything other than a KFChatActivity, or there is none, nothing
     * is redrawn. The stored values stay for the next chat screen to read.
     */
    public void apply() {
        Activity activity = ActivityHolder.getCurrentActivity();
        if (activity instanceof KFChatActivity) {
            ((KFChatActivity) activity).applyStyle(this);
        }
    }

    /** The back icon set here, else the one the SDK found in the app at start. */
    public int getBackIcon() {
        // Example: after setBackIcon(0), backIcon is 0 again and the SDK's icon is returned. Any
        // non-zero id set here wins.
        return backIcon != 0 ? backIcon : SdkState.backIconRes;
    }
}
