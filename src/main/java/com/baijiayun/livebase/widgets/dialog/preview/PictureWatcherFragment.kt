/*
 * Shows a list of picture urls in a full-screen, non-cancelable dialog where each page of a
 * ViewPager holds one picture. newInstance packs the settings into the fragment arguments, and
 * onCreate reads the theme from them. After the view exists, init(view) copies the remaining
 * arguments into fields and picks a background. It then attaches a PicturePagerAdapter and, when
 * paging is on, shows a close icon and an "n/total" label that follows page changes. Each page is
 * inflated and loaded with Glide when the pager asks for it, and Glide releases it when the page
 * is destroyed.
 */
package com.baijiayun.livebase.widgets.dialog.preview

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.livebase.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.widgets.view.FullWidthImageView
import java.lang.ref.WeakReference

class PictureWatcherFragment : BaseDialogFragment() {
    companion object {
        private const val URLS = "urls"
        private const val POSITION = "position"
        private const val IS_SHOW_PAGE = "is_show_page"
        private const val WHITEBOARD_URL = "whiteboard_url"
        private const val STYLE_RES = "style_res"

        /**
         * Settings go into a Bundle so a dialog recreated by the system gets them back; the list
         * is copied into an ArrayList because putStringArrayList needs one.
         */
        fun newInstance(pictureUrls: List<String>, position: Int, isShowPage: Boolean, whiteboardUrl: String? = null, @StyleRes styleRes: Int = R.style.DialogTheme): PictureWatcherFragment {
            val bundle = Bundle()
            val pictureWatcherFragment = PictureWatcherFragment()
            bundle.putStringArrayList(URLS, ArrayList(pictureUrls))
            bundle.putInt(POSITION, position)
            bundle.putBoolean(IS_SHOW_PAGE, isShowPage)
            bundle.putString(WHITEBOARD_URL, whiteboardUrl)
            bundle.putInt(STYLE_RES, styleRes)
            pictureWatcherFragment.arguments = bundle
            return pictureWatcherFragment
        }
    }

    /**
     * init(view) appends the urls from the arguments with addAll, and this list is then handed to
     * the adapter.
     */
    var pictureUrls = ArrayList<String>()
    private var position: Int = 0
    private var isShowPage: Boolean = false
    /**
     * A drawable set here before the view is created wins over both the transparent and whiteboard
     * backgrounds; it is also reassigned when the whiteboard bitmap arrives.
     */
    var defaultBackground: Drawable? = null
    var viewPager: PreviewViewpager? = null
    /**
     * getString(key, "") returns "" when the url is missing or was stored as null, so the
     * isNullOrEmpty check in init(view) treats both as no whiteboard.
     */
    private var whiteboardUrl: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.layout_picture_watcher
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be set in onCreate, before the dialog is built; with no arguments it
        // falls back to DialogTheme.
        setStyle(STYLE_NO_TITLE, arguments?.getInt(STYLE_RES, R.style.DialogTheme) ?: R.style.DialogTheme)
        // Back presses and outside touches do not close the dialog; it closes only through the
        // close icon or a tap on a photo.
        isCancelable = false
    }

    override fun onDestroy() {
        viewPager?.clearOnPageChangeListeners()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.dimAmount = 0.85f
        windowParams.windowAnimations = R.style.BJYViewBigPicAnim
    }

    fun init(view: View) {
        // With no arguments the defaults stay: an empty list, position 0 and paging off.
        arguments?.run {

            getStringArrayList(URLS)?.let {
                pictureUrls.addAll(it)
            }
            position = getInt(POSITION)
            isShowPage = getBoolean(IS_SHOW_PAGE)
            whiteboardUrl = getString(WHITEBOARD_URL, "")
        }
        // Background order: a preset defaultBackground first, then the whiteboard bitmap if a url
        // was given, otherwise transparent.
        defaultBackground?.apply {
            view.background = this
        } ?: run {
            if (whiteboardUrl.isNullOrEmpty()) {
                contentBackgroundColor(ContextCompat.getColor(requireContext(), R.color.base_transparent))
            } else {
                // The view is held weakly so a slow Glide load does not keep a closed dialog's
                // view alive.
                updateWhiteboardBg(WeakReference(view))
            }
        }

        val textView: TextView = view.findViewById(R.id.tv_page)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        viewPager = view.findViewById(R.id.picture_view_page)
        viewPager?.adapter = PicturePagerAdapter(pictureUrls)

        if (isShowPage) {
            ivClose.visibility = View.VISIBLE
            ivClose.setOnClickListener { dismissAllowingStateLoss() }

            textView.visibility = View.VISIBLE
            // Example: position 2 with 5 urls shows "3/5".
            textView.text = "${position + 1}/${pictureUrls.size}"
            // keeps the page indicator in sync with the current picture
            viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    textView.text = "${position + 1}/${pictureUrls.size}"
                }
            })
        } else {
            textView.visibility = View.GONE
            ivClose.visibility = View.GONE
        }

        // ViewPager ignores setCurrentItem while it has no adapter, so this call has to come after
        // the adapter is attached.
        viewPager?.currentItem = position
    }

    private fun updateWhiteboardBg(weakReference: WeakReference<View>) {
        Glide.with(requireContext()).asBitmap().load(whiteboardUrl).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Context is null if the fragment was detached before the bitmap arrived, and then
                // the result is dropped.
                val ctx = context ?: return
                defaultBackground = BitmapDrawable(ctx.resources, resource)
                weakReference.get()?.apply {
                    background = defaultBackground
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // A toast with the url is shown only when Glide supplies no error drawable.
                if (errorDrawable == null) {
                    showToast(whiteboardUrl)
                }
            }
        })
    }

    inner class PicturePagerAdapter(private val urls: List<String>) : PagerAdapter() {

        override fun getCount(): Int = urls.size

        override fun isViewFromObject(view: View, any: Any): Boolean {
            // instantiateItem returns the ViewHolder as the page key, so a view matches its page
            // when it is that holder's root.
            val viewHolder = any as ViewHolder
            return view == viewHolder.rootView
        }

        override fun instantiateItem(viewGroup: ViewGroup, position: Int): Any {
            val context = requireContext()
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_picture_watcher, viewGroup, false)
            val viewHolder = ViewHolder(itemView)
            Glide.with(context)
                    .load(AliCloudImageUtil.getScaledUrl(urls[position], "m_mfit", DisplayUtils.getScreenWidthPixels(context), DisplayUtils.getScreenHeightPixels(context)))
                    .into(viewHolder.photoView)
            viewHolder.photoView.setOnClickListener {
                // The dialog is dismissed only while the fragment still has a fragment manager.
                fragmentManager?.run { dismissAllowingStateLoss() }
            }
            viewGroup.addView(viewHolder.rootView)
            return viewHolder
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            val itemHolder = item as ViewHolder
            // Clearing the request stops a pending load from landing on a removed page and frees
            // its bitmap.
            Glide.with(requireContext()).clear(itemHolder.photoView)
            container.removeView(itemHolder.rootView)
        }
    }

    class ViewHolder(val rootView: View) {
        val photoView: FullWidthImageView = rootView.findViewById(R.id.item_photo_view)
    }
}
