/*
 * Single-list wrapper; the list is null until set, so readers should treat null as no messages.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * One page of the user's messages, as the message list service sends it.
 */
public class MessageList {
    private List<MessageItem> dataList;

    public List<MessageItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<MessageItem> dataList) {
        this.dataList = dataList;
    }
}
