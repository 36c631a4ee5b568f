/*
 * Product search page for the live-show shop. A query runs from the keyboard's search action or
 * from the search icon, which is throttled. Each query replaces the previous request, and its
 * results fill a ProductAdapter and a count label, or an empty-state view when nothing matches.
 * Later changes to the product list re-run the current query so results stay current, and changes
 * to the explaining state only redraw the list. Back navigation and item actions go through the
 * supplied callback.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.view.View
import android.view.inputmethod.EditorInfo
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyShowFragmentShopSearchBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 搜索商品界面的Fragment
 */
class SearchFragment(val callback: ProductAdapter.ProductCallback) : BasePadFragment() {
    /**
     * Holds only the latest search request so a newer query can cancel it.
     */
    private var disposeOfSearchResult: Disposable? = null
    val liveRoom: LiveRoom by lazy {
        routerViewModel.liveRoom
    }
    var binding: BjyShowFragmentShopSearchBinding? = null
    var adapter: ProductAdapter? = null

    override fun getLayoutId(): Int = R.layout.bjy_show_fragment_shop_search

    override fun init(view: View) {
        super.init(view)
        binding = BjyShowFragmentShopSearchBinding.bind(view)
        binding?.apply {
            ivSearchBack.setOnClickListener {
                callback.onBackToShop(this@SearchFragment)
            }
            // Returning false leaves the event unconsumed, so the default editor handling still
            // runs after the search starts.
            etSearchContent.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestSearch(etSearchContent.text.toString())
                }
                false
            }
            compositeDisposable.add(
                RxUtils.clicks(ivStartSearch)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { requestSearch(etSearchContent.text.toString()) }
            )
            adapter = ProductAdapter(contextReference, liveRoom, false, callback, routerViewModel.isSupportLiveShow())
            recyclerSearchResult.layoutManager = LinearLayoutWrapManager(contextReference)
            recyclerSearchResult.adapter = adapter
            // Starting with an empty list shows a count of 0 and the empty-state views before any
            // search runs.
            updateSearchResult(arrayListOf())
            // The rounded window background is applied only in live-show mode, and the layout's
            // own background is kept otherwise.
            if (routerViewModel.isSupportLiveShow()) {
                container.background =
                    DrawableBuilder().rectangle().cornerRadius(8.dp).solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(container.context, R.attr.base_theme_window_bg_color)).build()
            }
        }
    }

    override fun observeActions() {
        //监听商品改变
        compositeDisposable.add(
            liveRoom.liveShowVM.observableOfSellProducts
                .subscribeOn(Schedulers.io())
                .subscribe { productModels ->
                    binding?.let {
                        // Skipped once the view has been destroyed and the binding is null.
                        requestSearch(it.etSearchContent.text.toString())
                    }
                }
        )
        //刷新已经讲解的状态
        compositeDisposable.add(
            liveRoom.liveShowVM.observableOfProductExplain.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only the explaining state changed, so the whole list is redrawn without
                    // searching again.
                    adapter?.notifyDataSetChanged()
                }
        )
    }

    private fun requestSearch(query: String) {
        // Cancelling the previous request means a slow reply to an older query can never overwrite
        // the results of a newer one.
        RxUtils.dispose(disposeOfSearchResult)
        disposeOfSearchResult = liveRoom.liveShowVM.getObservableOfSearchResults(query)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateSearchResult(it.productModels)
            }
    }

    /**
     * Empty and non-empty results are handled in separate branches: an empty list shows 0 plus the
     * empty icon and description, and any other list shows its size and hides them; the adapter
     * always gets the list.
     */
    private fun updateSearchResult(list: List<LPLiveProductModel>) {
        binding?.apply {
            if (list.isEmpty()) {
                tvSearchResultCount.text = getString(R.string.bjy_base_show_shop_search_result, 0)
                ivSearchEmptyIcon.visibility = View.VISIBLE
                tvSearchEmptyDesc.visibility = View.VISIBLE
            } else {
                tvSearchResultCount.text = getString(R.string.bjy_base_show_shop_search_result, list.size)
                ivSearchEmptyIcon.visibility = View.GONE
                tvSearchEmptyDesc.visibility = View.GONE
            }
            adapter?.setData(list)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any search still pending so its result cannot arrive after the view is gone.
        disposeOfSearchResult?.dispose()
        disposeOfSearchResult = null
    }
}
