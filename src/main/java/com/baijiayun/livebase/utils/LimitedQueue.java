/*
 * Trims from the head after each add, so the list holds at most limit elements with the newest at
 * the tail. With limit 3, adding a, b, c and d leaves b, c and d.
 */
package com.baijiayun.livebase.utils;

import java.util.LinkedList;

/**
 * A list that keeps only its newest elements: adding past the limit drops the oldest.
 */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        while (size() > limit) {
            removeFirst();
        }
        return added;
    }
}
