/*
 * Shows a course's audition clips and its grouped schedules in two vertical lists inside one
 * fragment. The owner hands both lists over through setCourseData, and initViews reads them once,
 * so the call must come before the view is built. initViews uses the recyclers that createView2
 * looks up, so it must run after createView2. It hides any list that is unset or empty and
 * otherwise attaches AuditionAdapter or ScheduleWrapperAdapter, both of which read the fragment's
 * fields directly. Each schedule group fills a nested list through SchedulesAdapter and opens or
 * closes it when its header is tapped, under the single expanded flag.
 */
package com.example.zonghenggongkao.View.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.study.CourseDetail;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.baijiayun.PBRoomUI;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.List;

/**
 * Suppresses the lint check for a fragment with a non-default constructor; the system recreates
 * this fragment through the no-argument constructor, so the data must be set again.
 */
@SuppressLint("ValidFragment")
public class CourseTabFragment extends BaseFragment {
    /**
     * Vertical list of audition rows; it is hidden in initViews when there are no auditions.
     */
    RecyclerView auditionRecycler;
    /**
     * Vertical list of schedule groups, each of which holds its own nested RecyclerView of
     * schedule items.
     */
    RecyclerView scheduleRecycler;
    private List<CourseDetail.AuditionsBean> auditions;
    private List<CourseDetail.ScheduleWrappersBean> scheduleWrappers;
    private List<CourseDetail.SchedulesBean> schedules;
    private ScheduleWrapperAdapter scheduleWrapperAdapter;
    private AuditionAdapter auditionAdapter;
    /**
     * Timestamp field that starts at 0 and is not read or written anywhere else in this class.
     */
    private long clickTime = 0;
    /**
     * userId and userName are filled in createView2 from the user-name preferences, with defaults
     * 0 and "" when no value is stored.
     */
    private int userId;
    private String userName;
    /**
     * One flag for the whole fragment rather than one per group; it starts false, so the first
     * header tap after the view is built always takes the expand branch.
     */
    private boolean expanded = false;
    /**
     * Compares the current configuration orientation with ORIENTATION_PORTRAIT, so a landscape or
     * undefined orientation returns false.
     */
    public static boolean isPortrait(Context context) {
        int mOrientation = context.getResources().getConfiguration().orientation;
        return mOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Keeps the hosting activity as the context that the adapters use for layout managers,
     * inflation, toasts and starting activities.
     */
    public CourseTabFragment(BaseActivity context) {
        this.context = context;
    }

    /**
     * Needed for recreation by the system; it sets no data, so the lists stay null until
     * setCourseData is called again.
     */
    public CourseTabFragment() {
    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        // Inflates against the container for layout params but does not attach, because the base
        // fragment returns the view to the system.
        View view = inflater.inflate(R.layout.course_detail_fragment, container, false);
        auditionRecycler = (RecyclerView) view.findViewById(R.id.course_audition);
        scheduleRecycler = (RecyclerView) view.findViewById(R.id.course_schedulewrappers);
        // Both values are read again each time the view is created, so a change to the stored user
        // shows up on the next createView2.
        userId = PrefsManager.getInstance().getUserNamePrefs().getInt("userId", 0);
        userName = PrefsManager.getInstance().getUserNamePrefs().getString("userName", "");
        return view;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
    }

    @Override
    protected void initViews(Bundle bundle) {
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager auditionLayoutManager = new LinearLayoutManager(context);
        LinearLayoutManager scheduleLayoutManager = new LinearLayoutManager(context);
        auditionRecycler.setLayoutManager(auditionLayoutManager);
        scheduleRecycler.setLayoutManager(scheduleLayoutManager);
        // A list not set through setCourseData, as in a fragment the system recreated, is treated
        // as empty.
        if (auditions == null || auditions.size() == 0) {
            auditionRecycler.setVisibility(View.GONE);
        } else {
            // The adapter is created once and reused when the view is rebuilt; it holds no list of
            // its own and reads the fragment's fields when binding.
            if(auditionAdapter == null){
                auditionAdapter = new AuditionAdapter();
            }
            auditionRecycler.setAdapter(auditionAdapter);
        }
        if (scheduleWrappers == null || scheduleWrappers.size() == 0) {
            scheduleRecycler.setVisibility(View.GONE);
        } else {
            if(scheduleWrapperAdapter == null){
                scheduleWrapperAdapter = new ScheduleWrapperAdapter();
            }
            scheduleRecycler.setAdapter(scheduleWrapperAdapter);
        }
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Keeps the caller's lists by reference rather than copying them; calling this after initViews
     * has run does not update adapters that are already attached.
     */
    public void setCourseData(List<CourseDetail.AuditionsBean> auditions, List<CourseDetail.ScheduleWrappersBean> scheduleWrappers) {
        this.scheduleWrappers = scheduleWrappers;
        this.auditions = auditions;
    }

    /**
     * Binds one row per entry of the fragment's scheduleWrappers; it is only attached when that
     * list is non-empty, so getItemCount never sees a null list.
     */
    private class ScheduleWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return scheduleWrappers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder == null) return;
            ScheduleWrapperViewHolder scheduleWrapperViewHolder = (ScheduleWrapperViewHolder) holder;
            // Only a non-empty name shows the header text and the expand icon; an empty name hides
            // both, leaving just the nested list area.
            if (!scheduleWrappers.get(position).getName().equals("")) {
                scheduleWrapperViewHolder.courseNameView.setVisibility(View.VISIBLE);
                scheduleWrapperViewHolder.courseNameView.setText(scheduleWrappers.get(position).getName());
                scheduleWrapperViewHolder.openIcon.setVisibility(View.VISIBLE);
            } else {
                scheduleWrapperViewHolder.openIcon.setVisibility(View.GONE);
                scheduleWrapperViewHolder.courseNameView.setVisibility(View.GONE);
            }

            // Every bind gives the nested list a fresh layout manager, and a fresh adapter when
            // there are schedules, so a recycled holder never keeps the previous group's items.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            scheduleWrapperViewHolder.schedulesList.setLayoutManager(manager);
            if (scheduleWrappers.get(position).getSchedules().size() == 0) {
                scheduleWrapperViewHolder.schedulesList.setVisibility(View.GONE);
            } else {
                // Builds the nested adapter from this group's own schedules and type; the type is
                // stored in SchedulesAdapter but is not used when binding.
                SchedulesAdapter schedulesAdapter = new SchedulesAdapter(scheduleWrappers.get(position).getSchedules(), scheduleWrappers.get(position).getType());
                scheduleWrapperViewHolder.schedulesList.setAdapter(schedulesAdapter);
            }
            // Toggles the schedule list; the expanded state is shared by all items
            scheduleWrapperViewHolder.nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        expanded = false;
                        scheduleWrapperViewHolder.schedulesList.setVisibility(View.GONE);
                        scheduleWrapperViewHolder.openIcon.setImageResource(R.drawable.toright1);
                    } else {
                        expanded = true;
                        scheduleWrapperViewHolder.schedulesList.setVisibility(View.VISIBLE);
                        scheduleWrapperViewHolder.openIcon.setImageResource(R.drawable.todown);
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item is inflated without a parent, so any layout params set on the item's root
            // in XML are not resolved against the RecyclerView.
            View contentView = View.inflate(context, R.layout.course_tab_schedule_item, null);
            ScheduleWrapperViewHolder centerViewHolder = new ScheduleWrapperViewHolder(contentView);
            return centerViewHolder;
        }


