/*
 * Pairs a row position with a percent value. Both are fixed in the constructor and read only
 * through getters.
 */
package com.example.zonghenggongkao.Bean;

/**
 * EventBus event: download progress in percent of the list row at position.
 */
public class AdapterEventBean {
    private int position;
    private int progress;

    /**
     * Both arguments are ints, so swapping position and progress compiles without error.
     */
    public AdapterEventBean(int position, int progress) {
        this.position = position;
        this.progress = progress;
    }

    public int getPosition() { return position; }
    public int getProgress() { return progress; }
}
