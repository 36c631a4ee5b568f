/*
 * A picker calls this with its inflated layout so the caller can find and set up views in it.
 */
package com.example.zonghenggongkao.Utils.pickerview.listener;

import android.view.View;

/**
 * Receives a picker's own layout, once inflated, to wire up its views.
 */
public interface CustomListener {
    void customLayout(View v);
}
