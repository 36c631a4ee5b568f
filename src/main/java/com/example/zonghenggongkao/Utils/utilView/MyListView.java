/*
 * Only passes both constructors to the punch-card MyListView, so all of its measuring comes from
 * that class.
 */
package com.example.zonghenggongkao.Utils.utilView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List that shows all its rows inside a scrolling page; the check-in screens' list does it.
 */
public class MyListView extends com.example.zonghenggongkao.View.PunchCard.utils.MyListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
