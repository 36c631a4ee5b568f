/*
 * Shows a bottom sheet with rounded top corners that holds one switch, for whether product prices
 * are visible, plus a close button. The switch starts from the live-show view model's current
 * value, writes user changes back to it, and follows later changes pushed by its observable.
 * Closing is left to whoever registers a listener through setCloseListener. The Rx subscription
 * and the view binding live only from init until onDestroyView.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.view.View
import androidx.fragment.app.Fragment
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentProductSettingBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 商品列表弹框的设置弹窗
 */
class ProductSettingFragment: BasePadFragment() {
    private var _binding: BjyBaseFragmentProductSettingBinding? = null
    private var closeListener: ((Fragment) -> Unit)? = null
    /**
     * Valid only between init and onDestroyView; reading it outside that window throws.
     */
    private val binding: BjyBaseFragmentProductSettingBinding
        get() = _binding!!
    private var disposes: CompositeDisposable? = null

    override fun getLayoutId(): Int = R.layout.bjy_base_fragment_product_setting

    override fun init(view: View) {
        super.init(view)
        disposes = CompositeDisposable()
        _binding = BjyBaseFragmentProductSettingBinding.bind(view).apply {
            root.background = DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.context, R.attr.base_theme_window_bg_color))
                .cornerRadii(8.dp, 8.dp, 0, 0).build()
        }
        binding.swPrice.isChecked = routerViewModel.liveRoom.liveShowVM.isProductPriceVisible
        // The comparison stops a write-back when the remote observable sets the switch to the
        // value the model already holds.
        binding.swPrice.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked != routerViewModel.liveRoom.liveShowVM.isProductPriceVisible) {
                //通知状态改变
                routerViewModel.liveRoom.liveShowVM.isProductPriceVisible = isChecked
            }
        }
        binding.ivClose.setOnClickListener {
            closeListener?.invoke(this)
        }
        // Keeps the switch in step with price-visibility changes made elsewhere, and always
        // applies them on the main thread.
        disposes?.add(
            routerViewModel.liveRoom.liveShowVM.observableOfProductPriceVisible
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { show ->
                    binding.swPrice.isChecked = show
                }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing before clearing the binding means no late emission can reach the null binding
        // through the getter.
        RxUtils.dispose(disposes)
        _binding = null
    }

    /**
     * The listener gets this fragment, so the caller can remove or hide it; with no listener the
     * close button does nothing.
     */
    fun setCloseListener(closeListener: ((Fragment) -> Unit)?) {
        this.closeListener = closeListener
    }
}