        /**
         * Caches the header layout, name text, nested list and expand icon so that binding does
         * not repeat the view lookups.
         */
        class ScheduleWrapperViewHolder extends RecyclerView.ViewHolder {
            private final TextView courseNameView;
            private final RecyclerView schedulesList;
            private RelativeLayout nameLayout;
            private final ImageView openIcon;

            public ScheduleWrapperViewHolder(View itemView) {
                super(itemView);
                nameLayout = itemView.findViewById(R.id.rl_name);
                courseNameView = itemView.findViewById(R.id.tv_course_name);
                schedulesList = itemView.findViewById(R.id.rcv_course_schedules);
                openIcon = itemView.findViewById(R.id.iv_open);
            }
        }
    }

    /**
     * Adapter for one group's schedule items; it owns the list handed to its constructor, not the
     * fragment's fields.
     */
    private class SchedulesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<CourseDetail.ScheduleWrappersBean.SchedulesBeanX> schedules;
        int type;

        public SchedulesAdapter(List<CourseDetail.ScheduleWrappersBean.SchedulesBeanX> schedules, int type) {
            this.schedules = schedules;
            this.type = type;
        }

        @Override
        public int getItemCount() {
            return schedules.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position ) {
            if (holder == null) return;
            ScheduleItemViewHolder scheduleItemViewHolder = (ScheduleItemViewHolder) holder;
            // Copies the name, teacher and class time of the item straight into the three text
            // views; nothing else about the row changes per position.
            scheduleItemViewHolder.nameView.setText(schedules.get(position).getName());
            scheduleItemViewHolder.teacherView.setText(schedules.get(position).getTeacher());
            scheduleItemViewHolder.timeView.setText(schedules.get(position).getClassTime());


        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View contentView = android.view.View.inflate(context, R.layout.schedules_wrappers_item, null);
            ScheduleItemViewHolder scheduleItemViewHolder = new ScheduleItemViewHolder(contentView);
            return scheduleItemViewHolder;
        }

        class ScheduleItemViewHolder extends RecyclerView.ViewHolder {
            private final TextView nameView;
            private final RelativeLayout teacherLayout;
            private final TextView teacherView;
            private final TextView timeView;

            public ScheduleItemViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_schedules_name);
                // The teacher block is looked up here, but no bind step changes its visibility.
                teacherLayout = itemView.findViewById(R.id.rl_teacher_data);
                teacherView = itemView.findViewById(R.id.tv_teacher);
                timeView = itemView.findViewById(R.id.tv_data);
            }
        }
    }

    /**
     * Holds the audition title and the tappable label beside it.
     */
    private class AuditionViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView lookView;

        public AuditionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            lookView = itemView.findViewById(R.id.tv_look);
        }

    }

    /**
     * Binds one row per entry in the fragment's auditions list and dispatches taps according to
     * each audition's type.
     */
    private class AuditionAdapter extends RecyclerView.Adapter<AuditionViewHolder> {

        @Override
        public void onBindViewHolder(AuditionViewHolder holder, final int position) {
            if (holder == null) return;
            holder.nameView.setText(auditions.get(position).getName());
            // Every row shows the same fixed label; only the name text differs from row to row.
            holder.lookView.setText("试听");
            // The listener captures the position from this bind; a type of 1 goes to PBRoomUI.d
            // with the relate info and token, and a type of 2 opens the video player. Any other
            // type does nothing.
            holder.lookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (auditions.get(position).getType() == 1) {
                        PBRoomUI.d(context, auditions.get(position).getRelateInfo(), auditions.get(position).getBaijiayunToken());
                    } else if (auditions.get(position).getType() == 2) {
                        // A missing or empty relate info leaves the player with no path to open,
                        // so a toast is shown and no activity is started.
                        if (auditions.get(position).getRelateInfo() == null || auditions.get(position).getRelateInfo().equals("")) {
                            ToastUtils.showToast(context, "relateInfo is null");
                        } else {
                            Intent intent = new Intent(context, VideoPlayerActivity.class);
                            // The player receives an "audition" flag set to true and the relate
                            // info under the key "path".
                            intent.putExtra("audition", true);
                            intent.putExtra("path", auditions.get(position).getRelateInfo());
                            context.startActivity(intent);
                        }
                    }

                }
            });
        }

        @Override
        public AuditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for correct layout params, but does not attach, because
            // RecyclerView adds the item view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_pick_item, parent, false);
            return new AuditionViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // A list that was never set counts as zero rows instead of throwing.
            if (auditions == null) return 0;
            return auditions.size();
        }
    }
}
