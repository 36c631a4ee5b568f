/*
 * Shows a card for the product currently being explained in a live-selling room, driven by streams
 * from the router view model. observeActions registers a permanent observer, and once it receives
 * true, initSuccess subscribes to the explain, product list, full-screen and price-visibility
 * streams. A new explained product id goes through initProduct to fill the card. The card then
 * opens either as a large centred popup with a 15-second countdown that shrinks it, or directly as
 * a small corner card. The fields product, isShowSmallWindow and the four disposables are shared
 * across these callbacks and are released in onDestroyView.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.widgets.RadiusImageView
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class ShopExplainFragment : BasePadFragment() {

    /**
     * Product on the card, or null when the card is hidden; its id is compared to skip repeated
     * explain emissions and to spot removal from the product list.
     */
    private var product: LPLiveProductModel? = null
    /**
     * Set true only by showExplainProductSmall and false by showExplainProductBig; the full-screen
     * observer re-lays out only the small card.
     */
    private var isShowSmallWindow = false
    private var disposableOfExplain: Disposable? = null
    private var disposableOfProductUpdate: Disposable? = null
    private var disposableOfProductPriceUpdate: Disposable? = null
    /**
     * Countdown of the large popup; it is disposed whenever the card hides or turns small, so a
     * stale tick cannot shrink a newer card.
     */
    private var disposableOfTimer: Disposable? = null

    override fun getLayoutId() = R.layout.bjy_base_shop_explain_fragment

    override fun init(view: View) {
        super.init(view)
        // Both containers stay hidden until the first non-empty explain product arrives.
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).isVisible = false
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).isVisible = false
        requireView().findViewById<TextView>(R.id.shop_explain_product_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun observeActions() {
        // observeForever is not tied to the view lifecycle, which is why onDestroyView removes
        // this observer by hand.
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    private val navigateToMainObserver by lazy {
        Observer<Boolean> {
            // Comparing with true also treats a null value as false.
            if (it == true) {
                initSuccess()
            }
        }
    }

    /**
     * Fills the card views; the caller has already stored the product and afterwards picks the big
     * or small layout.
     */
    private fun initProduct(product: LPLiveProductModel) {
        this.product = product
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).setOnClickListener {
            // A registered shop callback takes the click; only without one is buyUrl opened in the
            // embedded web view.
            if (CallbackManager.getInstance().getShopProductCallback() != null) {
                CallbackManager.getInstance().getShopProductCallback()?.onExplainProduct(contextReference, product)
            } else {
                openProductDetail(product.buyUrl)
            }
        }
        requireView().findViewById<TextView>(R.id.shop_explain_product_name).text = product.name
        // Skipped when the fragment has no context, leaving name-only content on the card.
        context?.apply {
            // A discount price of zero or below gets a fixed label; otherwise it is formatted to
            // two decimals, e.g. 12.5 becomes "12.50" inside the prefix string.
            if (product.discountPrice <= 0) {
                requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).text = "免费"
            } else {
                requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).text =
                    String.format(this.getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(product.discountPrice))
            }
            requireView().findViewById<TextView>(R.id.shop_explain_product_price).text = DecimalFormat("0.00").format(product.price).toString()
            Glide.with(this)
                .asBitmap()
                .load(product.imgUrl)
                .into(requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon))
        }

        // Empty button text hides the buy button; otherwise the button shows that text, and the
        // price area loses its background and takes the two fixed colours.
        if (TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig.productSpeakBtnText)){
            requireView().findViewById<TextView>(R.id.shop_explain_product_buy_btn).isVisible = false
        }else{
            requireView().findViewById<TextView>(R.id.shop_explain_product_buy_btn).apply {
                text = routerViewModel.liveRoom.partnerConfig.productSpeakBtnText
                isVisible = true
            }
            requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_price_container).apply {
                background = null
            }
            requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).setTextColor(Color.parseColor("#FFF73D62"))
            requireView().findViewById<TextView>(R.id.shop_explain_product_price).setTextColor(Color.parseColor("#66FE2C55"))
        }

        // Only for students does the view model decide whether the price area shows; other user
        // types keep the current visibility.
        if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
            requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_price_container).isVisible =
                routerViewModel.liveRoom.liveShowVM.isProductPriceVisible()
        }
        // The struck-through original price hides when the product flags its discount price as
        // hidden.
        requireView().findViewById<TextView>(R.id.shop_explain_product_price).isVisible = !product.isDiscountPriceHide
    }

    @SuppressLint("CheckResult")
    private fun initSuccess() {
        disposableOfExplain = routerViewModel.liveRoom.liveShowVM.observableOfProductExplain.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // 当讲解商品为空时不显示，未空时初始化UI
                if (TextUtils.isEmpty(it.id)) {
                    RxUtils.dispose(disposableOfTimer)
                    requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).isVisible = false
                    requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).isVisible = false
                    product = null
                    return@subscribe
                }
                // The same id as the shown product is ignored, so repeated emissions neither
                // restart the countdown nor reset the layout.
                if (it.id == product?.id) {
                    return@subscribe
                } else {
                    product = it
                    initProduct(product!!)
                    // Partner config chooses between the large popup, which later shrinks, and
                    // going straight to the small card.
                    if (routerViewModel.liveRoom.partnerConfig.enableLiveSellrecommendProductPopup) {
                        showExplainProductBig()
                    } else {
                        showExplainProductSmall()
                    }
                }
            }
        disposableOfProductUpdate = routerViewModel.liveRoom.liveShowVM.observableOfSellProducts.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Starts as off-shelf and flips only when the current product's id is found with
                // isOnShelf set; return@forEach only skips to the next element. An empty list
                // therefore hides the card.
                var isOffShelf = true
                it.forEach { product ->
                    if (product.id == this@ShopExplainFragment.product?.id && product.isOnShelf) {
                        isOffShelf = false
                        return@forEach
                    }
                }
                if (isOffShelf) {
                    RxUtils.dispose(disposableOfTimer)
                    requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).isVisible = false
                    requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).isVisible = false
                    this.product = null
                }
            }
        // This observer is bound to the fragment lifecycle; re-running the small layout picks up
        // the new full-screen value for the end margin.
        routerViewModel.switch2FullScreen.observe(this) {
            if ((it != null) && isShowSmallWindow && requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).isVisible) {
                showExplainProductSmall()
            }
        }
        // The student check runs on each emission; visibility is read again from
        // isProductPriceVisible instead of the emitted item.
        disposableOfProductPriceUpdate =
            routerViewModel.liveRoom.liveShowVM.observableOfProductPriceVisible
                .filter { routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_price_container).isVisible =
                        routerViewModel.liveRoom.liveShowVM.isProductPriceVisible()
                }
    }

    private fun openProductDetail(url: String) {
        // The web view's option listener only hides it; the page is reloaded with the new url on
        // every open.
        requireView().findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).setOnOptListener {
            requireView().findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).isVisible = false
        }
        requireView().findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).resetUrl(url)
        requireView().findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).isVisible = true
    }

    @SuppressLint("CheckResult")
    private fun showExplainProductBig() {
        isShowSmallWindow = false
        RxUtils.dispose(disposableOfTimer)
        // interval emits 0, 1, 2… from the start; the label counts "15s" down to "0s", and at tick
        // 15 the timer stops and the card shrinks.
        disposableOfTimer = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requireView().findViewById<TextView>(R.id.shop_explain_time).text = "${15 - it}s后 关闭"
                if (it == 15L) {
                    RxUtils.dispose(disposableOfTimer)
                    showExplainProductSmall()
                }
            }
        // The close area ends the countdown early with the same shrink.
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).setOnClickListener {
            RxUtils.dispose(disposableOfTimer)
            showExplainProductSmall()
        }
        requireView().findViewById<AppCompatImageView>(R.id.shop_explain_close_small).isVisible = false
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).isVisible = true
        // Zero width and height with all four parent constraints make both sizes
        // constraint-driven, inset 35dp on each side.
        val params = ConstraintLayout.LayoutParams(0, 0).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = 35f.dp.toInt()
            marginEnd = 35f.dp.toInt()
            // In live-show rooms that are not EE, width is fixed at 60% of screen height and
            // height follows from the "h" ratio, e.g. 2000 px gives width 1200 and height 1380.
            // Otherwise width fills the margins and height follows the other ratio.
            if (routerViewModel.isSupportLiveShow() && !routerViewModel.isLiveEE()) {
                width = (DisplayUtils.getScreenHeightPixels(context!!) * 0.6).toInt()
                dimensionRatio = "h,1:1.15"
            } else {
                dimensionRatio = "h, 296 : 319.47"
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).layoutParams = params
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).apply {
            isVisible = true
            // The background and the icon's top corners share the 15dp radius, so the image
            // matches the rounded card.
            background = DrawableBuilder()
                .rectangle()
                .solidColor(ContextCompat.getColor(this@ShopExplainFragment.context!!, R.color.base_white))
                .cornerRadius(15.dp)
                .build()
        }
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).apply {
            setLeftTopRadius(15.dp)
            setRightTopRadius(15.dp)
            invalidate()
        }
    }

    private fun showExplainProductSmall() {
        isShowSmallWindow = true
        requireView().findViewById<AppCompatImageView>(R.id.shop_explain_close_small).apply {
            isVisible = true
            // Hides only the container; product, the subscriptions and isShowSmallWindow stay as
            // they are.
            setOnClickListener {
                requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).isVisible = false
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).isVisible = false
        // The 122dp width holds only in the else branch, where height comes from a ratio that
        // grows when the buy button text is set; live-show rooms use fixed 110×184dp instead.
        val params = ConstraintLayout.LayoutParams(122.dp, 0).apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            if (routerViewModel.isSupportLiveShow() && !routerViewModel.isLiveEE()) {
                width = 110.dp
                height = 184.dp
                bottomMargin = 54.dp
                // When the full-screen pair's first value is true the margin is 60dp; otherwise
                // the main video width is added so the card sits beside that video.
                marginEnd = if (routerViewModel.switch2FullScreen.value?.first == true) {
                    60.dp
                } else {
                    60.dp + context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_main_video_width)
                }
            } else {
                dimensionRatio = if (TextUtils.isEmpty(
                        routerViewModel.liveRoom.partnerConfig.productSpeakBtnText
                    )
                ) "h, 13 : 20" else "h, 13 : 22"
                marginEnd = 8.dp
                bottomMargin = 83.dp
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).layoutParams = params
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).apply {
            isVisible = true
            // The small card uses a 4dp radius, shared with the icon's top corners.
            background = DrawableBuilder()
                .rectangle()
                .solidColor(ContextCompat.getColor(this@ShopExplainFragment.context!!, R.color.base_white))
                .cornerRadius(4.dp)
                .build()
        }
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).apply {
            setLeftTopRadius(4.dp)
            setRightTopRadius(4.dp)
            invalidate()
        }
    }

    /**
     * Disposes every Rx subscription and removes the permanent observer; the full-screen observer
     * ends with the lifecycle owner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        RxUtils.dispose(disposableOfTimer)
        RxUtils.dispose(disposableOfExplain)
        RxUtils.dispose(disposableOfProductUpdate)
        RxUtils.dispose(disposableOfProductPriceUpdate)
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
    }

    companion object {
        fun newInstance(): ShopExplainFragment {
            return ShopExplainFragment()
        }
    }
}
