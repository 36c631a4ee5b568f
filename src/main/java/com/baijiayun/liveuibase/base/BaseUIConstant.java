package com.baijiayun.liveuibase.base;

/**
 * Constants of the room's UI.
 */
public class BaseUIConstant {

    /** The drawing toolbar's button a drawing mode was chosen from. */
    public enum SelectSrc {
        Text
    }
}
