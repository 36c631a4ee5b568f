/*
 * Lets the user reorder the products currently on sale by dragging rows up or down, then saves the
 * new order. init binds the view and builds a ProductAdapter. It attaches an ItemTouchHelper whose
 * MoveCallback passes each drag on to the adapter's itemMove, then fills the list from
 * productsOnSale. observeActions refills the list whenever the on-sale products stream emits.
 * MoveAdapterObserver hears each item move and updates the top and down buttons of the two rows
 * involved. Saving sends the adapter's productList to requestSortOnSellProducts and returns to the
 * shop through the callback on success.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyShowFragmentShopSortBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SortFragment(val callback: ProductAdapter.ProductCallback) : BasePadFragment() {
  var binding: BjyShowFragmentShopSortBinding? = null
  var adapter: ProductAdapter? = null
  /**
   * Holds the pending save request; each save click disposes the previous one first, so repeated
   * taps leave only the latest request running.
   */
  private var disposeOfSort: Disposable? = null
  /**
   * One instance is kept so onDestroy can unregister the same object that init registered.
   */
  private val moveAdapterObserver = MoveAdapterObserver()

  override fun getLayoutId(): Int {
    return R.layout.bjy_show_fragment_shop_sort
  }

  override fun init(contentView: View) {
    super.init(contentView)
    binding = BjyShowFragmentShopSortBinding.bind(contentView)
    binding?.let { viewBinding ->
      viewBinding.ivSortBack.setOnClickListener { callback.onBackToShop(this) }
      viewBinding.ivSortSave.setOnClickListener {
        adapter?.let {
          RxUtils.dispose(disposeOfSort)
          // The order sent is the adapter's productList as rearranged by dragging. On error the
          // stack trace is only printed and the fragment stays open.
          disposeOfSort = routerViewModel
            .liveRoom.liveShowVM
            .requestSortOnSellProducts(it.productList)
            .subscribe({ callback.onBackToShop(this@SortFragment) }, { error -> error.printStackTrace() })
        }
      }
      adapter = ProductAdapter(contextReference,
                               routerViewModel.liveRoom,
                               true,
                               callback,
                               routerViewModel.isSupportLiveShow)
        .also {
          // Registered before any data is set, so every later move reaches the observer.
          it.registerAdapterDataObserver(moveAdapterObserver)
        }
      viewBinding.recyclerSortResult.layoutManager = LinearLayoutWrapManager(contextReference)
      viewBinding.recyclerSortResult.adapter = adapter

      ItemTouchHelper(MoveCallback()).attachToRecyclerView(viewBinding.recyclerSortResult)
      // Fills the list from the current snapshot; later changes arrive through observeActions.
      updateSortResult(routerViewModel.liveRoom.liveShowVM.productsOnSale)

      if (routerViewModel.isSupportLiveShow) {
        viewBinding.container.background = DrawableBuilder().solidColor(
          ThemeDataUtil.getColorFromThemeConfigByAttrId(contentView.context, R.attr.base_theme_window_bg_color)
        ).cornerRadius(8.getDp()).build()
      }
    }
  }

  override fun observeActions() {
    super.observeActions()
    // The emitted value is ignored and productsOnSale is read again. The result is observed on the
    // main thread because updateSortResult touches views.
    compositeDisposable.add(routerViewModel.liveRoom.liveShowVM
      .observableOfSellProducts
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        binding?.apply {
          updateSortResult(routerViewModel.liveRoom.liveShowVM.productsOnSale)
        }
      })
  }

  override fun onDestroy() {
    super.onDestroy()
    // Unregistering stops the adapter from calling back into this fragment's observer once the
    // fragment is destroyed.
    adapter?.unregisterAdapterDataObserver(moveAdapterObserver)
  }

  /**
   * An empty list shows the empty icon and text and still passes the empty list to the adapter,
   * which clears any old rows.
   */
  private fun updateSortResult(list: List<LPLiveProductModel>) {
    binding?.apply {
      if (list.isEmpty()) {
        ivSortEmptyIcon.visibility = View.VISIBLE
        tvSortEmptyDesc.visibility = View.VISIBLE
      } else {
        ivSortEmptyIcon.visibility = View.GONE
        tvSortEmptyDesc.visibility = View.GONE
      }
      adapter?.setData(list)
    }
  }

  inner class MoveCallback : ItemTouchHelper.Callback() {

    /**
     * Allows only vertical dragging; the swipe flags are 0, so swiping is off and onSwiped has
     * nothing to do.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
      return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
      adapter?.itemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
      // Returning true tells ItemTouchHelper that the move was accepted, so the drag continues
      // from the new position.
      return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }
  }

  /**
   * Refreshes the enabled state of the top / down buttons of the moved items,
   * since the first item can't move up and the last one can't move down.
   */
  inner class MoveAdapterObserver : RecyclerView.AdapterDataObserver() {

    /**
     * Position 0 greys out and disables top, position maxPosition greys out and disables down, and
     * any other row gets both enabled. Example: with 5 items maxPosition is 4, so a row moved to 4
     * loses down. With 1 item, 0 equals maxPosition, but the first branch wins and down stays
     * enabled.
     */
    private fun updateVHEnableStatus(viewHolder: ProductAdapter.ViewHolder,
                                     position: Int,
                                     maxPosition: Int) {
      if (position == 0) {
        viewHolder.tvChangeShelfStateOrTop.isEnabled = false
        viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(contextReference, R.color.base_assistant_text_color))
        viewHolder.tvDetailOrDown.isEnabled = true
        viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(contextReference, R.color.base_white))
      } else if (position == maxPosition) {
        viewHolder.tvChangeShelfStateOrTop.isEnabled = true
        viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(contextReference, R.color.base_white))
        viewHolder.tvDetailOrDown.isEnabled = false
        viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(contextReference, R.color.base_assistant_text_color))
      } else {
        viewHolder.tvChangeShelfStateOrTop.isEnabled = true
        viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(contextReference, R.color.base_white))
        viewHolder.tvDetailOrDown.isEnabled = true
        viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(contextReference, R.color.base_white))
      }
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
      super.onItemRangeMoved(fromPosition, toPosition, itemCount)
      // A move to the same position changes no button state.
      if (fromPosition == toPosition) {
        return
      }

      binding?.let {
        val holderFrom = it.recyclerSortResult.findViewHolderForAdapterPosition(fromPosition) as ProductAdapter.ViewHolder
        val holderTo = it.recyclerSortResult.findViewHolderForAdapterPosition(toPosition) as ProductAdapter.ViewHolder
        adapter?.let { productAdapter ->
          updateVHEnableStatus(holderFrom, fromPosition, productAdapter.itemCount - 1)
          updateVHEnableStatus(holderTo, toPosition, productAdapter.itemCount - 1)
        }
      }

    }
  }
}
