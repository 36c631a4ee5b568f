/*
 * Single-method callback, so a lambda or method reference can handle an option tap.
 */
package com.example.zonghenggongkao.View.activity.newTopic.adapter;

/**
 * Tap on an option of a material's question: the option's key and its position in the list.
 */
public interface MyItemClick1Listener {
    void onItemClick(String key, int position);
}
