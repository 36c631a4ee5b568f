/*
 * Shows a room's graphic-live messages either as one row per message or as a three-column grid of
 * every image, sorted by createTime newest-first or oldest-first. Messages arrive from paged
 * requests through requestData, from new-message and delete-message streams, and after the host
 * avatar loads, and each of these paths ends in updateDataModel. updateDataModel HTML-decodes each
 * model once and redraws through updateOrderView or updateReverseOrderView, which reuse or replace
 * the adapter to match isLinear. updateViewHasDataOrNot switches between the list and the empty
 * placeholder and enables or disables load-more. onDestroyView disposes the subscriptions and
 * resets the toggles but keeps lpDataModel.
 */
package com.baijiayun.liveuibase.graphiclive

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.livebase.widgets.dialog.preview.PictureWatcherFragment
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveContentModel
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveDataModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentGraphicLiveBinding
import com.baijiayun.liveuibase.databinding.BjyBaseItemGridGraphicContentBinding
import com.baijiayun.liveuibase.databinding.BjyBaseItemLinearGraphicContentBinding
import com.google.android.flexbox.FlexboxLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale

/**
 * @description 图文直播页面
 */
class GraphicLiveFragment : BasePadFragment() {

    /**
     * Null before init and after onDestroyView; all later uses go through ?. so callbacks that
     * arrive without a view change nothing.
     */
    var binding: BjyBaseFragmentGraphicLiveBinding? = null

