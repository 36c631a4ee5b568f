package com.baijiayun.videoplayer.ui.videoplayer

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.baijiayun.livebase.base.BaseFragment
import com.baijiayun.livebase.widgets.BaseMessageSendFragment
import com.baijiayun.playback.bean.models.LPCommentDataModel
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbItemCommentBinding
import com.baijiayun.videoplayer.ui.widget.VideoMessageSendFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout

class CommentFragment : BaseFragment(), CommentContract.View {
    private var presenter: CommentContract.Presenter? = null
    private var commentAdapter: CommentAdapter? = null
    private var messageSendFragment: VideoMessageSendFragment? = null

    override fun getViewContext(): Context? {
        return context
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_pb_fragment_comment
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        presenter?.let {
            commentAdapter = CommentAdapter(context, it)
            (`$`.id(R.id.comment_recycler).view() as RecyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = commentAdapter
            }
        }
        updateView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        messageSendFragment?.dismissAllowingStateLoss()
        messageSendFragment = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        `$`.id(R.id.open_comment_tv).clicked {
            if (presenter == null) {
                return@clicked
            }
            if (this.messageSendFragment == null) {
                messageSendFragment = VideoMessageSendFragment.newInstance()
            }
            val messageSendFragment = this.messageSendFragment
            if (messageSendFragment != null) {
                messageSendFragment.setCallback(object : BaseMessageSendFragment.Callback {
                    override fun sendMessage(msg: String) {
                        presenter?.sendComment(msg)
                    }
                })
                messageSendFragment.setEmojiList(presenter?.expressions)
                showDialogFragment(messageSendFragment)
            }
        }


        `$`.id(R.id.open_comment_expression_iv).clicked {
            if (presenter == null) {
                return@clicked
            }
            if (this.messageSendFragment == null) {
                messageSendFragment = VideoMessageSendFragment.newInstance(true)
            }
            val messageSendFragment = this.messageSendFragment
            if (messageSendFragment != null) {
                messageSendFragment.setCallback(object : BaseMessageSendFragment.Callback {
                    override fun sendMessage(msg: String) {
                        presenter?.sendComment(msg)
                    }
                })
                messageSendFragment.setEmojiList(presenter?.expressions)
                showDialogFragment(messageSendFragment)
            }
        }

        val refreshLayout = `$`.id(R.id.refreshLayout).view() as RefreshLayout

        refreshLayout.setOnRefreshListener {
            refreshLayout.setNoMoreData(false)
            presenter?.refreshComments()
            refreshLayout.finishRefresh()
        }

        refreshLayout.setOnLoadMoreListener {
            presenter?.loadMoreComments()
            refreshLayout.finishLoadMore()
            if (presenter?.hasMore() == false) {
                refreshLayout.setNoMoreData(true)
            }
        }
    }

    override fun showMessage(message: String?) {
        showToast(message)
    }

    override fun updateDelete(position: Int) {
        commentAdapter?.notifyDataSetChanged()
    }

    override fun updateLike(position: Int) {
        commentAdapter?.notifyItemChanged(position)
    }

    override fun updateList() {
        presenter?.let {
            if (it.getComments().size == 0) {
                `$`.id(R.id.comment_recycler).visibility(View.GONE)
                `$`.id(R.id.comment_empty_iv).visibility(View.VISIBLE)
                `$`.id(R.id.comment_empty_tv).visibility(View.VISIBLE)
            } else {
                `$`.id(R.id.comment_recycler).visibility(View.VISIBLE)
                `$`.id(R.id.comment_empty_iv).visibility(View.GONE)
                `$`.id(R.id.comment_empty_tv).visibility(View.GONE)
            }
            commentAdapter?.notifyDataSetChanged()
        }
    }

    override fun updateView() {
        val layout = `$`.id(R.id.refreshLayout).view() as RefreshLayout
        layout.setNoMoreData(presenter?.hasMore() == false)
    }

    override fun setPresenter(presenter: CommentContract.Presenter) {
        setBasePresenter(presenter)
        this.presenter = presenter
    }

    private class CommentAdapter(val context: Context?, val presenter: CommentContract.Presenter) : RecyclerView.Adapter<CommentAdapter.ViewHolder>() {

        private fun showDeleteTipDialog(commentId: String, position: Int) {
            context?.let {
                val builder = AlertDialog.Builder(context)
                builder.setTitle("确定删除吗？")
                builder.setCancelable(true)
                builder.setPositiveButton("确定") { dialog, _ ->
                    presenter.deleteComment(commentId, position)
                    dialog.dismiss()
                }

                builder.setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }

                val dialog = builder.create()
                dialog.show()
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(it, R.color.pb_live_red))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(it, R.color.pb_live_red))
            }
        }

        override fun getItemCount(): Int {
            return presenter.getComments().size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val commentItemModel = presenter.getComments()[position]
            val binding = holder.binding
            if (TextUtils.isEmpty(commentItemModel.avatar)) {
                binding.itemCommentAvatarIv.setImageResource(R.drawable.bjy_icon_item_comment_default_avatar)
            } else {
                Glide.with(binding.itemCommentAvatarIv.context)
                        .load(commentItemModel.avatar)
                        .into(binding.itemCommentAvatarIv)
            }

            val spannableStringBuilder = SpannableStringBuilder()
            if (position == 0 && commentItemModel.isTop) {
                val drawable = ContextCompat.getDrawable(binding.itemCommentContentTv.context, R.drawable.bjy_icon_item_comment_top)

                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    // placeholder text that the pinned icon is drawn over
                    spannableStringBuilder.append("top ")
                    spannableStringBuilder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, spannableStringBuilder.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            val startIndex = spannableStringBuilder.length
            spannableStringBuilder.append(commentItemModel.name).append("：")

            spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#FF1E5EFF")), startIndex, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(commentItemModel.comment)
            binding.itemCommentContentTv.text = spannableStringBuilder
            binding.itemCommentTimeTv.text = commentItemModel.updateTime

            if (commentItemModel.isLike) {
                binding.itemCommentLikeIv.setImageResource(R.drawable.bjy_icon_item_comment_like_blue)
            } else {
                binding.itemCommentLikeIv.setImageResource(R.drawable.bjy_icon_item_comment_like)
            }

            binding.itemCommentLikeIv.setOnClickListener {
                presenter.likeComment(commentItemModel.id, !commentItemModel.isLike, position)
            }

            binding.itemCommentDeleteIv.setOnClickListener {
                showDeleteTipDialog(commentItemModel.id, position)
            }
            binding.itemCommentDeleteIv.visibility = if (commentItemModel.currentUserComment) View.VISIBLE else View.GONE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.bjy_pb_item_comment, parent, false)
            return ViewHolder(BjyPbItemCommentBinding.bind(view))
        }

        data class ViewHolder(val binding: BjyPbItemCommentBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {

        fun newInstance(): CommentFragment {
            return CommentFragment()
        }
    }

    private fun closeExistSameDialog(fragment: DialogFragment) {
        val exitsFragment = childFragmentManager.findFragmentByTag(fragment.javaClass.simpleName)
        if (exitsFragment is DialogFragment) {
            (exitsFragment as DialogFragment).dismissAllowingStateLoss()
        }
    }

    private fun showDialogFragment(fragment: DialogFragment): Boolean {
        closeExistSameDialog(fragment)
        try {
            fragment.show(childFragmentManager, fragment.javaClass.simpleName)
            childFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }
}
