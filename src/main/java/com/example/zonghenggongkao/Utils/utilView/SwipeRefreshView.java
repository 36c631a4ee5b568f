/*
 * Only passes its constructor to SwipeRefreshViewPunchCard, so all pull-to-refresh and load-more
 * behaviour comes from that class.
 */
package com.example.zonghenggongkao.Utils.utilView;

import android.content.Context;
import android.util.AttributeSet;

import com.example.zonghenggongkao.View.PunchCard.utils.SwipeRefreshViewPunchCard;

/**
 * Pull-to-refresh list with load-more at its end: the same view as the check-in screens'
 * SwipeRefreshViewPunchCard, under the name the other screens use.
 */
public class SwipeRefreshView extends SwipeRefreshViewPunchCard {

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
