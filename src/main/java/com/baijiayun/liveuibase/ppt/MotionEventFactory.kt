/*
 * Supplies a new, empty LPMotionEvent each time it is invoked as a no-argument function.
 */
package com.baijiayun.liveuibase.ppt

import com.baijiayun.livecore.models.LPMotionEvent

internal object MotionEventFactory : Function0<LPMotionEvent> {

    override fun invoke(): LPMotionEvent {
        return LPMotionEvent()
    }
}
