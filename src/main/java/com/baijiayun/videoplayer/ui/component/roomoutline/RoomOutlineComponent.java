/*
 * Shows a playback outline panel with up to two tabs, key-frame marks and PPT outline points, both
 * filled from a custom event that carries the two lists. Tapping an item in either tab schedules a
 * delayed seek through a shared runnable. Playback progress events highlight the nearest earlier
 * mark, and page-change events highlight the matching PPT point. The component is visible only for
 * content video, and menu events open or close the outline container. initViewPager builds the
 * fragments from the lists, so it runs after they are loaded.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.baijiayun.constant.VideoType;
import com.baijiayun.playback.bean.models.LPKeyFrameModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutRoomOutlineComponentBinding;
import com.baijiayun.videoplayer.util.VideoPlayerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomOutlineComponent extends BaseComponent {
    /**
     * Each is created only when its list is non-empty, and every later use is guarded by a null
     * check.
     */
    private MarkFragment markFragment;
    private PPTPointsFragment pptPointsFragment;
    private BjyPbLayoutRoomOutlineComponentBinding binding;
    /**
     * Replaced as a whole by the custom data event; both lists start empty, so scans and sorts
     * before that event do nothing.
     */
    private List<RoomOutlineBean> roomOutlineBeanList = new ArrayList<>();
    private List<LPKeyFrameModel> keyFrameModelList = new ArrayList<>();

    public RoomOutlineComponent(Context context) {
        super(context);
        // Binds to the inflated layout through getView, so the views are available from
        // construction on.
        binding = BjyPbLayoutRoomOutlineComponentBinding.bind(getView());
    }

    private void initViewPager() {
        binding.closeIv.setOnClickListener(v -> binding.bjplayerRlRoomOutlineContainer.setVisibility(View.GONE));
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> tabs = new ArrayList<>();
        // When either list is empty there is at most one tab, so the tab strip and divider are
        // hidden but keep their space.
        if (roomOutlineBeanList.isEmpty() || keyFrameModelList.isEmpty()) {
            binding.viewDiv.setVisibility(View.INVISIBLE);
            binding.tabLayout.setVisibility(View.INVISIBLE);

        }
        // The mark tab is added first, so when both lists exist it is page 0; fragments and tabs
        // stay index-aligned for the adapter below.
        if (!keyFrameModelList.isEmpty()) {
            markFragment = MarkFragment.Companion.newInstance(keyFrameModelList);
            fragments.add(markFragment);
            tabs.add(getContext().getString(R.string.bjy_pb_playback_points_mark));
        }

        if (!roomOutlineBeanList.isEmpty()) {
            pptPointsFragment = PPTPointsFragment.Companion.newInstance(roomOutlineBeanList);
            fragments.add(pptPointsFragment);
            tabs.add(getContext().getString(R.string.bjy_pb_playback_ppt_points));

        }
        // Both tabs share one runnable. Each click overwrites its target, cancels the pending post
        // and reposts it 300 ms later, so a burst of clicks seeks only once, to the last item.
        // Example: clicks at 0 ms and 100 ms give one seek, at 400 ms, to the second item's
        // progress.
        SeekEventRunnable seekEventRunnable = new SeekEventRunnable();

        if (markFragment != null) {
            markFragment.setOnItemClickListener((view, progress) -> {
                seekEventRunnable.setSeekProgress(progress);
                getView().removeCallbacks(seekEventRunnable);
                getView().postDelayed(seekEventRunnable, 300);
                return null;
            });
        }
        if (pptPointsFragment != null) {
            pptPointsFragment.setOnItemClickListener((view, progress) -> {
                seekEventRunnable.setSeekProgress(progress);
                getView().removeCallbacks(seekEventRunnable);
                getView().postDelayed(seekEventRunnable, 300);
                return null;
            });
        }
        int unselectColor = Color.parseColor("#99FFFFFF");
        int selectedColor = Color.parseColor("#FFFFFFFF");
        binding.tabLayout.setTabTextColors(unselectColor, selectedColor);
        // This cast needs the context to be a FragmentActivity; the adapter reads the
        // index-aligned fragments and tabs lists.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) getContext())
                .getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position);
            }
        });
        // Links tab titles to pages, taking the labels from getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

    }

    /**
     * Picks the PPT point for a page change. Entries of type 0 or of another document are skipped,
     * and the first matching entry whose offset lies past the new time means the previous index is
     * current. Example: matching entries at 2, 3 and 4 with offsets 0, 5000 and 9000 and a time of
     * 6000 select 3. If no matching entry lies past the time and the last list entry matches, the
     * last entry is selected.
     */
    private void onPageChange(String docId, int newOffsetTimeStampMillis) {
        // A negative offset is treated as the start of the document.
        if (newOffsetTimeStampMillis < 0) {
            newOffsetTimeStampMillis = 0;
        }

        for (int i = 0; i < roomOutlineBeanList.size(); i++) {
            if (roomOutlineBeanList.get(i).getType() == 0 ||
                    !TextUtils.equals(roomOutlineBeanList.get(i).getDocId(), docId)) {
                continue;
            }
            if (newOffsetTimeStampMillis < roomOutlineBeanList.get(i).getOffsetTimeStampMs()) {
                if (pptPointsFragment != null) {
                    if (i == 0) {
                        pptPointsFragment.updateSelectedItem(0);
                    } else {
                        pptPointsFragment.updateSelectedItem(i - 1);

                    }
                }
                return;
            } else if (i == roomOutlineBeanList.size() - 1) {
                if (pptPointsFragment != null) {
                    pptPointsFragment.updateSelectedItem(i);
                }
            }
        }
    }

    @Override
    public void bindVideoPlayer(IBJYVideoPlayer videoPlayer) {
        super.bindVideoPlayer(videoPlayer);
        // The listener keeps visibility in line with later type changes; the check after it
        // applies the current type right away.
        videoPlayer.addOnVideoTypeChangeListener(videoType -> {
            if (videoType != VideoType.ContentVideo) {
                setComponentVisibility(View.GONE);
            } else {
                setComponentVisibility(View.VISIBLE);
            }
        });
        if (videoPlayer.getVideoType() != VideoType.ContentVideo) {
            setComponentVisibility(View.GONE);
        } else {
            setComponentVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComponentEvent(int eventCode, Bundle bundle) {
        super.onComponentEvent(eventCode, bundle);
        if (eventCode == -80023) {
            // A missing menu code defaults to -1, which matches no case and leaves the container
            // as it is.
            int menuCode = bundle.getInt("req_toggle_menu", -1);
            switch (menuCode) {
                case -80030:
                    binding.bjplayerRlRoomOutlineContainer.setVisibility(View.VISIBLE);
                    break;
                case -80027:
                    binding.bjplayerRlRoomOutlineContainer.setVisibility(View.GONE);
                    break;
                default:
                    // do nothing
            }
        } else if (eventCode == -80034) {
            binding.bjplayerRlRoomOutlineContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected View onCreateComponentView(@NonNull Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_room_outline_component, null);
    }

    @Override
    public void onCustomEvent(int eventCode, Bundle bundle) {
        super.onCustomEvent(eventCode, bundle);
        // If either list is absent, the previous one is kept. The pager is then rebuilt, and a
        // cached page change, if one was sent, selects the current PPT point at once.
        if (eventCode == -80029) {
            Serializable serializable = bundle.getSerializable("room_outline_data");
            Serializable markData = bundle.getSerializable("mark_data");
            if (serializable != null) {
                roomOutlineBeanList = (List<RoomOutlineBean>) serializable;

            }
            if (markData != null) {
                keyFrameModelList = (List<LPKeyFrameModel>) markData;
            }
            initViewPager();
            LPAnimChangeModel lpAnimChangeModel = (LPAnimChangeModel) bundle.getSerializable("page_change_cache");
            if (lpAnimChangeModel != null) {
                onPageChange(lpAnimChangeModel.docId, lpAnimChangeModel.offsetTimeStampMs);
            }
        } else if (eventCode == -80031) {
            String docId = bundle.getString("doc_id");
            int newOffsetTimeStampMillis = bundle.getInt("offset_timestamp_ms");
            onPageChange(docId, newOffsetTimeStampMillis);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
        if (eventCode == -99019) {
            int progress = bundle.getInt("int_data");
            int targetIndex = 0;
            // Sorts key frames in place, ascending by formatted offset, then scans from the end
            // for the last mark at or before the progress; if none qualifies, index 0 stays.
            // Example: offsets 0, 30 and 90 with progress 45 select index 1.
            Collections.sort(keyFrameModelList, (o1, o2) -> VideoPlayerUtils.formatDuration(o1.timeOffset) - VideoPlayerUtils.formatDuration(o2.timeOffset));
            for (int i = keyFrameModelList.size() - 1; i >= 0; i--) {
                int offset = VideoPlayerUtils.formatDuration(keyFrameModelList.get(i).timeOffset);
                if (progress >= offset) {
                    targetIndex = i;
                    break;
                }
            }
            if (markFragment != null) {
                markFragment.updateSelectedItem(targetIndex);
            }
        }
    }

    @Override
    protected void setKey() {
        key = "room_outline_component";
    }

    /**
     * Seek task posted on the component view; keeping the target in a field lets each click reuse
     * one instance that removeCallbacks can cancel.
     */
    class SeekEventRunnable implements Runnable {
        private int seekProgress;

        public SeekEventRunnable() {
        }

        public SeekEventRunnable(int seekProgress) {
            this.seekProgress = seekProgress;
        }

        public void run() {
            // A negative target sends no seek; the no-argument constructor leaves the target at 0
            // until setSeekProgress runs.
            if (seekProgress < 0) {
                return;
            }
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", seekProgress);
            requestSeek(bundle);
        }

        public void setSeekProgress(int seekProgress) {
            this.seekProgress = seekProgress;
        }
    }
}
