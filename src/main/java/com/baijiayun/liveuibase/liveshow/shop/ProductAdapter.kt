/*
 * Shows a live-show shop's products in a RecyclerView and picks one of four row types per item:
 * on-shelf rows for a teacher or assistant, off-shelf rows, buyer rows for students, and sorting
 * rows while isSorting is set. getItemViewType chooses the type from isSorting, the user's role
 * and each product's isOnShelf. onCreateViewHolder sets that type's fixed labels and visibility
 * once per holder, and onBindViewHolder fills in per-product data and wires click handlers. Clicks
 * either send requests through liveRoom.liveShowVM or report to the ProductCallback, while the
 * sorting buttons reorder productList in place. Until setData is called, itemCount is 0 and no
 * rows appear.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.toast.ToastCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R

import java.text.DecimalFormat
import java.util.Collections

/**
 * isSorting and isMultiClass are fixed at construction, so one adapter stays in a single mode for
 * its whole life; isMultiClass only changes the row background.
 */
class ProductAdapter(
    val context: Context,
    val liveRoom: LiveRoom,
    private val isSorting: Boolean,
    val callback: ProductCallback,
    private val isMultiClass: Boolean
) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so the three places must agree and the values must stay distinct.
     */
    companion object {
        private const val ON_SALE = 0
        private const val ON_SALE_STUDENT = 1
        private const val NO_SHELF = 2
        private const val SORT_DRAG = 3
    }

    /**
     * Holds the same list object passed to setData, not a copy, so topFirst, downLast and itemMove
     * also reorder the caller's list.
     */
    var productList: List<LPLiveProductModel>? = null
        private set

    /**
     * Each method is invoked from a row's click handler with the product bound to that row; the
     * view-model request, where there is one, is sent before the callback runs.
     */
    interface ProductCallback {
        fun onProductShelfStateChanged(productModel: LPLiveProductModel?, onShelf: Boolean)

        fun onOpenProductDetail(productModel: LPLiveProductModel?)

        fun onOpenBrowserToBuy(productModel: LPLiveProductModel?)

        fun onExplainProduct(productModel: LPLiveProductModel?)

        fun onBackToShop(fragment: Fragment)
    }

    /**
     * 仅在上架列表才有
     */
    private fun bindOnSale(viewHolder: ViewHolder, product: LPLiveProductModel) {
        // The unshelve button is disabled only on the row of the product currently being
        // explained; when the explain id is empty, every on-shelf row can be unshelved.
        viewHolder.tvChangeShelfStateOrTop.isEnabled = TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id) || product.id != liveRoom.liveShowVM.explainProduct.id
        // The text color mirrors the enabled state set just above: the assistant color when
        // disabled, white when enabled.
        viewHolder.tvChangeShelfStateOrTop.setTextColor(
            ResourcesCompat.getColor(
                context.resources,
                if (!TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id) && product.id == liveRoom.liveShowVM.explainProduct.id) {
                    R.color.base_assistant_text_color
                } else {
                    R.color.base_white
                },
                null
            )
        )

        // The label reads "cancel explain" only on the explained product's row; every other row,
        // and every row when nothing is explained, gets the explain text filled with the partner's
        // custom product name, or the built-in fallback word when that name is empty.
        if (TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)) {
            viewHolder.tvProductExplain.text =
                context.getString(R.string.bjy_base_show_shop_explain, if (!TextUtils.isEmpty(liveRoom.partnerConfig.productCustomRename)) liveRoom.partnerConfig.productCustomRename else "商品")
        } else {
            if (product.id == liveRoom.liveShowVM.explainProduct.id) {
                viewHolder.tvProductExplain.text = context.getString(R.string.bjy_base_show_shop_cancel_explain)
            } else {
                viewHolder.tvProductExplain.text =
                    context.getString(R.string.bjy_base_show_shop_explain, if (!TextUtils.isEmpty(liveRoom.partnerConfig.productCustomRename)) liveRoom.partnerConfig.productCustomRename else "商品")
            }
        }

        // Sends the off-shelf request and then notifies the callback with onShelf false; this
        // adapter does not remove or rebind the row itself.
        viewHolder.tvChangeShelfStateOrTop.setOnClickListener {
            liveRoom.liveShowVM.requestChangeSaleState(product.id, false)
            callback.onProductShelfStateChanged(product, false)
        }
        viewHolder.tvDetailOrDown.setOnClickListener {
            callback.onOpenProductDetail(product)
        }

        // Explaining is refused with a toast while products are not visible, and in that case
        // nothing is sent. Otherwise, a click on the row being explained sends an empty id, which
        // matches the cancel label, and a click on any other row sends that row's id.
        viewHolder.tvProductExplain.setOnClickListener {
            if (!liveRoom.liveShowVM.isProductVisible) {
                ToastCompat.showToast(
                    context,
                    context.getString(R.string.bjy_base_show_shop_explain_before),
                    0
                )
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id) && TextUtils.equals(product.id, liveRoom.liveShowVM.explainProduct.id)) {
                liveRoom.liveShowVM.requestExplainProduct("")
            } else {
                liveRoom.liveShowVM.requestExplainProduct(product.id)
            }
        }
    }

    /**
     * Wires the move-to-top and move-to-bottom buttons, then enables them by position. With three
     * rows, row 0 has only bottom enabled, row 2 has only top enabled, and row 1 has both.
     */
    private fun bindSortDrag(viewHolder: ViewHolder) {
        viewHolder.tvChangeShelfStateOrTop.setOnClickListener {
            // bindingAdapterPosition is read when the click happens, so it reflects drags made
            // through itemMove since the last bind. A full refresh follows because moving an item
            // to an end shifts every row between the old and new spots and changes which rows sit
            // at the ends.
            topFirst(productList as ArrayList<LPLiveProductModel>, viewHolder.bindingAdapterPosition)
            notifyDataSetChanged()
        }
        viewHolder.tvDetailOrDown.setOnClickListener {
            downLast(productList as ArrayList<LPLiveProductModel>, viewHolder.bindingAdapterPosition)
            notifyDataSetChanged()
        }
        // A single row is checked first because position 0 is then both first and last, so both
        // buttons must be off.
        when (itemCount) {
            1 -> {
                viewHolder.tvChangeShelfStateOrTop.isEnabled = false
                viewHolder.tvChangeShelfStateOrTop.setTextColor(
                    ContextCompat.getColor(context, R.color.base_assistant_text_color)
                )
                viewHolder.tvDetailOrDown.isEnabled = false
                viewHolder.tvDetailOrDown.setTextColor(
                    ContextCompat.getColor(context, R.color.base_assistant_text_color)
                )
            }
            else -> {
                when (viewHolder.bindingAdapterPosition) {
                    0 -> {
                        viewHolder.tvChangeShelfStateOrTop.isEnabled = false
                        viewHolder.tvChangeShelfStateOrTop.setTextColor(
                            ContextCompat.getColor(context, R.color.base_assistant_text_color)
                        )
                        viewHolder.tvDetailOrDown.isEnabled = true
                        viewHolder.tvDetailOrDown.setTextColor(
                            ContextCompat.getColor(context, R.color.base_white)
                        )
                    }
                    // The last row cannot move further down, but it can still jump to the top.
                    itemCount - 1 -> {
                        viewHolder.tvChangeShelfStateOrTop.isEnabled = true
                        viewHolder.tvChangeShelfStateOrTop.setTextColor(
                            ContextCompat.getColor(context, R.color.base_white)
                        )
                        viewHolder.tvDetailOrDown.isEnabled = false
                        viewHolder.tvDetailOrDown.setTextColor(
                            ContextCompat.getColor(context, R.color.base_assistant_text_color)
                        )
                    }
                    else -> {
                        viewHolder.tvChangeShelfStateOrTop.isEnabled = true
                        viewHolder.tvChangeShelfStateOrTop.setTextColor(
                            ContextCompat.getColor(context, R.color.base_white)
                        )
                        viewHolder.tvDetailOrDown.isEnabled = true
                        viewHolder.tvDetailOrDown.setTextColor(
                            ContextCompat.getColor(context, R.color.base_white)
                        )
                    }
                }
            }
        }
    }

    /**
     * Moves an item to the end of the list; for [A, B, C] and position 0 the result is [B, C, A].
     */
    private fun downLast(list: ArrayList<LPLiveProductModel>, position: Int) {
        val remove = list.removeAt(position)
        list.add(remove)
    }

    /**
     * Negative serial numbers show as "0"; for example, -1 gives "0" and 5 gives "5".
     */
    private fun initOrder(order: Int): String {
        if (order < 0) {
            return "0"
        }
        return order.toString()
    }

    /**
     * Moves an item to the front of the list; for [A, B, C] and position 2 the result is [C, A,
     * B].
     */
    private fun topFirst(list: ArrayList<LPLiveProductModel>, position: Int) {
        val remove = list.removeAt(position)
        list.add(0, remove)
    }

    override fun getItemCount(): Int {
        return if (productList == null) {
            0
        } else {
            productList!!.size
        }
    }

    /**
     * Sorting mode overrides role and shelf state. Teachers and assistants get ON_SALE or NO_SHELF
     * from each product's isOnShelf, and every other role gets ON_SALE_STUDENT. A null list yields
     * NO_SHELF, although itemCount is then 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isSorting) {
            SORT_DRAG
        } else {
            if (liveRoom.isTeacherOrAssistant) {
                if (productList != null) {
                    if (productList!![position].isOnShelf) {
                        ON_SALE
                    } else {
                        NO_SHELF
                    }
                } else {
                    NO_SHELF
                }
            } else {
                ON_SALE_STUDENT
            }
        }
    }

    /**
     * Swaps the two entries and reports a move instead of a full refresh, so a drag animates
     * without rebinding. The top and bottom button states are only recomputed at the next bind.
     */
    fun itemMove(fromPosition: Int, toPosition: Int) {
        productList?.apply {
            Collections.swap(this, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * Replaces the list reference and rebinds every row; passing null empties the list.
     */
    fun setData(productList: List<LPLiveProductModel>?) {
        this.productList = productList
        notifyDataSetChanged()
    }

    /**
     * Fills the data shared by all types first, then the type-specific part. The non-null
     * assertion relies on RecyclerView only binding positions below itemCount, which is 0 while
     * the list is null.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val model = productList!![position]
        viewHolder.tvProductName.text = model.name
        viewHolder.tvOrder.text = initOrder(model.serialNumber)
        // Price visibility is decided only for students; for other roles both price views keep
        // whatever visibility they already have.
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
            if (liveRoom.liveShowVM.isProductPriceVisible) {
                viewHolder.tvProductPrice.visibility = View.VISIBLE
                viewHolder.tvRealPrice.visibility = View.VISIBLE
            } else {
                viewHolder.tvProductPrice.visibility = View.GONE
                viewHolder.tvRealPrice.visibility = View.GONE
            }
        }
        // A discount price of zero or less shows the free label. Otherwise the price is formatted
        // to two decimals and put into the price prefix string, so 9.5 becomes "9.50".
        if (model.discountPrice <= 0.0) {
            viewHolder.tvRealPrice.text = context.getString(R.string.bjy_base_show_shop_free)
        } else {
            viewHolder.tvRealPrice.text =
                String.format(
                    context.getString(R.string.bjy_base_sell_price_prefix), DecimalFormat(
                        "0.00"
                    ).format(model.discountPrice)
                )
        }
        // The list price is always filled in, drawn struck through by the holder, so it reads as
        // the price before discount.
        viewHolder.tvProductPrice.text =
            String.format(
                context.getString(R.string.bjy_base_sell_price_prefix), DecimalFormat(
                    "0.00"
                ).format(model.price)
            )
        // Marks the row of the product being explained. When the explain id is empty, any product
        // with a non-empty id stays unmarked.
        if (model.id.equals(liveRoom.liveShowVM.explainProduct.id)) {
            viewHolder.tvExplainLabel.visibility = View.VISIBLE
            viewHolder.explainLayer.visibility = View.VISIBLE
        } else {
            viewHolder.tvExplainLabel.visibility = View.GONE
            viewHolder.explainLayer.visibility = View.GONE
        }
        // The placeholder drawable is shown in the icon until Glide finishes loading the image
        // URL.
        val options = RequestOptions().placeholder(R.drawable.live_show_ic_empty_sell_list)
        Glide.with(context).asBitmap().load(model.imgUrl).apply(options).into(viewHolder.ivIcon)

        // Handlers are set again on every bind because holders are recycled across products, and
        // an old listener would otherwise act on the product that was bound earlier.
        when (viewHolder.itemViewType) {
            ON_SALE -> {
                bindOnSale(viewHolder, model)
            }
            ON_SALE_STUDENT -> {
                viewHolder.tvBuy.setOnClickListener {
                    callback.onOpenBrowserToBuy(model)
                }
            }
            NO_SHELF -> {
                viewHolder.tvChangeShelfStateOrTop.setOnClickListener {
                    liveRoom.liveShowVM.requestChangeSaleState(model.id, true)
                    callback.onProductShelfStateChanged(model, true)
                }
                viewHolder.tvDetailOrDown.setOnClickListener {
                    callback.onOpenProductDetail(model)
                }
            }
            SORT_DRAG -> {
                bindSortDrag(viewHolder)
            }
        }
    }

    /**
     * A holder's view type never changes, so the fixed labels, backgrounds and visibility per type
     * are set here once and not on every bind.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.bjy_base_show_item_product, viewGroup, false)
        val viewHolder = ViewHolder(view)
        // In multi-class mode the row background comes from the theme's window background color,
        // not the layout's.
        if (isMultiClass) {
            viewHolder.container.background = DrawableBuilder().solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(viewHolder.container.context, R.attr.base_theme_window_bg_color)).build()
        }
        when (viewType) {
            ON_SALE -> {
                viewHolder.optContainer.visibility = View.VISIBLE
                viewHolder.tvBuy.visibility = View.GONE
                viewHolder.tvProductExplain.visibility = View.VISIBLE
                viewHolder.tvDragTip.visibility = View.GONE
                // These are starting values only; bindOnSale overrides the enabled state and text
                // color for each product.
                viewHolder.tvChangeShelfStateOrTop.text =
                    context.getString(R.string.bjy_base_show_shop_turn_to_not_on_sale)
                viewHolder.tvChangeShelfStateOrTop.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.base_white
                    )
                )
                viewHolder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.live_sell_go2opt_bg)
                viewHolder.tvDetailOrDown.text =
                    context.getString(R.string.bjy_base_show_shop_turn_to_detail)
            }
            ON_SALE_STUDENT -> {
                viewHolder.optContainer.visibility = View.GONE
                viewHolder.tvBuy.visibility = View.VISIBLE
            }
            NO_SHELF -> {
                viewHolder.optContainer.visibility = View.VISIBLE
                viewHolder.tvBuy.visibility = View.GONE
                viewHolder.tvProductExplain.visibility = View.GONE
                viewHolder.tvDragTip.visibility = View.GONE
                viewHolder.tvChangeShelfStateOrTop.text =
                    context.getString(R.string.bjy_base_show_shop_turn_to_on_sale)
                viewHolder.tvChangeShelfStateOrTop.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.base_white
                    )
                )
                viewHolder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.bjy_show_bg_enable_on_sale)
                // Set explicitly so off-shelf rows always start with the shelf button enabled.
                viewHolder.tvChangeShelfStateOrTop.isEnabled = true
                viewHolder.tvDetailOrDown.text =
                    context.getString(R.string.bjy_base_show_shop_turn_to_detail)
            }
            SORT_DRAG -> {
                viewHolder.optContainer.visibility = View.VISIBLE
                viewHolder.tvBuy.visibility = View.GONE
                viewHolder.tvProductExplain.visibility = View.GONE
                viewHolder.tvDragTip.visibility = View.VISIBLE
                viewHolder.tvChangeShelfStateOrTop.text =
                    context.getString(R.string.bjy_base_show_shop_sort_top)
                viewHolder.tvChangeShelfStateOrTop.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.base_white
                    )
                )
                viewHolder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.live_sell_go2opt_bg)
                viewHolder.tvDetailOrDown.text =
                    context.getString(R.string.bjy_base_show_shop_sort_bottom)
            }
        }
        return viewHolder
    }

    /**
     * Inner class so it can reach the adapter; each child view is looked up once per holder in
     * init and reused on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: ImageView
        var tvOrder: TextView
        var tvProductName: TextView
        var tvBuy: TextView
        var tvRealPrice: TextView
        var tvProductPrice: TextView
        var optContainer: RelativeLayout
        var tvDetailOrDown: TextView
        var tvChangeShelfStateOrTop: TextView
        var tvProductExplain: TextView
        var tvDragTip: TextView
        var tvExplainLabel: TextView
        var explainLayer: View
        var container: View

        init {
            ivIcon = itemView.findViewById(R.id.live_show_product_icon)
            tvOrder = itemView.findViewById(R.id.live_show_product_order)
            tvProductName = itemView.findViewById(R.id.live_show_product_name)
            tvBuy = itemView.findViewById(R.id.live_show_product_buy)
            tvRealPrice = itemView.findViewById(R.id.live_show_product_real_price)
            tvProductPrice = itemView.findViewById(R.id.live_show_product_price)
            // The list price is always drawn struck through, so this is set once here and never on
            // bind.
            tvProductPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            optContainer = itemView.findViewById(R.id.live_show_product_opt_container)
            tvDetailOrDown = itemView.findViewById(R.id.live_show_product_check_detail_or_down)
            tvChangeShelfStateOrTop =
                itemView.findViewById(R.id.live_show_product_change_shelf_state_or_top)
            tvProductExplain = itemView.findViewById(R.id.live_show_product_explain)
            tvDragTip = itemView.findViewById(R.id.tv_drag_tip)
            tvExplainLabel = itemView.findViewById(R.id.live_show_explain_label)
            explainLayer = itemView.findViewById(R.id.live_show_explain_layer)
            container = itemView.findViewById(R.id.container)
        }
    }
}
