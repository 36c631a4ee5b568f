/*
 * Flat-map helper that turns a list of forbidden-user models into an Observable emitting each
 * element in list order and then completing; an empty list completes at once.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPForbidUserModel
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object ForbidUserListToObservable : Function1<MutableList<LPForbidUserModel>, ObservableSource<out LPForbidUserModel>> {
    override fun invoke(it: MutableList<LPForbidUserModel>): ObservableSource<out LPForbidUserModel> {
        return Observable.fromIterable(it)
    }

}
