/*
 * Shows a list of image URLs as a full-screen, swipeable preview dialog that starts at a given
 * index. init builds a ChatPicturePagerAdapter from the "url" argument; each page inflates its own
 * view and loads its image with Glide. Each page is tracked by a ViewHolder that is returned as
 * the pager key and torn down in destroyItem. A tap dismisses the dialog, a long press reports the
 * URL to the Callback as save, and the courseware button reports it as toCourseware. The
 * courseware button is shown only when the "isTeacherOrAssistant" flag is true. The callback is
 * optional and is cleared in onDestroy.
 */
package com.baijiayun.livebase.widgets.dialog.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.utils.AliCloudImageUtil;
import com.baijiayun.livebase.widgets.view.photoview.PhotoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatPictureViewFragment extends BaseDialogFragment {
    /**
     * Stores the URL list, the starting page and the flag that decides whether each page shows the
     * courseware button.
     */
    public static ChatPictureViewFragment newInstance(ArrayList<String> url, int pos, boolean isTeacherOrAssistant) {
        Bundle args = new Bundle();
        args.putStringArrayList("url", url);
        args.putInt("pos", pos);
        args.putBoolean("isTeacherOrAssistant", isTeacherOrAssistant);
        ChatPictureViewFragment fragment = new ChatPictureViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Optional; each use is null-checked, so pages work without it and simply do nothing on long
     * press or courseware click.
     */
    private Callback callback;

    @Override
    protected int getContentBackgroundColor() {
        // Transparent content background, so only the window dim and the images are visible.
        return ContextCompat.getColor(contextReference, R.color.base_transparent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_chat_image_preview;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle extras) {
        hideTitleBar();
        PreviewViewpager viewpager = (PreviewViewpager) $.id(R.id.chat_preview_viewpager).view();
        viewpager.setAdapter(getArguments() != null ? new ChatPicturePagerAdapter(getArguments().getStringArrayList("url")) : null);
        // Selects the starting page from "pos"; the one-argument factory never stores it, so
        // getInt returns 0 and the pager opens on the first image.
        viewpager.setCurrentItem(getArguments().getInt("pos"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callback = null;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void setWindowParams(@NonNull WindowManager.LayoutParams layoutParams) {
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Full-screen window with a strong 0.85 dim and a custom enter/exit animation style.
        layoutParams.dimAmount = 0.85f;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.windowAnimations = R.style.BJYViewBigPicAnim;
    }

    /**
     * Leaves out "pos" and the flag, so the preview opens at index 0 and the courseware button is
     * hidden on every page.
     */
    public static ChatPictureViewFragment newInstance(ArrayList<String> urlStr) {
        Bundle args = new Bundle();
        args.putStringArrayList("url", urlStr);
        ChatPictureViewFragment fragment = new ChatPictureViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface Callback {
        void save(@Nullable String url);

        void toCourseware(@Nullable String url);
    }


    /**
     * Per-page key object: ties the page root to its PhotoView and to the pending re-enable timer,
     * so destroyItem can release all three.
     */
    static class ViewHolder {
        public PhotoView photoView;
        public View rootView;
        Disposable disposableOfClicked;
    }

    class ChatPicturePagerAdapter extends PagerAdapter {
        List<String> data;

        ChatPicturePagerAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            return data == null ? 0 : data.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ViewHolder holder = (ViewHolder) object;
            // Cancels any pending re-enable timer and Glide request before the view is removed, so
            // neither acts on a detached page.
            RxUtils.dispose(holder.disposableOfClicked);
            Glide.with(container).clear(holder.photoView);
            container.removeView(holder.rootView);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            View root = LayoutInflater.from(context).inflate(R.layout.item_chat_image_preview, container, false);
            PhotoView photoView = root.findViewById(R.id.lp_dialog_big_picture_img);
            TextView tvLoading = root.findViewById(R.id.lp_dialog_big_picture_loading_label);
            ImageView toCoursewareBtn = root.findViewById(R.id.picture_to_courseware_btn);
            if (getArguments() != null) {
                // The courseware button is visible only when the flag is true, and missing
                // arguments keep the layout's default visibility.
                toCoursewareBtn.setVisibility(
                        getArguments().getBoolean("isTeacherOrAssistant") ? View.VISIBLE : View.GONE
                );
            }

            final String url = data.get(position);
            // URLs ending in ".gif" (case-sensitive) load as animated GifDrawable from the
            // original URL. All others go through AliCloudImageUtil.getScaledUrl with "m_mfit" and
            // the screen's pixel width and height, for example 1080 by 2340.
            if (url.endsWith(".gif")) {
                Glide.with(ChatPictureViewFragment.this)
                        .asGif()
                        .load(url)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable @org.jetbrains.annotations.Nullable GlideException e,
                                                        Object model, Target<GifDrawable> target,
                                                        boolean isFirstResource) {
                                // The failure text is set only while attached to an activity,
                                // because getString needs the fragment's context.
                                if (getActivity() != null) {
                                    tvLoading.setText(getString(R.string.live_image_loading_fail));
                                }
                                // Returning false lets Glide go on and apply its normal error or
                                // resource handling to the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model,
                                                           Target<GifDrawable> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                // Hides the loading label once the image is ready; on failure the
                                // label stays and shows the failure text.
                                tvLoading.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(photoView);
            } else {
                Glide.with(ChatPictureViewFragment.this)
                        .load(AliCloudImageUtil.getScaledUrl(url, "m_mfit", DisplayUtils.getScreenWidthPixels(context), DisplayUtils.getScreenHeightPixels(context)))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                if (getActivity() != null) {
                                    tvLoading.setText(getString(R.string.live_image_loading_fail));
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                tvLoading.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(photoView);
            }
            ViewHolder holder = new ViewHolder();
            holder.photoView = photoView;
            holder.rootView = root;
            // Returning true consumes the long press, so it does not also act as a tap that
            // dismisses the preview.
            photoView.setOnLongClickListener(v -> {
                if (callback != null) {
                    callback.save(url);
                }
                return true;
            });
            setDismissListener(photoView);
            toCoursewareBtn.setOnClickListener(v -> {
                // Clicks before the image has loaded are ignored, so courseware is only requested
                // for a displayed picture.
                if (photoView.getDrawable() == null) {
                    return;
                }
                // Disables the button for two seconds, then re-enables it on the main thread. This
                // blocks repeated requests, and the stored disposable lets destroyItem cancel the
                // timer.
                toCoursewareBtn.setEnabled(false);
                if (callback != null) {
                    callback.toCourseware(url);
                }
                holder.disposableOfClicked = Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> toCoursewareBtn.setEnabled(true));
            });
            container.addView(root);
            return holder;
        }

        private void setDismissListener(PhotoView photoView) {
            // Any tap on the image closes the preview. The state-loss variant also works if the
            // tap arrives after the host has saved its state.
            photoView.setOnViewTapListener((v, x, y) -> dismissAllowingStateLoss());
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are matched by the holder's root view, because instantiateItem returns the
            // holder rather than the view.
            return view == ((ViewHolder) o).rootView;
        }
    }

    /**
     * No-op Callback, so callers can override only the method they need.
     */
    public static class SimpleChatPicCallback implements Callback {
        @Override
        public void save(@Nullable String url) {

        }

        @Override
        public void toCourseware(@Nullable String url) {

        }
    }
}
