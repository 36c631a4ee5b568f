/*
 * Lists the micro-lesson videos already downloaded to disk, lets the user swipe a row to delete
 * its file or tap it to play, and fetches the user's course lessons to decide whether playback is
 * allowed. When the fragment is set up, resumed or shown again, loadDownloadedTasks rebuilds the
 * list, and a new OfflineTaskAdapter replaces the old one; an empty result shows the loading
 * view's empty state instead. loadLessons fills the shared lessons list asynchronously, and the
 * tap handler reads it, so until that request succeeds the list stays empty. Storage write
 * permission is checked on each refresh on API 23 and above.
 */
package com.example.zonghenggongkao.View.fragment.myfragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.ui.bean.NetworkState;
import com.baijiayun.videoplayer.ui.utils.NetworkUtils;
import com.example.zonghenggongkao.Bean.CourseLessonsBean;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.SlideRecyclerView;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.download.DownloadInfo;
import com.example.zonghenggongkao.Utils.download.DownloadManager2;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OffLineTinyFragment extends BaseFragment {

    private SlideRecyclerView offlineList;
    private OfflineTaskAdapter adapter;

    private DownloadManager2 downloadManager;

    private List<VideoDefinition> definitions = new ArrayList<>(Arrays.asList(VideoDefinition._720P, VideoDefinition.SHD, VideoDefinition.HD, VideoDefinition.SD, VideoDefinition._1080P));

    /**
     * Static and set to the application context in createView2, so it holds no activity. Every
     * toast and network check here goes through it.
     */
    public static Context appContext;


    XHLoadingView loadingView;
    private String userName;
    private int userId;

    /**
     * Starts empty and is replaced as a whole on each successful lesson request; the play check in
     * the adapter looks up entries here.
     */
    private List<CourseLessonsBean.CourseContainLessonsDTO> lessons = new ArrayList<>();

    private void loadLessons() {
        new NetRequest("get") {
            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String s) {
                // A null response leaves the previous lessons list untouched.
                if (s == null) {
                    return;
                }
                CourseLessonsBean bean = JSON.parseObject(s, CourseLessonsBean.class);
                // Only code 0 is taken as success; any other code keeps the old list and toasts
                // the server's message.
                if (bean.getCode() == 0) {
                    lessons = bean.getCourseContainLessons();
                } else {
                    ToastUtils.show(appContext, bean.getMsg());
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.COURSE_LESSONS;
            }
        }.setContext(getActivity());
    }

    /**
     * 查找已经下载完成的任务
     */
    private ArrayList<DownloadInfo> loadDownloadedTasks() {
        // A new manager is built on every call, so each refresh reads the download records afresh
        // rather than reusing an earlier instance.
        downloadManager = new DownloadManager2();
        ArrayList<DownloadInfo> items = new ArrayList<>();

        for (int i = 0; i < downloadManager.getInfoCount(); i++) {
            // Keeps an entry only if its name contains "MICRO" and downloadDir + name + ".mp4"
            // exists; for example "LessonMICRO" is kept only when "LessonMICRO.mp4" is present.
            // This check uses the name-derived file, while delete and play use getPath().
            if (downloadManager.getInfoAt(i).getName().contains("MICRO") && new File(MyApplication.downloadDir + downloadManager.getInfoAt(i).getName() + ".mp4").exists()) {
                items.add(downloadManager.getInfoAt(i));
            }
        }
        return items;
    }


    /**
     * 为程序获取读写SD卡的权限
     */
    private void requestStoragePermission() {
        // Nothing happens when permission is already granted; when a rationale should be shown,
        // only a toast appears and no request is made that time, otherwise the request goes out
        // with code 10.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getActivity(), "please give me the permission", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        }
    }


    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.off_line_fragment1, container, false);

        appContext = getActivity().getApplicationContext();

        SharedPreferences sharedPref = PrefsManager.getInstance().getUserNamePrefs();

        // Missing values fall back to an empty name and id 0.
        userName = sharedPref.getString("userName", "");
        userId = sharedPref.getInt("userId", 0);


        offlineList = (SlideRecyclerView) view.findViewById(R.id.rv_my_off_line);
        offlineList.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));

        loadingView = view.findViewById(R.id.lv_loading);

        return view;

    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // Configures text and icons for the empty, error, no-network and loading states; the empty
        // state has its button disabled and the retry listener has an empty body.
        loadingView.withEmptyText("暂时没有下载的微课").withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false).withErrorIcon(R.drawable.sxicon).withErrorText("暂时没有数据").withErrorButtonText("重新加载").withNoNetText("你挡着信号啦o(\uffe3\u30d8\uffe3o)\u261e\u15d2\u15d2 你走").withNoNetIcon(R.drawable.sxicon).withNoNetButtonText("网弄好了，重试").withLoadingText("加载中...").withOnRetryListener(new XHLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {

            }
        }).build();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


        // Same refresh as in onHiddenChanged and onResume: a non-empty result gets a new adapter
        // and hides the loading view, otherwise the empty state is shown.
        ArrayList<DownloadInfo> Tasks = loadDownloadedTasks();
        if (Tasks.size() > 0) {
            adapter = new OfflineTaskAdapter(Tasks);
            adapter.notifyDataSetChanged();
            offlineList.setVisibility(View.VISIBLE);
            offlineList.setAdapter(adapter);
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(LoadingState.STATE_EMPTY);
        }


        // Runtime permission requests exist only from Android 6.0 (API 23).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission();
        }
    }

    @Override
    protected void initListeners() {
        loadLessons();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            ArrayList<DownloadInfo> Tasks = loadDownloadedTasks();
            if (Tasks.size() > 0) {
                adapter = new OfflineTaskAdapter(Tasks);
                adapter.notifyDataSetChanged();
                offlineList.setVisibility(View.VISIBLE);
                offlineList.setAdapter(adapter);
                loadingView.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(LoadingState.STATE_EMPTY);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestStoragePermission();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<DownloadInfo> Tasks = loadDownloadedTasks();
        if (Tasks.size() > 0) {
            adapter = new OfflineTaskAdapter(Tasks);
            adapter.notifyDataSetChanged();
            offlineList.setVisibility(View.VISIBLE);
            offlineList.setAdapter(adapter);
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(LoadingState.STATE_EMPTY);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission();
        }
    }

    /**
     * Static holder that caches the title, delete button and tappable top layout of one row.
     */
    private static class OfflineTaskViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView deleteView;
        private RelativeLayout topLayout;

        public OfflineTaskViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            titleView = (TextView) findViewById(R.id.video_title);
            deleteView = (TextView) findViewById(R.id.tv_delete);
            topLayout = (RelativeLayout) findViewById(R.id.all_top);
        }

        private View findViewById(int id) {
            return itemView.findViewById(id);
        }

    }

    /**
     * Inner class so its click handlers can reach offlineList, loadingView and lessons; it keeps
     * the list it is given, so deletions change that same list.
     */
    private class OfflineTaskAdapter extends RecyclerView.Adapter<OfflineTaskViewHolder> {
        private ArrayList<DownloadInfo> items;

        public OfflineTaskAdapter(ArrayList<DownloadInfo> items) {
            this.items = items;
        }

        @Override
        public OfflineTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OfflineTaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tasks_manager5, parent, false));
        }

        @Override
        public void onBindViewHolder(final OfflineTaskViewHolder holder, final int position) {

            // Every "MICRO" in the name is removed for display, e.g. "Intro MICRO" becomes "Intro
            // ".
            holder.titleView.setText(items.get(position).getName().replace("MICRO", ""));

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when ClickUtils rejects the click.
                    if (!ClickUtils.isValidClick()) {
                        return;
                    }
                    // Compares every entry with the entry at the position captured at bind time,
                    // deletes that path's file if it is a regular file, and removes each matching
                    // entry from the list.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getPath().equals(items.get(position).getPath())) {
                            File file = new File(items.get(position).getPath());
                            if (file.isFile() && file.exists()) {
                                file.delete();
                            }
                            items.remove(items.get(i));
                        }
                    }
                    // After a delete the swipe menu is closed, the whole list is redrawn, and the
                    // empty state appears once the last row is gone.
                    offlineList.closeMenu();
                    notifyDataSetChanged();
                    if (items.size() > 0) {
                        loadingView.setVisibility(View.GONE);
                    } else {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setState(LoadingState.STATE_EMPTY);
                    }

                }
            });

            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isValidClick()) {
                        return;
                    }

                    // Builds a lookup DTO holding only id and type, then checks it against lessons
                    // with contains, which goes through the DTO's equals.
                    CourseLessonsBean.CourseContainLessonsDTO clb = new CourseLessonsBean.CourseContainLessonsDTO();
                    clb.setId(items.get(position).getLessonId());
                    // Names containing "MICRO" get type 2, others 1; rows here come from
                    // loadDownloadedTasks, so they carry type 2.
                    clb.setType(items.get(position).getName().contains("MICRO") ? 2 : 1);

                    LogUtils.log("offLineLessonId", "-" + items.get(position).getLessonId() + "-");

                    NetworkState netWorkState = NetworkUtils.getNetworkState(appContext);
                    // Playback is blocked only when the lesson is missing from lessons and the
                    // network state's ordinal is neither 0 nor 1; with ordinal 0 or 1 the check is
                    // skipped.
                    if (!lessons.contains(clb) && netWorkState.ordinal() != 0 && netWorkState.ordinal() != 1) {
                        ToastUtils.show(appContext, "您已退款，无法播放！");
                        return;
                    }

                    String path = items.get(position).getPath();
                    Intent intent = new Intent(appContext, VideoPlayerActivity.class);
                    // The file is checked again at tap time, since it can be gone after the list
                    // was built; a missing file only shows a toast.
                    if (new File(path).exists()) {
                        intent.putExtra("path", path);
                        intent.putExtra("lessonId", items.get(position).getLessonId());
                        // The activity is started from the clicked view's context, and the path
                        // and lessonId extras tell the player what to open.
                        v.getContext().startActivity(intent);
                    } else {
                        ToastUtils.show(appContext, "文件不存在，请删除重新下载！");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


    }


}
