/*
 * Keeps a question-and-answer list for a live room in step with the server by pulling pages
 * through the room's toolbox and folding pushed publish and send events into one sorted local
 * list. loadMoreQuestions stores the status mask and the isSelf flag, then sends a page request.
 * Responses come back only through the streams set up in subscribe, and they are filtered by the
 * current tab, the stored mask and whether the user is an admin. Every change to the list
 * recomputes total, maxPage and page and then posts the list to questionList. The publish, save
 * and unpublish methods only send requests; the list changes when the matching pushed events
 * arrive.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPQuestionCategoryModel
import com.baijiayun.livecore.models.LPQuestionPubTriggerModel
import com.baijiayun.livecore.models.LPQuestionPullListItem
import com.baijiayun.livecore.models.LPQuestionPullReqModel
import com.baijiayun.livecore.models.LPQuestionPullResItem
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

class QAViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {
    /**
     * Resolved on first use, so routerViewModel must already hold a room by then.
     */
    private val liveRoom: LiveRoom by lazy { routerViewModel.liveRoom }

    /**
     * Each post hands observers the allQuestions instance itself, so later edits to allQuestions
     * show through the posted value.
     */
    val questionList = MutableLiveData<List<LPQuestionPullResItem>>()

    /**
     * Fires each time a pull response carries a null or empty list.
     */
    val notifyLoadEmpty = MutableLiveData<Unit>()

    /**
     * Read by every stream filter and by getTotal, so changing it affects how later events are
     * filtered and counted.
     */
    var tabStatus = RouterViewModel.QATabStatus.AllStatus

    private val allQuestions = ArrayList<LPQuestionPullResItem>()

    /**
     * Bit mask tested with "and" against each question's status; loadMoreQuestions overwrites it,
     * and refreshQuestions reuses it.
     */
    private var status = QuestionStatus.QuestionPublished.status

    private var isSelf: Boolean = false

    var needScroll = false

    /**
     * Index of the next page to request; pages are fetched from the last one back toward 0, and a
     * value below 0 means nothing is left to load.
     */
    private var page = 0

    /**
     * -1 means the page count is still unknown until the first pull response arrives.
     */
    private var maxPage = -1

    private val PAGE_COUNT = 10

    /**
     * Set only by pushed publish events for non-admin users; pull and send results clear it.
     */
    var showNewReminder = false

    private var total = 0

    /**
     * Rounds up: 25 gives 3, 20 gives 2, and 0 gives 0.
     */
    private fun getPageCeil(total: Int) =
            if (total % PAGE_COUNT != 0) total / PAGE_COUNT + 1 else total / PAGE_COUNT

    /**
     * Appends the current user's reply to the first item whose id matches and returns that item,
     * or null when none matches; it changes the item in place without posting questionList.
     */
    private fun getReplyItem(
            questionId: String,
            content: String,
            list: ArrayList<LPQuestionPullResItem>
    ): LPQuestionPullResItem? {
        for (item in list) {
            if (item.id == questionId) {
                item.itemList.add(LPQuestionPullListItem().apply {
                    from = (liveRoom.currentUser as LPUserModel)
                    this.content = content
                })
                return item
            }
        }
        return null
    }

    /**
     * Counts the questions the current tab shows, for example total 30 and reply 12 give 18 on
     * ToAnswer.
     */
    private fun getTotal(model: LPQuestionCategoryModel) =
            when (tabStatus) {
                RouterViewModel.QATabStatus.ToAnswer -> model.total - model.reply
                RouterViewModel.QATabStatus.ToPublish -> model.replynopub
                RouterViewModel.QATabStatus.Published -> model.pub
                else -> model.total
            }

    fun generateQuestion(content: String): LPError? {
        return liveRoom.toolBoxVM.requestQuestionSend(content)
    }

    /**
     * Returns LPError(-1024) without sending anything when no page is left; otherwise it returns
     * the request's own result.
     */
    fun loadMoreQuestions(
            status: Int = 15,
            isSelf: Boolean = false
    ): LPError? {
        // Once maxPage is known, a page at or past it is out of range.
        if (page >= maxPage && maxPage != -1) {
            return LPError(-1024)
        }
        if (page < 0) {
            return LPError(-1024)
        }
        // Stored before the request so the response filters and refreshQuestions use the same mask
        // and flag.
        this.status = status
        this.isSelf = isSelf
        return liveRoom.toolBoxVM.requestQuestionPullReq(LPQuestionPullReqModel().apply {
            this.page = this@QAViewModel.page; this.countPerPage = PAGE_COUNT; this.status = status; this.isSelf =
                if (isSelf) 1 else 0
        })
    }

    /**
     * Marks the question as replied and published.
     */
    fun publishAnswer(questionId: String, content: String) {
        liveRoom.toolBoxVM.requestQuestionPub(
                LPQuestionPubTriggerModel(
                        questionId,
                        QuestionStatus.QuestionReplied.status or QuestionStatus.QuestionPublished.status,
                        content,
                        liveRoom.currentUser
                )
        )
    }

    /**
     * Sends the replied, unreplied and published bits together.
     */
    fun publishQuestion(questionId: String, content: String) {
        liveRoom.toolBoxVM.requestQuestionPub(
                LPQuestionPubTriggerModel(
                        questionId,
                        QuestionStatus.QuestionReplied.status
                                or QuestionStatus.QuestionUnReplied.status
                                or QuestionStatus.QuestionPublished.status,
                        content,
                        liveRoom.currentUser
                )
        )
    }

    /**
     * Resetting maxPage to -1 makes the next response count the pages again from scratch.
     */
    fun refreshQuestions() {
        page = 0
        maxPage = -1
        allQuestions.clear()
        loadMoreQuestions(status, isSelf)
    }

    /**
     * The local reply is added before the request is sent, so the item already holds it when the
     * publish event echoes back.
     */
    fun saveQuestion(questionId: String, content: String) {
        val item = getReplyItem(questionId, content, allQuestions)
        val status = QuestionStatus.QuestionReplied.status or QuestionStatus.QuestionUnPublished.status
        // An item that already has the published bit stays published, for example published or
        // replied becomes published and replied. A missing item, or one without that bit, gets
        // replied and unpublished.
        val question = LPQuestionPubTriggerModel(
                questionId,
                if (item != null && (item.status and QuestionStatus.QuestionPublished.status) != 0)
                    QuestionStatus.QuestionPublished.status or QuestionStatus.QuestionReplied.status
                else status,
                content, liveRoom.currentUser
        )
        liveRoom.toolBoxVM.requestQuestionPub(question)
    }

    @SuppressLint("CheckResult")
    override fun subscribe() {

        // Pull responses are filtered, trimmed for the tab and then merged; the first response is
        // used only to learn the page count.
        compositeDisposable.add(
                liveRoom.toolBoxVM.observableOfQuestionPullRes
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter {
                            // Admins keep a response whose status is 6 or 4, or any status when
                            // the tab is not ToPublish, and only if it shares a bit with the
                            // stored mask. Other users only need the isSelf flag to match.
                            if (liveRoom.isAdmin) {
                                (it.status == 6
                                        || it.status == 4
                                        || tabStatus != RouterViewModel.QATabStatus.ToPublish) && (it.status and status != 0)
                            } else {
                                it.isSelf == isSelf
                            }
                        }
                        // An empty page steps the page back and notifies the view
                        .filter { !it.list.isNullOrEmpty() || (if (page >= 0) page-- else Unit).let { false }.also { notifyLoadEmpty.setValue(Unit) } }
                        .map {
                            if (tabStatus == RouterViewModel.QATabStatus.ToPublish) {
                                val realList = ArrayList<LPQuestionPullResItem>()
                                it.list.forEach {
                                    if (it.status == 6
                                            || it.status == 4) {
                                        realList.add(it)
                                    }
                                }
                                it.list = realList
                            }
                            it
                        }
                        .subscribe {
                            // First response: with total 25 there are 3 pages, so the page-0 list
                            // is dropped and page 2 is requested instead.
                            if (maxPage == -1) {
                                total = getTotal(it.lpQuestionCategoryModel)
                                maxPage = getPageCeil(total)
                                if (maxPage > 1) {
                                    page = maxPage - 1
                                    loadMoreQuestions(status, isSelf)
                                } else {
                                    // With one page or fewer, the list is used as it is: 7
                                    // questions give maxPage 1 and page -1, which ends loading.
                                    allQuestions.addAll(it.list)
                                    allQuestions.sortWith(Comparator { first, second -> (first.lastTime - second.lastTime).toInt() })
                                    page = maxPage - 1 - getPageCeil(allQuestions.size)
                                    needScroll = false
                                    showNewReminder = false
                                    questionList.value = allQuestions
                                }
                            } else {
                                // Follow-up pages: after page 2 adds 5 questions, page becomes 3 -
                                // 1 - 1 = 1. After page 1 the list holds 15, so page becomes 0.
                                // After 25, page becomes -1.
                                allQuestions.addAll(it.list)
                                allQuestions.sortWith(Comparator { first, second -> (first.lastTime - second.lastTime).toInt() })
                                total = getTotal(it.lpQuestionCategoryModel)
                                maxPage = getPageCeil(total)
                                page = maxPage - 1 - getPageCeil(allQuestions.size)
                                needScroll = false
                                showNewReminder = false
                                questionList.value = allQuestions
                            }
                        }
        )

        // Pushed publish changes replace any entry with the same id. If the new status fails the
        // filters below, the entry stays out of the list.
        liveRoom.toolBoxVM.observableOfQuestionPub
                .filter { !compositeDisposable.isDisposed }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { it ->
                    val item = allQuestions.find { question -> question.id == it.id }
                    item?.let {
                        allQuestions.remove(item)
                    }
                    val qdata = LPQuestionPullResItem().apply {
                        lastTime = it.lastTime
                        id = it.id
                        status = it.status
                        if (!it.content.isNullOrEmpty()) {
                            itemList = it.content
                        } else {
                            itemList = item?.itemList ?: ArrayList()
                        }
                    }
                    // Admins use the same status rules as the pull filter.
                    if (liveRoom.isAdmin) {
                        if ((it.status and this.status) != 0
                                && when (it.status) {
                                    6 -> true
                                    4 -> true
                                    else -> tabStatus != RouterViewModel.QATabStatus.ToPublish
                                }
                        ) {
                            allQuestions.add(qdata)
                        }
                    } else {
                        // In self mode, only the current user's own questions are added, matched
                        // by user number.
                        if (isSelf) {
                            if (it.owner == routerViewModel.liveRoom.currentUser.number
                                    && (it.status and status) != 0) {
                                allQuestions.add(qdata)
                                showNewReminder = true
                            }
                        } else {
                            if ((it.status and status) != 0) {
                                allQuestions.add(qdata)
                                showNewReminder = true
                            }
                        }
                    }
                    allQuestions.sortWith(Comparator { first, second -> (first.lastTime - second.lastTime).toInt() })
                    // In self mode total keeps its last value and is not read from the event's
                    // category counts.
                    if (!isSelf) {
                        total = getTotal(it.categoryModel)
                    }
                    maxPage = getPageCeil(total)
                    // Works out the next page to request from how many questions are already held,
                    // as in the pull handler.
                    page = maxPage - 1 - getPageCeil(allQuestions.size)
                    needScroll = false
                    questionList.value = allQuestions
                }

        // New questions are filtered before observeOn, so these checks run on the thread that
        // emits them.
        liveRoom.toolBoxVM.observableOfQuestionSendRes
                .filter { !compositeDisposable.isDisposed }
                .filter {
                    // Same rules as the pull filter, except that self mode matches the sender's
                    // number to the current user.
                    when {
                        liveRoom.isAdmin -> {
                            when (it.status) {
                                6 -> true
                                4 -> true
                                else -> tabStatus != RouterViewModel.QATabStatus.ToPublish
                            } && (it.status and this.status) != 0
                        }
                        isSelf -> {
                            it.from.number == routerViewModel.liveRoom.currentUser.number &&
                                    (it.status and this.status) != 0
                        }
                        else -> (it.status and this.status) != 0
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    allQuestions.add(LPQuestionPullResItem().apply {
                        id = it.id
                        lastTime = it.lastTime
                        status = it.status
                        itemList = arrayListOf(
                                LPQuestionPullListItem().apply {
                                    content = it.content
                                    from = it.from
                                    time = it.time
                                }
                        )
                    })
                    allQuestions.sortWith(Comparator { first, second -> first.lastTime.toInt() - second.lastTime.toInt() })
                    total = getTotal(it.lpQuestionCategoryModel)
                    maxPage = getPageCeil(total)
                    page = maxPage - 1 - getPageCeil(allQuestions.size)
                    // Only non-admin users on the all-questions tab are asked to scroll to the new
                    // entry.
                    needScroll = !liveRoom.isAdmin && tabStatus == RouterViewModel.QATabStatus.AllStatus
                    showNewReminder = false
                    questionList.value = allQuestions
                }
    }

    /**
     * The request is built without content, and content is set only when the argument is not
     * blank.
     */
    fun unPublishQuestion(questionId: String, content: String = "") {
        liveRoom.toolBoxVM.requestQuestionPub(
                LPQuestionPubTriggerModel(
                        questionId,
                        QuestionStatus.QuestionReplied.status
                                or QuestionStatus.QuestionUnReplied.status
                                or QuestionStatus.QuestionUnPublished.status,
                        liveRoom.currentUser
                ).apply {
                    if (!content.isBlank()) {
                        this.content = content
                    }
                }
        )
    }
}
