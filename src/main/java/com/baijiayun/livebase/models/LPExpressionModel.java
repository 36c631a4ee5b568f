/*
 * Two public fields: BaseMessageSendFragment loads url and inserts name.
 */
package com.baijiayun.livebase.models;

/**
 * An emoji: its name, written into a message as "[name]", and its picture.
 */
public class LPExpressionModel {
    public String name;
    public String url;
}
