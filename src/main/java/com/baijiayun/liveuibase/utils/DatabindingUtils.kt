/*
 * Static helpers for data binding: a shared 24-hour clock formatter, plus two binding adapters
 * that let layout XML load a circle-cropped image from a URL and tint a RoundImageView's circle
 * from a user number.
 */
package com.baijiayun.liveuibase.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.widgets.view.RoundImageView
import com.baijiayun.liveuibase.R
import java.text.SimpleDateFormat
import java.util.Locale

class DatabindingUtils {
    @SuppressLint("ConstantLocale")
    companion object {
        /**
         * Created on first use and then reused for every call, so the pattern and the default
         * locale are fixed from that moment.
         */
        private val simpleDataFormat by lazy {
            SimpleDateFormat("HH:mm",
                    Locale.getDefault())
        }

        fun formatTime(time: Long): String {
            return simpleDataFormat.format(time)
        }

        @BindingAdapter("imageUrl")
        @JvmStatic
        fun loadImg(imageView: ImageView, url: String?) {
            val options = RequestOptions.bitmapTransform(CircleCrop())
                    .error(R.drawable.base_ic_baijiayun_logo)
            // A null url skips the Glide request entirely, so the view keeps whatever it showed
            // before.
            url?.let {
                Glide.with(imageView.context)
                        .load(it)
                        .apply(options)
                        .into(imageView)
            }
        }

        @BindingAdapter("setCircleBackgroundByUserNumber")
        @JvmStatic
        fun setCircleBackgroundByUserNumber(imageView: RoundImageView, userNumber: String) {
            val color = ColorUtil.getColor(userNumber)
            imageView.setCircleBackgroundColor(Color.HSVToColor(color))
        }

    }

}
