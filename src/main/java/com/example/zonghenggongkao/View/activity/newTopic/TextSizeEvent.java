/*
 * Carries a text size, posted through EventBus so open question pages resize their text together.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

public class TextSizeEvent {
    public int size;


    public TextSizeEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
    public void setSize(int size) {
        this.size = size;
    }

}
