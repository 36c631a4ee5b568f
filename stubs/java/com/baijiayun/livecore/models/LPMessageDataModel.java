/*
 * Stand-in for the live core's reward data of a chat message (com.baijiayun.livecore, not
 * served): a gift's name and picture, or a cash amount.
 */
package com.baijiayun.livecore.models;

public class LPMessageDataModel {
    public String giftName;
    public String giftImg;
    public String price;

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getPrice() {
        return price;
    }
}
