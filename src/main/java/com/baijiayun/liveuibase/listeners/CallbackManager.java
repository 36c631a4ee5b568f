/*
 * Keeps the host app's room listeners in one eagerly created instance, so any screen can read them
 * through getInstance. Each listener is a plain field: a set replaces it, setting null removes it,
 * and a getter returns null when none is set, so callers must check for null.
 */
package com.baijiayun.liveuibase.listeners;

/**
 * The listeners the app hosting the room has set; none set: the room does without.
 */
public class CallbackManager {
    /**
     * Created when the class loads; this static reference keeps the listeners alive until they are
     * set to null.
     */
    private static final CallbackManager INSTANCE = new CallbackManager();

    private LPRoomListener.LPRoomCustomPageListener customPageListener;
    private LPRoomListener.LPRoomExitListener roomExitListener;
    private LPRoomListener.LPShopProductCallback shopProductCallback;

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public LPRoomListener.LPRoomCustomPageListener getCustomPageListener() {
        return customPageListener;
    }

    public void setCustomPageListener(LPRoomListener.LPRoomCustomPageListener customPageListener) {
        this.customPageListener = customPageListener;
    }

    public LPRoomListener.LPShopProductCallback getShopProductCallback() {
        return shopProductCallback;
    }

    public void setShopProductCallback(LPRoomListener.LPShopProductCallback shopProductCallback) {
        this.shopProductCallback = shopProductCallback;
    }

    public LPRoomListener.LPRoomExitListener getRoomExitListener() {
        return roomExitListener;
    }

    public void setRoomExitListener(LPRoomListener.LPRoomExitListener roomExitListener) {
        this.roomExitListener = roomExitListener;
    }
}
