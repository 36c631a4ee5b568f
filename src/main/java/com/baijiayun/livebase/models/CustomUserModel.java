/*
 * A Serializable holder with public, mutable fields that can travel in a Bundle. logoResId starts
 * at 0 and the strings start as null until set.
 */
package com.baijiayun.livebase.models;

import java.io.Serializable;

/**
 * What the custom notice dialog shows: a logo (a resource, or an address), a title, the content
 * and the texts of its two buttons.
 */
public class CustomUserModel implements Serializable {
    public int logoResId;
    public String logoUrl;
    public String title;
    public String content;
    public String positiveText;
    public String navigateText;
}