    /**
     * 当图文直播的多张图片以3 * 3形式显示时使用的适配器
     */
    inner class GraphicLiveGridAdapter(private val context: Context, private var list: List<String>)
        : RecyclerView.Adapter<GraphicLiveGridAdapter.GridViewHolder>() {

        inner class GridViewHolder(val binding: BjyBaseItemGridGraphicContentBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Inflates the single-image grid cell without attaching it, so the RecyclerView supplies
         * the parent layout params.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
            return GridViewHolder(BjyBaseItemGridGraphicContentBinding.bind(
                    LayoutInflater.from(context).inflate(R.layout.bjy_base_item_grid_graphic_content, parent, false)))
        }

        override fun getItemCount() = list.size

        /**
         * Replaces the whole URL list and redraws every cell; used when the grid adapter is
         * already attached, instead of building a new one.
         */
        fun setUrls(urls: List<String>) {
            list = urls
            notifyDataSetChanged()
        }

        /**
         * The click listener reads the adapter's current list when tapped and passes the bound
         * position, so the viewer pages through all grid images starting at the tapped one.
         */
        override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
            // 点击图片后展示大图
            holder.itemView.setOnClickListener {
                showDialogFragment(PictureWatcherFragment.newInstance(list, position, false))
            }
            Glide.with(context)
                    .load(list[position])
                    .into(holder.binding.itemGraphicIv)
        }
    }

    /**
     * 图文直播的图片以单个显示是使用的适配器
     */
    inner class GraphicLiveLinearAdapter(private val context: Context,
                                         private var hostNickname: String,
                                         private var hostAvatar: Drawable,
                                         private var list: List<LPGraphicLiveContentModel>)
        : RecyclerView.Adapter<GraphicLiveLinearAdapter.GraphicViewHolder>() {

        /**
         * Resolved once per adapter and used as both placeholder and error image for every
         * thumbnail in every row.
         */
        private val placeHolderDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.common_crop_image_placeholder)

        inner class GraphicViewHolder(val binding: BjyBaseItemLinearGraphicContentBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GraphicViewHolder {
            return GraphicViewHolder(
                    BjyBaseItemLinearGraphicContentBinding.bind(
                            LayoutInflater.from(context).inflate(R.layout.bjy_base_item_linear_graphic_content, parent, false)))
        }

        override fun getItemCount() = list.size

        /**
         * Swaps models, nickname and avatar together, then redraws every row, so a new host avatar
         * also reaches rows that are already bound.
         */
        fun setContentModels(models: List<LPGraphicLiveContentModel>, name: String, avatar: Drawable) {
            list = models
            hostNickname = name
            hostAvatar = avatar
            notifyDataSetChanged()
        }

        /**
         * Avatar and name are the same for every row; content is shown as already decoded by
         * updateDataModel, and createTime is shown unformatted.
         */
        override fun onBindViewHolder(holder: GraphicViewHolder, position: Int) {
            val model = list[position]

            holder.binding.itemPublisherAvatar.setImageDrawable(hostAvatar)
            holder.binding.itemPublisherName.text = hostNickname
            holder.binding.itemPublishTime.text = model.createTime
            holder.binding.itemPublishContent.text = model.content

            // 清空 Flexbox 布局
            holder.binding.flexboxLayout.removeAllViews()

            // A message without images leaves the flexbox empty, because the recycled holder's old
            // image views were removed just above.
            if (!model.imageUrls.isNullOrEmpty()) {
                // The index i serves both as the viewer's starting page and as the source of the
                // flexbox order.
                for (i in model.imageUrls.indices) {
                    // 每张图片单独加载一个图片布局
                    val item = LayoutInflater.from(context).inflate(R.layout.bjy_base_item_grid_graphic_content, null)

                    // Inflating with a null parent drops the XML root's layout params, so square
                    // params are supplied at addView below.
                    val iv = item as ImageFilterView

                    // 设置图片占位符
                    val options = RequestOptions()
                            .placeholder(placeHolderDrawable)
                            .error(placeHolderDrawable)

                    Glide.with(context)
                            .load(model.imageUrls[i])
                            .apply(options)
                            .into(iv)

                    // 点击图片后展示大图
                    iv.setOnClickListener {
                        // The viewer gets only this message's images, starting at the tapped one;
                        // for example, tapping the second image opens at index 1.
                        showDialogFragment(PictureWatcherFragment.newInstance(model.imageUrls, i, false))
                    }

                    // 设置图片顺序
                    val lp = FlexboxLayout.LayoutParams(
                            context.resources.getDimension(R.dimen.bjy_base_graphic_pic_side).toInt(),
                            context.resources.getDimension(R.dimen.bjy_base_graphic_pic_side).toInt()
                    )

                    // Integer division groups images in threes: i = 0..2 get order 1, 3..5 get
                    // order 2, 6..8 get order 3.
                    lp.order = i / 3 + 1
                    holder.binding.flexboxLayout.addView(iv, lp)
                }
            }
        }
    }

    // 消息总页数
    private var maxPage = 0

    // 是否逆序，默认值为true为逆序
    private var isReverseOrder = true

    // 是否是线性列表，默认是线性列表
    private var isLinear = true

    // 图文直播消息数据
    private var lpDataModel: LPGraphicLiveDataModel? = null

    // 已解码过 HTML 的消息
    private val decodedModels: MutableSet<LPGraphicLiveContentModel> =
            Collections.newSetFromMap(IdentityHashMap<LPGraphicLiveContentModel, Boolean>())
    /**
     * Starts as the bundled default avatar in init and is replaced by the host avatar bitmap once
     * Glide delivers it.
     */
    lateinit var defaultDrawable: Drawable

    /**
     * The three stream subscriptions are created in observeActions and disposed in onDestroyView.
     */
    var disposableOfConfigChange: Disposable? = null
    var disposableOfNewMessage: Disposable? = null
    var disposableOfDeleteMessage: Disposable? = null

    /**
     * Only the latest content request is kept; requestData disposes the previous one before
     * starting another.
     */
    private var disposeOfRequestContentList: Disposable? = null

    override fun getLayoutId() = R.layout.bjy_base_fragment_graphic_live

    /**
     * Binds the view, starts the avatar load, wires the two toggle buttons, draws whatever is
     * already in lpDataModel, then schedules the first request.
     */
    override fun init(view: View) {
        binding = BjyBaseFragmentGraphicLiveBinding.bind(view)
        // The !! throws if the avatar resource cannot be resolved.
        defaultDrawable = ContextCompat.getDrawable(getContextReference(), R.drawable.bjy_base_ic_live_default_avatar)!!

        // The avatar callback can arrive before or after the data, and it either requests data or
        // redraws, depending on whether any messages are loaded.
        updateAvatarDrawable()

        binding?.apply {
            // Draws the opposite order first, then flips the flag; for example, true draws
            // oldest-first and then sets the flag to false.
            sequenceIv.setOnClickListener {
                if (isReverseOrder) {
                    updateOrderView(lpDataModel?.list)
                } else {
                    updateReverseOrderView(lpDataModel?.list)
                }

                isReverseOrder = !isReverseOrder
            }

            // Sorts by the current order, then builds the opposite layout; for example, with
            // isLinear true the grid is built and isLinear becomes false. The !! and parse throw
            // on a createTime that is not in yyyy-MM-dd HH:mm:ss form.
            placeIv.setOnClickListener {
                val sortedList = if (isReverseOrder) lpDataModel?.list?.sortedByDescending { simpleDateFormat.parse(it.createTime)!!.time } else lpDataModel?.list?.sortedBy { simpleDateFormat.parse(it.createTime)!!.time }

                if (isLinear) {
                    updateGridImageView(sortedList)
                } else {
                    updateLinearGraphicView(sortedList)
                }

                isLinear = !isLinear
            }

            // On a recreated view, lpDataModel still holds earlier messages, so they are drawn
            // before any request returns; on first creation it is null and the empty placeholder
            // shows.
            if (isReverseOrder) {
                updateReverseOrderView(lpDataModel?.list)
            } else {
                updateOrderView(lpDataModel?.list)
            }

            // 加载消息
            graphicContentRecycler.post {
                // Posted, so the first request starts on a later main-thread pass, after init has
                // finished wiring the views.
                requestData()
            }

            // 设置回调，监听是否滑动到底部
            smartRefreshLayout.setEnableRefresh(false)
            // Does nothing while lpDataModel is null. Otherwise it walks backward through pages;
            // for example, if the first response reports page 5, successive load-mores request 4,
            // 3, 2 and 1.
            smartRefreshLayout.setOnLoadMoreListener {
                if (lpDataModel != null) {
                    val page = lpDataModel!!.page

                    // Page 1 is treated as the earliest page, so no request is sent.
                    if (page == 1) {
                        showToastMessage("无法加载更多")

                        smartRefreshLayout.finishLoadMore(false)
                    } else {
                        requestData(page - 1)
                    }

                    // Load-more stays disabled until updateViewHasDataOrNot enables it again after
                    // the next refresh of the list, or a failed request enables it for a retry.
                    // This prevents a second request while one is pending.
                    smartRefreshLayout.setEnableLoadMore(false)
                }
            }
        }
    }

    /**
     * 每粒度下一级列表对应的图列表
     */
    private fun getImageUrls(sortedList: List<LPGraphicLiveContentModel>): List<String> {
        // Flattens the image URLs in list order; for example, messages with images [a, b] and [c]
        // give [a, b, c].
        val urls = arrayListOf<String>()

        for (content in sortedList) {
            urls.addAll(content.imageUrls)
        }

        return urls
    }

    /**
     * 请求消息列表数据
     * @param page 当前要请求的页，默认是 0
     */
    private fun requestData(page: Int = 0) {
        // Disposing first means a slower earlier response cannot overwrite the state after a newer
        // request has started.
        disposeOfRequestContentList?.dispose()
        disposeOfRequestContentList = getRouterViewModel().getLiveRoom().liveEEVM.requestGraphicLiveData(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dataModel ->
                    binding?.smartRefreshLayout?.finishLoadMore(true)

                    // A page 0 response replaces the whole model, dropping previously appended
                    // pages and messages prepended since.
                    if (page == 0) {
                        maxPage = dataModel.page
                        updateDataModel(dataModel)
                    } else if (lpDataModel != null) {
                        // A later page only lowers the page marker and appends its messages; the
                        // redraw re-sorts by createTime, so append position does not affect what
                        // is shown.
                        lpDataModel!!.page = dataModel.page

                        if (lpDataModel!!.list == null) {
                            lpDataModel!!.list = arrayListOf()
                        }

                        lpDataModel!!.list.addAll(dataModel.list)

                        // The redraw goes through updateViewHasDataOrNot, which re-enables
                        // load-more when the list is non-empty.
                        updateDataModel(lpDataModel!!)
                    }
                }, {
                    it.printStackTrace()
                    showToastMessage("加载失败")
                    binding?.smartRefreshLayout?.finishLoadMore(false)
                    // Only a load-more request disabled load-more beforehand, so only that case
                    // turns it back on for a retry.
                    if (page != 0) {
                        binding?.smartRefreshLayout?.setEnableLoadMore(true)
                    }
                })
    }

    /**
     * 更新发布者的图片
     */
    private fun updateAvatarDrawable() {
        // On success the bitmap replaces defaultDrawable before the redraw; on failure the redraw
        // runs only when Glide passes no error drawable, and none is configured on this request.
        Glide.with(getContextReference())
                .asBitmap()
                .load(getRouterViewModel().getLiveRoom().liveEEVM.getGraphicConfig().hostAvatarUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (errorDrawable == null) {
                            updateDataWhetherLoadSuccessful()
                        }
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        defaultDrawable = BitmapDrawable(getContextReference().resources, resource)
                        updateDataWhetherLoadSuccessful()
                    }

                    // Acts only when the config status is 1 and a model exists. An empty or null
                    // list triggers a fresh page 0 request, and any other list is redrawn with the
                    // current avatar.
                    fun updateDataWhetherLoadSuccessful() {
                        /*
                            图文直播开启了，才更新视图
                         */
                        if (getRouterViewModel().getLiveRoom().liveEEVM.getGraphicConfig().status == 1) {
                            val model = lpDataModel

                            if (model != null) {
                                var isNeedRequestData = false

                                if (model.list.isNullOrEmpty()) {
                                    isNeedRequestData = true
                                }

                                if (isNeedRequestData) {
                                    requestData()
                                } else {
                                    updateDataModel(model)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * 更新数据内容，并刷新视图
     */
    private fun updateDataModel(dataModel: LPGraphicLiveDataModel) {
        // Every data path ends here: the initial load, load-more, the avatar callback, and pushed
        // new or deleted messages.
        this.lpDataModel = dataModel

        dataModel.list?.forEach {
            // This step mutates the models in place, so each model is decoded only the first time
            // updateDataModel sees it. Appended and pushed messages go through this path as well.
            if (decodedModels.add(it)) {
                // Markup is stripped to plain text; for example, <b>hi</b> becomes hi.
                it.content = Html.fromHtml(it.content).toString()
            }
        }

        if (isReverseOrder) {
            updateReverseOrderView(lpDataModel?.list)
        } else {
            updateOrderView(lpDataModel?.list)
        }
    }

    /**
     * 将图文消息以 3 * 3的宫格形式展示
     */
    private fun updateGridImageView(sortedList: List<LPGraphicLiveContentModel>?) {
        // The icon and label switch to the grid form even when the list is empty.
        binding?.placeIv?.setImageDrawable(ContextCompat.getDrawable(getContextReference(), R.drawable.bjy_base_ic_nine_grid))
        binding?.placeTv?.text = getString(R.string.bjy_base_graphic_live_grid_layout)

        // The !! cannot fail, because the lambda runs only when the list is non-null and
        // non-empty.
        updateViewHasDataOrNot(sortedList.isNullOrEmpty()) {
            // 宫格并不需要分组显示每粒度，所以需要将原数据列表粒度下图片的 url 收集起来
            val urls = getImageUrls(sortedList!!)
            // A new adapter and a three-column layout manager are set each time this branch runs.
            binding?.graphicContentRecycler?.adapter = GraphicLiveGridAdapter(getContextReference(), urls)
            binding?.graphicContentRecycler?.layoutManager = GridLayoutManager(getContextReference(), 3)
        }
    }

    /**
     * 将图文消息以线性形式展示
     */
    private fun updateLinearGraphicView(sortedList: List<LPGraphicLiveContentModel>?) {
        // The icon and label switch to the linear form even when the list is empty.
        binding?.placeIv?.setImageDrawable(ContextCompat.getDrawable(getContextReference(), R.drawable.bjy_base_ic_linear_layout))
        binding?.placeTv?.text = getString(R.string.bjy_base_graphic_live_linear_layout)

        updateViewHasDataOrNot(sortedList.isNullOrEmpty()) {
            // An empty host nickname falls back to a string resource for the new adapter; the
            // in-place setContentModels calls pass the nickname unchanged.
            binding?.graphicContentRecycler?.adapter =
                    GraphicLiveLinearAdapter(
                            getContextReference(),
                            if (TextUtils.isEmpty(getRouterViewModel().getLiveRoom().liveEEVM.getGraphicConfig().hostNickname)) getString(R.string.bjy_base_graphic_live_item_publisher) else getRouterViewModel().getLiveRoom().liveEEVM.getGraphicConfig().hostNickname,
                            defaultDrawable,
                            sortedList!!)
            binding?.graphicContentRecycler?.layoutManager = LinearLayoutManager(getContextReference())
        }
    }

    /**
     * 将图文消息以顺序的形式展示
     */
    private fun updateOrderView(list: List<LPGraphicLiveContentModel>?) {
        // Sorts ascending, then reuses the attached adapter when it already matches isLinear. For
        // example, a grid adapter with isLinear true is replaced by a new linear adapter, and a
        // matching adapter is only refilled.
        binding?.sequenceIv?.setImageDrawable(ContextCompat.getDrawable(getContextReference(), R.drawable.bjy_base_ic_order))
        binding?.sequenceTv?.text = getString(R.string.bjy_base_graphic_live_order)

        updateViewHasDataOrNot(list.isNullOrEmpty()) {
            val hasDataList = list

            // 数据结果是逆序需要变成正序
            val sortedList = hasDataList!!.sortedBy { simpleDateFormat.parse(it.createTime)!!.time }

            if (isLinear) {
                if (binding?.graphicContentRecycler?.adapter == null || binding?.graphicContentRecycler?.adapter is GraphicLiveGridAdapter) {
                    updateLinearGraphicView(sortedList)
                } else {
                    val adapter =
                            binding?.graphicContentRecycler?.adapter as GraphicLiveLinearAdapter
                    adapter.setContentModels(sortedList, getRouterViewModel().getLiveRoom().liveEEVM.getGraphicConfig().hostNickname, defaultDrawable)
                }
            } else {
                if (binding?.graphicContentRecycler?.adapter == null || binding?.graphicContentRecycler?.adapter is GraphicLiveLinearAdapter) {
                    updateGridImageView(sortedList)
                } else {
                    // 宫格并不需要分组显示每粒度，所以需要将原数据列表粒度下图片的 url 收集起来
                    val urls = getImageUrls(sortedList)
                    (binding?.graphicContentRecycler?.adapter as GraphicLiveGridAdapter).setUrls(urls)
                }
            }
        }
    }

    /**
     * 将图文消息以逆序的形式展示
     */
    private fun updateReverseOrderView(list: List<LPGraphicLiveContentModel>?) {
        // Mirrors updateOrderView but sorts descending, so the newest createTime comes first.
        binding?.sequenceIv?.setImageDrawable(ContextCompat.getDrawable(getContextReference(), R.drawable.bjy_base_ic_reverse_order))
        binding?.sequenceTv?.text = getString(R.string.bjy_base_graphic_live_reverse_order)

        updateViewHasDataOrNot(list.isNullOrEmpty()) {
            val hasDataList = list

            // 按发布时间倒序排列
            val sortedList = hasDataList!!.sortedByDescending { simpleDateFormat.parse(it.createTime)!!.time }

            if (isLinear) {
                if (binding?.graphicContentRecycler?.adapter == null || binding?.graphicContentRecycler?.adapter is GraphicLiveGridAdapter) {
                    updateLinearGraphicView(sortedList)
                } else {
                    val adapter =
                            binding?.graphicContentRecycler?.adapter as GraphicLiveLinearAdapter
                    adapter.setContentModels(sortedList, getRouterViewModel().getLiveRoom().liveEEVM.getGraphicConfig().hostNickname, defaultDrawable)
                }
            } else {
                if (binding?.graphicContentRecycler?.adapter == null || binding?.graphicContentRecycler?.adapter is GraphicLiveLinearAdapter) {
                    updateGridImageView(sortedList)
                } else {
                    // 宫格并不需要分组显示每粒度，所以需要将原数据列表粒度下图片的 url 收集起来
                    val urls = getImageUrls(sortedList)
                    (binding?.graphicContentRecycler?.adapter as GraphicLiveGridAdapter).setUrls(urls)
                }
            }
        }
    }

    /**
     * 是否有数据，根据情况进行不同展示
     * @param funWhenNotEmpty 当链表有数据时要执行的函数，默认是一个空函数
     */
    private fun updateViewHasDataOrNot(isEmpty: Boolean, funWhenNotEmpty: () -> Unit = {}) {
        // The empty branch hides the list, shows the placeholder and disables load-more. The
        // non-empty branch runs funWhenNotEmpty before enabling load-more, so nested calls from
        // updateOrderView finish with load-more enabled.
        if (isEmpty) {
            binding?.graphicContentRecycler?.visibility = View.GONE
            binding?.graphicNoContentIv?.visibility = View.VISIBLE
            binding?.graphicNoContentTv?.visibility = View.VISIBLE
            binding?.smartRefreshLayout?.setEnableLoadMore(false)
        } else {
            binding?.graphicContentRecycler?.visibility = View.VISIBLE
            binding?.graphicNoContentIv?.visibility = View.GONE
            binding?.graphicNoContentTv?.visibility = View.GONE

            funWhenNotEmpty()
            binding?.smartRefreshLayout?.setEnableLoadMore(true)
        }
    }

    /**
     * Shared by every sort and toggle; each of those runs on the main thread through click
     * listeners or observeOn(mainThread).
     */
    @SuppressLint("SimpleDateFormat")
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * Subscribes to config changes, pushed messages and deletions, and delivers each on the main
     * thread.
     */
    override fun observeActions() {
        super.observeActions()

        disposableOfConfigChange = getRouterViewModel().getLiveRoom().liveEEVM.observableOfGraphicLiveConfigChange
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // 更新图文直播配置
                    getRouterViewModel().getLiveRoom().roomInfo.graphicLiveConfig = it
                    updateAvatarDrawable()
                }, {
                    it.printStackTrace()
                })

        disposableOfNewMessage = getRouterViewModel()
                .getLiveRoom().liveEEVM.observableOfGraphicLiveNewMessage
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A message pushed before any load creates a model at page 1, so load-more
                    // afterwards only shows the cannot-load-more toast.
                    if (lpDataModel == null) {
                        lpDataModel = LPGraphicLiveDataModel()
                        lpDataModel!!.page = 1
                    }

                    if (lpDataModel!!.list == null) {
                        lpDataModel!!.list = arrayListOf()
                    }

                    // Prepended at index 0; the display order still comes from sorting by
                    // createTime.
                    lpDataModel!!.list.add(0, it)

                    updateDataModel(lpDataModel!!)
                }, {
                    it.printStackTrace()
                })

        // Removes the first message whose graphicId matches, then redraws.
        disposableOfDeleteMessage = getRouterViewModel()
                .getLiveRoom().liveEEVM.observableOfGraphicLiveDeleteMessage
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ deleteMessage ->
                    if (lpDataModel != null) {
                        lpDataModel!!.list?.let { list ->
                            if (list.isEmpty()) {
                                // An empty list returns without a redraw; a null list skips
                                // removal but still redraws.
                                return@subscribe
                            }

                            for (element in list) {
                                if (element.graphicId == deleteMessage.graphicId) {
                                    list.remove(element)
                                    // Leaving the loop right after remove keeps the iterator from
                                    // advancing over the modified list.
                                    break
                                }
                            }
                        }

                        updateDataModel(lpDataModel!!)
                    }
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * Disposes every subscription, and the next view starts as a newest-first linear list.
     * lpDataModel and decodedModels are kept, so retained messages are redrawn without being
     * decoded again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        RxUtils.dispose(disposeOfRequestContentList)
        RxUtils.dispose(disposableOfConfigChange)
        RxUtils.dispose(disposableOfNewMessage)
        RxUtils.dispose(disposableOfDeleteMessage)

        isLinear = true
        isReverseOrder = true
        maxPage = 0
        binding = null
    }

}
