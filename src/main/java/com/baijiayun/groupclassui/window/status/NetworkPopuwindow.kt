/*
 * A popup window that shows network diagnostics: device brand, model and IP address, plus upstream
 * and downstream audio bitrate, video bitrate and packet-loss rate. Construction builds the
 * content view, styles it, fills the device fields once, then attaches a StatusBarPresenter with
 * the router and subscribes it. The presenter then pushes each metric through the
 * StatusBarContract.View callbacks. Each callback writes a formatted value into its text view and
 * tints the matching icon by quality. Callbacks that have no field here are empty. The owner must
 * call onDestroy to release the presenter.
 */
package com.baijiayun.groupclassui.window.status

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.NetworkUtils
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow
import java.util.Locale

/**
 *Description：网络检测弹框
 **/
class NetworkPopuwindow(context: Context?, router: IRouter):
    BaseAutoArrangePopupWindow(context),StatusBarContract.View{

    /**
     * Created on first access, which happens in initView during construction, so every later
     * findViewById runs against the same inflated container.
     */
    private val container: View by lazy { NetworkPopuwindowContainer(context)}
    /**
     * Receives this popup as its view. Its first access in initView creates it before the router
     * is assigned.
     */
    private val presenter:StatusBarPresenter by lazy { StatusBarPresenter(this,context) }

    init {
        initView(router)
    }

    @SuppressLint("SetTextI18n")
    private fun initView(router:IRouter){
        // The router is set before subscribe, so it is already in place when the presenter starts
        // its subscription.
        presenter.router = router
        presenter.subscribe()
        setDirectionMode(1)
        container.apply {
            // The background is built in code: a rounded-corner radius from resources, a 1-pixel
            // stroke, and a fill color taken from the current theme attribute.
            background = DrawableBuilder()
                .cornerRadius(this@NetworkPopuwindow.context.resources
                    .getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeColor(ContextCompat.getColor(
                    this@NetworkPopuwindow.context,
                    R.color.base_bg_stroke_10
                ))
                .strokeWidth(1)
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(this@NetworkPopuwindow.context,
                    R.attr.base_theme_brand_container_color))
                .build()
        }
        // The device label joins brand and model with a space, such as "BRAND MODEL".
        container.findViewById<TextView>(R.id.window_network_device_type_value).text = "${Build.BRAND} ${Build.MODEL}"
        container.findViewById<TextView>(R.id.window_network_device_ip_value).text = NetworkUtils.getIPAddress(context)
        // Passes the styled container to the base popup as its content. This must come after the
        // container is styled and filled.
        createView(container, false)
    }


    /**
     * Maps a quality level to an icon tint. EXCELLENT, GOOD and BAD all apply the same
     * bjysc_net_unknown color, and only TERRIBLE gets bjysc_net_terrible. Any other level leaves
     * the icon's current tint unchanged.
     */
    private fun updateNetworkStatusIcon(netWorkIcon:AppCompatImageView,netStatus: LPConstants.MediaNetworkQuality){
        when(netStatus){
            LPConstants.MediaNetworkQuality.EXCELLENT -> {
                netWorkIcon.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.bjysc_net_unknown
                    )
                )
            }
            LPConstants.MediaNetworkQuality.GOOD -> {
                netWorkIcon.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.bjysc_net_unknown
                    )
                )
            }
            LPConstants.MediaNetworkQuality.BAD -> {
                netWorkIcon.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.bjysc_net_unknown
                    )
                )
            }
            LPConstants.MediaNetworkQuality.TERRIBLE -> {
                netWorkIcon.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.bjysc_net_terrible
                    )
                )
            }
            else -> {}
        }
    }



    /**
     * Only the presenter is released here. It was already created during construction, so this
     * call does not create a new one.
     */
    fun onDestroy(){
        presenter.destroy()
    }



    /**
     * Shows the popup relative to the anchor using the base class's directional placement.
     */
    override fun show(anchor: View) {
        this.showWithViewOfDirection(anchor, -2)
    }

    /**
     * No-op, because this popup keeps no data map.
     */
    override fun initViewDataHashMap() {
    }

    /**
     * No-op, because the class name is not displayed in this popup.
     */
    override fun showClassName(className: String) {
    }

    /**
     * No-op, because the class time is not displayed in this popup.
     */
    override fun showClassTime(classTime: String) {
    }

    /**
     * Ignored, because the presenter is built internally by the lazy property rather than
     * injected.
     */
    override fun setPresenter(presenter: StatusBarContract.Presenter) {
    }

    override fun showDownAudioBitrate(audioBitrate: Double, audioNetWorkQuality: LPConstants.MediaNetworkQuality) {
        // Any value at or below -1 counts as unavailable. The text shows "- -" and the icon gets
        // the unknown tint, whatever quality is passed.
        if (audioBitrate <= -1){
            container.findViewById<TextView>(R.id.window_network_audio_down_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_audio_down_link_icon).setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.bjysc_net_unknown
                )
            )
        }else {
            // Formats with two decimals under Locale.CHINA, which uses a dot separator. For
            // example, 123.456 shows "123.46kbps".
            container.findViewById<TextView>(R.id.window_network_audio_down_link_value).text = "${String.format(Locale.CHINA,"%.2f", audioBitrate)}kbps"
            container.findViewById<AppCompatImageView>(R.id.window_network_audio_down_link_icon).also {
                updateNetworkStatusIcon(it,audioNetWorkQuality)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showDownLinkLossRate(downLossRate: Double, downLinkNetStatus: LPConstants.MediaNetworkQuality) {
        // The same -1 rule as the bitrate callbacks: the placeholder text and unknown tint replace
        // the loss value.
        if (downLossRate <= -1){
            container.findViewById<TextView>(R.id.window_network_loss_rate_down_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_down_link_icon).setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.bjysc_net_unknown
                )
            )
        }else {
            // The value is shown as a percentage with no scaling. For example, 0.5 becomes
            // "0.50%", not "50.00%".
            container.findViewById<TextView>(R.id.window_network_loss_rate_down_link_value).text = "${String.format(Locale.CHINA,"%.2f", downLossRate)}%"
            container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_down_link_icon).also {
                updateNetworkStatusIcon(
                    it,
                    downLinkNetStatus
                )
            }
        }
    }

    override fun showDownVideoBitrate(videoBitrate: Double, videoNetWorkQuality: LPConstants.MediaNetworkQuality) {
        // Downstream video follows the audio pattern: at or below -1 shows the placeholder,
        // otherwise kbps text with a quality-based tint.
        if (videoBitrate <= -1){
            container.findViewById<TextView>(R.id.window_network_video_down_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_video_down_link_icon).setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.bjysc_net_unknown
                )
            )
        }else {
            container.findViewById<TextView>(R.id.window_network_video_down_link_value).text = "${String.format(Locale.CHINA,"%.2f", videoBitrate)}kbps"
            container.findViewById<AppCompatImageView>(R.id.window_network_video_down_link_icon).also {
                updateNetworkStatusIcon(it,videoNetWorkQuality)
            }
        }
    }

    override fun showUpAudioBitrate(audioBitrate: Double, audioNetWorkQuality: LPConstants.MediaNetworkQuality) {
        // Upstream audio uses its own up-link views but the same sentinel and formatting rules as
        // downstream audio.
        if (audioBitrate <= -1){
            container.findViewById<TextView>(R.id.window_network_audio_up_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_audio_up_link_icon).setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.bjysc_net_unknown
                )
            )
        }else {
            container.findViewById<TextView>(R.id.window_network_audio_up_link_value).text = "${String.format(Locale.CHINA,"%.2f", audioBitrate)}kbps"
            container.findViewById<AppCompatImageView>(R.id.window_network_audio_up_link_icon).also {
                updateNetworkStatusIcon(it,audioNetWorkQuality)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showUpLinkLossRate(upLossRate: Double, upLinkNetStatus: LPConstants.MediaNetworkQuality) {
        // Upstream loss rate applies the same sentinel check and unscaled percent formatting as
        // the downstream loss rate.
        if (upLossRate <= -1){
            container.findViewById<TextView>(R.id.window_network_loss_rate_up_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_up_link_icon).setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.bjysc_net_unknown
                )
            )
        }else {
            container.findViewById<TextView>(R.id.window_network_loss_rate_up_link_value).text = "${String.format(Locale.CHINA,"%.2f", upLossRate)}%"
            container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_up_link_icon).also {
                updateNetworkStatusIcon(it,upLinkNetStatus)
            }
        }
    }

    override fun showUpVideoBitrate(videoBitrate: Double, videoNetWorkQuality: LPConstants.MediaNetworkQuality) {
        // Upstream video bitrate follows the same pattern, for example 2048.0 shows "2048.00kbps".
        if (videoBitrate <= -1){
            container.findViewById<TextView>(R.id.window_network_video_up_link_value).text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_video_up_link_icon).setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.bjysc_net_unknown
                )
            )
        }else {
            container.findViewById<TextView>(R.id.window_network_video_up_link_value).text = "${String.format(Locale.CHINA,"%.2f", videoBitrate)}kbps"
            container.findViewById<AppCompatImageView>(R.id.window_network_video_up_link_icon).also {
                updateNetworkStatusIcon(it,videoNetWorkQuality)
            }
        }
    }

    /**
     * No-op, because this popup has no status-bar text to reset.
     */
    override fun showResetStatusBarText() {

    }

    /**
     * No-op, because the popup shows each metric's own quality rather than a combined worst value.
     */
    override fun updateWorstNetworkQuality(quality1: LPConstants.MediaNetworkQuality?, quality2: LPConstants.MediaNetworkQuality?) {

    }



}
