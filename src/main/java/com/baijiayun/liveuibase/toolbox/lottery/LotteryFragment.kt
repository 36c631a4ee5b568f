/*
 * Shows the lottery result panel of a live room and, for a winner, collects name, phone and
 * address and sends them back. A single status field drives the page: onViewCreated picks the
 * first state from the model passed in through setResultModel, the submit button's click handler
 * moves between states, and switchStatePage rebuilds the content area, icons and D-pad focus
 * routes for the current state. Closing goes through closePage, which dismisses at once in the
 * empty and done states and asks for confirmation while the form or list is showing. A pending
 * submission is held so it can be disposed when the view goes away.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.kt.isMobileNumber
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.baijiayun.liveuibase.widgets.focus.FocusConstraintLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LotteryFragment : BasePadFragment() {
    /**
     * Must be set through setResultModel before onViewCreated runs, because the winner check and
     * both winner lists read it only there and in switchStatePage; left null, the page behaves as
     * if nobody won.
     */
    private var lpLotteryResultModel: LPLotteryResultModel? = null

    /**
     * Four page states: EMPTY for a user who did not win, EDIT for the winner's contact form, LIST
     * for the winner list opened from the form, and DONE for the final result. Only the submit
     * click handler, the tvWinList click, onViewCreated and a successful submit change the status.
     */
    private var STATE_EMPTY: Int = 0
    private val STATE_EDIT: Int = 1
    private val STATE_LIST: Int = 2
    private val STATE_DONE: Int = 3

    private var status: Int = STATE_EMPTY

    /**
     * editLayout and listLayout are inflated only on the winner path and stay null otherwise, so
     * the null-safe calls on them in switchStatePage do nothing for non-winners. After DONE clears
     * the content area they still point at the detached views.
     */
    private var editLayout: View? = null
    private var listLayout: View? = null
    /**
     * Held so onDestroyView can dispose an in-flight submission and keep its success callback from
     * touching a view that no longer exists.
     */
    private var submitDisposable: Disposable? = null


    /**
     * Full-size params pinned to all four parent edges and shared by the content pages. Because
     * addView attaches the instance to the child, the list page gets a copy when it is added
     * beside the form; the later direct reuses come only after removeAllViews has detached the
     * earlier holder.
     */
    private val contentLayoutParams by lazy {
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    /**
     * Validates the form and writes a warning under each bad field, returning true only when both
     * warning texts are empty. It never clears warnings itself; the text watchers do that on any
     * edit, so a field flagged on an earlier click stays invalid until the user types in it.
     * Example: an empty name and a phone that isMobileNumber rejects give two warnings and false.
     * The address is not checked. Fields are looked up from the whole view, so this works only
     * while the edit layout is attached, that is in EDIT.
     */
    private fun checkEditContent(): Boolean {
        val etUserName = requireView().findViewById<EditText>(R.id.etUserName)
        val etPhone = requireView().findViewById<EditText>(R.id.etPhone)
        val tvUserNameWarn = requireView().findViewById<TextView>(R.id.tvUserNameWarn)
        val tvPhoneWarn = requireView().findViewById<TextView>(R.id.tvPhoneWarn)

        if (etUserName.text.toString().isEmpty()) {
            tvUserNameWarn.text = getString(R.string.live_name_edit_tip)
        }
        if (etPhone.text.toString().isEmpty()) {
            tvPhoneWarn.text = getString(R.string.live_phone_edit_tip)
        } else if (!etPhone.text.toString().isMobileNumber()) {
            tvPhoneWarn.text = getString(R.string.live_edit_error_tip)
        }
        return tvPhoneWarn.text.toString().isEmpty() && tvUserNameWarn.text.toString().isEmpty()
    }

    override fun isFocusable(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_fragment_lottery
    }

    /**
     * Empty and done states dismiss the lottery through the router view model right away; in EDIT
     * or LIST unsent contact details would be lost, so a confirmation dialog with focus on the
     * cancel button comes first.
     */
    private fun closePage() {
        if (status == STATE_EMPTY || status == STATE_DONE) {
            getRouterViewModel().actionDismissLottery.value = Unit
        } else if (status == STATE_EDIT || status == STATE_LIST) {
            ThemeMaterialDialogBuilder(requireContext())
                .content(getString(R.string.live_close_not_edit_warn))
                .positiveText(getString(R.string.live_confirm))
                .negativeText(getString(R.string.base_cancel))
                .negativeFocus(true)
                .negativeColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_dialog_negative_text_color
                    )
                )
                .onPositive { materialDialog, _ ->
                    materialDialog.dismiss()
                    // Dismissal is a signal on the shared router view model; whatever observes
                    // actionDismissLottery removes the panel.
                    getRouterViewModel().actionDismissLottery.value = Unit
                }
                .onNegative { materialDialog, _ ->
                    materialDialog.dismiss()
                }
                .canceledOnTouchOutside(true)
                .build()
                .show()
        }
    }

    /**
     * Two-step back for D-pad use: while focus sits on a child such as an input, the first back
     * press pulls focus up to the root view, and only a back press with the root focused closes
     * the page.
     */
    override fun handleBackKey() {
        super.handleBackKey()
        if (this.view?.isFocused == true) {
            closePage()
        } else {
            this.view?.requestFocus()
        }
    }

    /**
     * Key listener for the children: on key down, a keyCode that maps to BACK in
     * BaseWindow.KEY_EVENT_ACTIONS goes to handleBackKey and is consumed. Every other key, and
     * every key up, returns false so the view's default handling such as typing or focus moves
     * still runs.
     */
    private fun handleChildKeyEvent(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val keyEventSymbolize = BaseWindow.KEY_EVENT_ACTIONS.get(keyCode)
            if (keyEventSymbolize != null) {
                when (keyEventSymbolize) {
                    BaseWindow.KeyEventSymbolize.BACK -> {
                        handleBackKey()
                        return true
                    }
                    else -> {
                    }
                }
            }
        }
        return false
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Consumes touches that reach the root so they don't fall through to whatever lies beneath
        // the panel.
        view.setOnTouchListener { _, _ -> true }
        view.requestFocus(View.FOCUS_FORWARD)
        view.background = getCommonFocusableDrawable(0)
        // On TV the close icon is hidden and back closes the page instead; on touch devices the
        // submit button is made unfocusable so a single tap clicks it rather than first taking
        // focus.
        if (getRouterViewModel().isTvMode) {
            requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
        } else {
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).isFocusableInTouchMode = false
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).isFocusable = false
        }

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            closePage()
        }
        // Together with the tvWinList click, this is where the user drives state: EMPTY goes to
        // DONE to show who won, DONE dismisses, EDIT submits only after validation passes, and
        // LIST returns to the form.
        requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).setOnClickListener {
            if (status == STATE_EMPTY) {
                status = STATE_DONE
                switchStatePage()
            } else if (status == STATE_DONE) {
                getRouterViewModel().actionDismissLottery.value = Unit
            } else if (status == STATE_EDIT) {
                if (checkEditContent()) {
                    submit()
                }
            } else if (status == STATE_LIST) {
                status = STATE_EDIT
                switchStatePage()
            }
        }
        // The winner test compares the current user's number with each hit; return@let leaves the
        // let block, ending the loop at the first match.
        var hasWin = false
        lpLotteryResultModel?.let { lotteryResult ->
            lotteryResult.hitList.forEach {
                if (getRouterViewModel().liveRoom.currentUser?.number == it.number) {
                    hasWin = true
                    return@let
                }
            }
        }
        if (!hasWin) {
            status = STATE_EMPTY
            switchStatePage()
        } else {
            // winner
            // 编辑页面
            editLayout = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_content_edit, requireView().findViewById(R.id.lotteryContentLayout), false)
            // The form is added with the shared params; its watchers clear the warnings that
            // checkEditContent sets.
            requireView().findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(editLayout, contentLayoutParams)
            editLayout?.let {
                it.findViewById<EditText>(R.id.etPhone).addTextChangedListener(phoneWatcher)
                it.findViewById<EditText>(R.id.etUserName).addTextChangedListener(nameWatcher)
                it.findViewById<TextView>(R.id.tvWinList).setOnClickListener {
                    status = STATE_LIST
                    switchStatePage()
                }
                // Only in TV mode does the link get a focus drawable, since that is where it is
                // reached by D-pad.
                it.findViewById<TextView>(R.id.tvWinList).background = if (getRouterViewModel().isTvMode) getCommonFocusableDrawable(0) else null
            }

            // 列表页面
            listLayout = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_content, requireView().findViewById(R.id.lotteryContentLayout), false)
            // Both winner pages live in the content area at once; switchStatePage toggles
            // visibility and bringToFront to show one of them.
            requireView().findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(listLayout, ConstraintLayout.LayoutParams(contentLayoutParams))
            // One row per hit, each showing the winner's name beside the same lottery name.
            lpLotteryResultModel?.let { result ->
                result.hitList.forEach { hitListModel ->
                    val item = View.inflate(context, R.layout.bjy_item_lottery, null)
                    item.findViewById<TextView>(R.id.tvUserName).text = hitListModel.name
                    item.findViewById<TextView>(R.id.tvGiftName).text = result.lotteryName
                    listLayout?.findViewById<LinearLayout>(R.id.llContainer)?.addView(item)
                }
            }
            listLayout?.findViewById<TextView>(R.id.tvLotteryTip)?.text = getString(R.string.live_lottery_bless_edit_tip)
            // A winner always starts on the form.
            status = STATE_EDIT
            switchStatePage()
        }

    }

    /**
     * Applies the current status to the screen. It runs on every state change, so everything it
     * sets (focus ids, listeners, images) is reassigned each time; setOnKeyListener replaces the
     * listener rather than adding one, so repeated calls don't stack.
     */
    private fun switchStatePage() {
        if (status == STATE_EDIT) {
            editLayout?.let {
                it.visibility = View.VISIBLE
                it.bringToFront()
                it.requestFocus(View.FOCUS_FORWARD)
                // Focus ids that point at the view itself keep a D-pad press in that direction
                // from leaving the form: up or left on etUserName stays put, right from any input
                // jumps to tvWinList, and down from etAddress or tvWinList reaches btnSubmit.
                it.findViewById<EditText>(R.id.etUserName).nextFocusUpId = it.findViewById<EditText>(R.id.etUserName).id
                it.findViewById<EditText>(R.id.etUserName).nextFocusLeftId = it.findViewById<EditText>(R.id.etUserName).id
                it.findViewById<EditText>(R.id.etUserName).nextFocusRightId = it.findViewById<TextView>(R.id.tvWinList).id

                it.findViewById<EditText>(R.id.etPhone).nextFocusLeftId = it.findViewById<EditText>(R.id.etPhone).id
                it.findViewById<EditText>(R.id.etPhone).nextFocusRightId = it.findViewById<TextView>(R.id.tvWinList).id

                it.findViewById<EditText>(R.id.etAddress).nextFocusLeftId = it.findViewById<EditText>(R.id.etAddress).id
                it.findViewById<EditText>(R.id.etAddress).nextFocusRightId = it.findViewById<TextView>(R.id.tvWinList).id

                it.findViewById<TextView>(R.id.tvWinList).nextFocusLeftId = it.findViewById<TextView>(R.id.tvWinList).id
                it.findViewById<TextView>(R.id.tvWinList).nextFocusRightId = it.findViewById<TextView>(R.id.tvWinList).id
                it.findViewById<TextView>(R.id.tvWinList).nextFocusUpId = it.findViewById<EditText>(R.id.etAddress).id

                it.findViewById<EditText>(R.id.etUserName).setOnKeyListener { v: View, keyCode: Int, event: KeyEvent -> this.handleChildKeyEvent(v, keyCode, event) }
                it.findViewById<EditText>(R.id.etPhone).setOnKeyListener { v: View, keyCode: Int, event: KeyEvent -> this.handleChildKeyEvent(v, keyCode, event) }
                it.findViewById<EditText>(R.id.etAddress).setOnKeyListener { v: View, keyCode: Int, event: KeyEvent -> this.handleChildKeyEvent(v, keyCode, event) }
                it.findViewById<TextView>(R.id.tvWinList).setOnKeyListener { v: View, keyCode: Int, event: KeyEvent -> this.handleChildKeyEvent(v, keyCode, event) }
            }
            editLayout?.findViewById<EditText>(R.id.etAddress)?.nextFocusDownId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            editLayout?.findViewById<TextView>(R.id.tvWinList)?.nextFocusDownId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id

            // From the button, up returns to etAddress and right goes to tvWinList, while down and
            // left stay on the button.
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusUpId = editLayout?.findViewById<EditText>(R.id.etAddress)?.id ?: 0
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusDownId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusLeftId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusRightId = editLayout?.findViewById<TextView>(R.id.tvWinList)?.id ?: 0

            // The list page is hidden rather than removed, so LIST can show it again without
            // rebuilding it.
            listLayout?.visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_submit)
        } else if (status == STATE_LIST) {
            listLayout?.visibility = View.VISIBLE
            listLayout?.bringToFront()
            editLayout?.visibility = View.GONE
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).requestFocus()
            // In LIST the button is the only focus target, so every direction points back to it.
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusUpId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusDownId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusLeftId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusRightId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id

            requireView().findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_edit_info)
            requireView().findViewById<ImageView>(R.id.ivLotteryHeader).setImageResource(R.drawable.bjy_ic_lottery_result)
        } else if (status == STATE_DONE) {
            // 提交编辑，或查看列表完成
            val winCount = lpLotteryResultModel?.hitList?.size ?: 0
            // DONE clears both winner pages. winCount counts the whole hit list, not whether this
            // user won, so a non-winner arriving from EMPTY still sees the list when anyone won,
            // and sees the no-result text when hitList is empty or the model is null.
            requireView().findViewById<ConstraintLayout>(R.id.lotteryContentLayout).removeAllViews()

            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusUpId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusDownId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusLeftId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusRightId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id

            if (winCount > 0) {
                // 获奖者查看中奖列表
                val siteView = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_content, requireView().findViewById(R.id.lotteryContentLayout), false)
                // Reusing the shared params works here because removeAllViews has just detached
                // the edit page that held them.
                requireView().findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(siteView, contentLayoutParams)
                lpLotteryResultModel?.let { winer ->
                    winer.hitList.forEach {
                        val item = View.inflate(context, R.layout.bjy_item_lottery, null)
                        item.findViewById<TextView>(R.id.tvUserName).text = it.name
                        item.findViewById<TextView>(R.id.tvGiftName).text = winer.lotteryName
                        siteView.findViewById<LinearLayout>(R.id.llContainer).addView(item)
                    }
                }
                siteView.findViewById<TextView>(R.id.tvLotteryTip).text = getString(R.string.live_lottery_bless_edit_finish_tip)
            } else {
                // 查看中奖结果 无获奖 提示结果
                val siteView = TextView(context)
                siteView.textSize = 12f
                siteView.text = getString(R.string.live_lottery_no_result)
                siteView.setTextColor(ContextCompat.getColor(requireContext(), R.color.live_lottery_text_color))
                // A local WRAP_CONTENT set shadows the shared full-size params so the no-result
                // text sits centered instead of filling the area.
                val contentLayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                contentLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                contentLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                contentLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                contentLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                requireView().findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(siteView, contentLayoutParams)

                val glories2 = TextView(context)
                glories2.textSize = 12f
                glories2.text = getString(R.string.live_lottery_bless_edit_finish_tip)
                glories2.gravity = Gravity.CENTER
                glories2.setTextColor(ContextCompat.getColor(requireContext(), R.color.live_lottery_text_color))
                val glories2LayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                glories2LayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                glories2LayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                glories2LayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // The tip is pinned to the top with a 16 dp margin, above the centered no-result
                // text.
                glories2LayoutParams.topMargin = getDp(16)
                requireView().findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(glories2, glories2LayoutParams)
            }

            requireView().findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_finish)
            requireView().findViewById<ImageView>(R.id.ivLotteryHeader).setImageResource(R.drawable.bjy_ic_lottery_result)
        } else if (status == STATE_EMPTY) {
            // 未中奖结果提示
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusUpId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusDownId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusLeftId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
            requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusRightId = requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).id

            requireView().findViewById<ImageView>(R.id.ivLotteryHeader).setImageResource(R.drawable.bjy_ic_so_sorry)
            requireView().findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_result)

            // The empty page uses a shorter container of getDp(235) and offsets the header and
            // close icon from it: their bottom margins become getDp(235) minus getDp(38) and minus
            // getDp(16), about the size of 197 and 219 dp. Moving on to DONE does not restore this
            // height.
            val layoutHeight = getDp(235)
            requireView().findViewById<ConstraintLayout>(R.id.layoutContainer).layoutParams.height = layoutHeight
            (requireView().findViewById<ImageView>(R.id.ivLotteryHeader).layoutParams as ConstraintLayout.LayoutParams).bottomMargin = layoutHeight - getDp(38)
            (requireView().findViewById<ImageView>(R.id.ivClose).layoutParams as ConstraintLayout.LayoutParams).bottomMargin = layoutHeight - getDp(16)

            val siteView = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_empty, requireView().findViewById(R.id.lotteryContentLayout), false)
            // The inflate above passes the content layout only to get fitting layout params; with
            // attachToRoot false, nothing is attached until this addView.
            requireView().findViewById<ConstraintLayout>(R.id.lotteryContentLayout).removeAllViews()
            requireView().findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(siteView, contentLayoutParams)
        }

        // Set in every state so a back press on the button also goes through handleChildKeyEvent.
        requireView().findViewById<FocusConstraintLayout>(R.id.btnSubmit).setOnKeyListener { v: View, keyCode: Int, event: KeyEvent -> this.handleChildKeyEvent(v, keyCode, event) }
    }

    /**
     * Sends the lottery's beginTime with the three form values. Results are observed on the main
     * thread because the success path calls switchStatePage, which touches views. On success the
     * page moves to DONE; the error handler does nothing, so status stays EDIT and another click
     * on the button submits again.
     */
    private fun submit() {
        val etUserName = requireView().findViewById<EditText>(R.id.etUserName)
        val etPhone = requireView().findViewById<EditText>(R.id.etPhone)
        lpLotteryResultModel?.let {
            val etAddress = requireView().findViewById<EditText>(R.id.etAddress)
            submitDisposable = getRouterViewModel().liveRoom.toolBoxVM
                .sendLotteryResult(it.beginTime, etUserName.text.toString(), etPhone.text.toString(), etAddress.text.toString())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ _ ->
                    status = STATE_DONE
                    switchStatePage()
                }, { })
        }
    }

    /**
     * Clearing the warning on each keystroke is what lets checkEditContent pass again after a
     * field was flagged.
     */
    private val nameWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            requireView().findViewById<TextView>(R.id.tvUserNameWarn)?.text = ""
        }
    }

    private val phoneWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            requireView().findViewById<TextView>(R.id.tvPhoneWarn)?.text = ""
        }
    }

    /**
     * Call before the fragment's view is created; onViewCreated reads this model once to pick the
     * winner or empty path.
     */
    fun setResultModel(lpLotteryResultModel: LPLotteryResultModel) {
        this.lpLotteryResultModel = lpLotteryResultModel
    }

    override fun onDestroyView() {
        // Disposed before super so the subscriber cannot call switchStatePage during teardown.
        submitDisposable?.dispose()
        submitDisposable = null
        super.onDestroyView()
        requireView().findViewById<EditText>(R.id.etPhone)?.removeTextChangedListener(phoneWatcher)
        requireView().findViewById<EditText>(R.id.etUserName)?.removeTextChangedListener(nameWatcher)
    }
}
