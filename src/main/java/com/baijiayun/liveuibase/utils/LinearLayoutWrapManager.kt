/*
 * Wraps LinearLayoutManager's layout pass so that an IndexOutOfBoundsException is caught.
 */
package com.baijiayun.liveuibase.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list layout that lays out again, instead of crashing, when the list's data changed
 * under it before the adapter was told (lists fed by the room's live updates).
 */
class LinearLayoutWrapManager(context: Context?) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The failed pass is dropped and another layout is requested; other exceptions still
            // propagate.
            requestLayout()
        }
    }
}
