/*
 * Keeps the filtered user list for a ChatUsersContract.View. Each emission of the online-user
 * observable rebuilds users from onlineUserVM.userList, leaving out oneself and any name that
 * lacks the keyword, then notifies the view. loadMore marks loading and asks for more users, and
 * the next rebuild clears the mark. Searches refilter the users already loaded.
 */
package com.baijiayun.liveuibase.chat.privatechat

import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The room's users other than oneself, for a private chat or a mention (isAt), narrowed by a
 * search of names; more come page by page.
 */
class ChatUsersPresenter(private val view: ChatUsersContract.View, private val isAt: Boolean) : ChatUsersContract.Presenter {
    /**
     * Must be set before subscribe, searchByName or loadMore, or the lateinit read throws.
     */
    lateinit var router: RouterViewModel
    var isLoading = false
        private set
    private var keyword = ""
    private val users = mutableListOf<IUserModel>()
    private var disposable: Disposable? = null

    override fun subscribe() {
        disposable = router.liveRoom.onlineUserVM.observableOfOnlineUser
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { refresh() }
    }

    private fun refresh() {
        isLoading = false
        val self = router.liveRoom.currentUser.userId
        users.clear()
        users.addAll(router.liveRoom.onlineUserVM.userList.filter {
            // The match ignores case: keyword "an" keeps "Ann" and "Dean", and an empty keyword
            // keeps everyone.
            it.userId != self && it.name.contains(keyword, ignoreCase = true)
        })
        view.notifyDataChanged()
        // Only the private-chat list reports the private-chat state; the mention list does not.
        if (!isAt) view.privateChatUserChanged(router.privateChatUser.value == null)
    }

    fun loadMore() {
        isLoading = true
        router.liveRoom.onlineUserVM.loadMoreUser()
    }

    fun searchByName(name: String) {
        // The search is trimmed, so "  Ann " searches for "Ann", and the list is refiltered at
        // once from the users already loaded.
        keyword = name.trim()
        refresh()
    }

    fun getCount() = users.size

    fun getUser(position: Int) = users[position]

    override fun unSubscribe() {
        disposable?.dispose()
    }

    override fun destroy() {
        unSubscribe()
    }
}
