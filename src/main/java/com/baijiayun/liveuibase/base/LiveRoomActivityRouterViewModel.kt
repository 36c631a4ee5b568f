/*
 * Factory object that returns a new RouterViewModel on each call.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.viewmodel.RouterViewModel

object LiveRoomActivityRouterViewModel : () -> RouterViewModel {
    override fun invoke(): RouterViewModel {
        return RouterViewModel()
    }
}
