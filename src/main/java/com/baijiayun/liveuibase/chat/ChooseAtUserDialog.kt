/*
 * Shows a bottom-anchored dialog that lists room users so one can be picked for an @ mention. A
 * ChatUsersPresenter backs the ChatUserAdapter. The dialog loads a first page when its view is
 * created, asks for more pages as the list scrolls near its end, and runs name searches from the
 * keyboard's search action. A tapped user is published on the router's chooseAtUser value, and
 * then the dialog closes.
 */
package com.baijiayun.liveuibase.chat

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.chat.privatechat.ChatUserAdapter
import com.baijiayun.liveuibase.chat.privatechat.ChatUsersContract
import com.baijiayun.liveuibase.chat.privatechat.ChatUsersPresenter
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentChooseAtuserBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager

class ChooseAtUserDialog : BaseDialogFragment(), ChatUsersContract.View {

    /**
     * Bound lazily from contentView, so it must not be read before the base class has inflated the
     * layout.
     */
    private val binding by lazy { BjyBaseFragmentChooseAtuserBinding.bind(contentView) }
    private val presenter by lazy { ChatUsersPresenter(this, true) }
    private val adapter by lazy { ChatUserAdapter(context, presenter) }
    /**
     * Both positions are refreshed from the layout manager on each scroll-state change and are
     * read only by the paging check there.
     */
    private var totalItemCount = 0
    private var lastVisibleItem = 0
    /**
     * Rows from the end at which the next page is requested: with 40 items loaded and row 35 the
     * last one visible, 40 <= 35 + 5 triggers loadMore.
     */
    private val visibleThreshold = 5

    override fun getLayoutId() = R.layout.bjy_base_fragment_choose_atuser

    @SuppressLint("NotifyDataSetChanged")
    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {

    }

    override fun setPresenter(presenter: ChatUsersContract.Presenter?) {
        setBasePresenter(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires the host activity to be a non-null LiveRoomBaseActivity; otherwise the cast or
        // the !! throws.
        val router = (activity as LiveRoomBaseActivity?)!!.routerListener
        if (router.isLiveEE) {
            binding.titleContainer.visibility = View.VISIBLE
            binding.dialogTitleTv.setText(R.string.bjy_base_choose_you_want_at)
            binding.dialogCloseContainer.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
        hideTitleBar()
        // The router is given to the presenter before the first page is requested and before
        // subscribing; setWindowParams later reads it back from the presenter.
        presenter.router = router
        presenter.loadMore()
        setPresenter(presenter)
        presenter.subscribe()

        // The chosen user leaves this dialog only through the router's chooseAtUser value.
        adapter.setItemClickListener { _, model1, _ ->
            router.chooseAtUser.value = model1
            dismissAllowingStateLoss()
        }

        binding.recyclerView.layoutManager =
            LinearLayoutWrapManager(activity)
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // This runs on scroll-state changes, such as dragging starting or the list
                // settling, not on every scrolled pixel.
                totalItemCount = manager.itemCount
                lastVisibleItem = manager.findLastVisibleItemPosition()
                // Load the next page once the list is scrolled close to its end
                if (!presenter.isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    presenter.loadMore()
                }
            }
        })

        binding.userSearchContainer.background = DrawableBuilder()
            .solidColor(ContextCompat.getColor(view.context, R.color.base_main_color_layer_10))
            .cornerRadius(view.context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .build()

        // Clearing the text makes the watcher below hide this clear icon again.
        binding.closeIv.setOnClickListener { binding.userSearchEt.setText("") }

        // A search runs only on the keyboard's search action, not while typing. Returning false
        // leaves the event unconsumed, so the editor's default action handling still runs.
        binding.userSearchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.searchByName(binding.userSearchEt.text.toString())
                // Throws if the dialog is no longer attached to an activity.
                val manager:InputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (manager.isActive) {
                    manager.hideSoftInputFromWindow(binding.userSearchEt.windowToken, 0)
                }
            }

            return@setOnEditorActionListener false
        }

        binding.userSearchEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon shows only while the field holds text, and is hidden for both
                // null and empty text.
                binding.closeIv.visibility = if (!s.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    override fun showPrivateChatLabel(chatName: String?) {

    }

    override fun privateChatUserChanged(isEmpty: Boolean) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        // In LiveEE the dialog's height is the screen height minus the main video height, so that
        // strip stays uncovered above the bottom-anchored dialog; otherwise the height is a fixed
        // 228 dp.
        if (presenter.router.isLiveEE) {
            windowParams.height =
                DisplayUtils.getScreenHeightPixels(context!!) - context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_ee_main_video_height)
        } else {
            windowParams.height = getDp(228)
        }
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM
        windowParams.windowAnimations = R.style.BJYBaseSendMsgDialogAnim
    }
}
