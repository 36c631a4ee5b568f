/*
 * Shows the user's downloaded lessons in two swipe lists. One list holds tasks from the Baijiayun
 * download manager. The other holds local videos recorded by DownloadManager2 whose .mp4 still
 * exists in the offline folder. createView2 sets up the shared downloadManager and finds the
 * views; initViews, onResume and onHiddenChanged each rebuild the adapters and show the empty
 * state when both sources are empty. initListeners fetches the purchased-lesson list, and before a
 * row plays, its lesson id is checked against that list unless the network state's ordinal is 0 or
 * 1.
 */
package com.example.zonghenggongkao.View.fragment.myfragment;

import android.Manifest;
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
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.videoplayer.ui.bean.NetworkState;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.utils.NetworkUtils;
import com.example.zonghenggongkao.Bean.CourseLessonsBean;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.SlideRecyclerView;
import com.example.zonghenggongkao.Utils.baijiayun.CustomDownloadService;
import com.example.zonghenggongkao.Utils.baijiayun.PBRoomUI;
import com.example.zonghenggongkao.Utils.download.DownloadInfo;
import com.example.zonghenggongkao.Utils.download.DownloadManager2;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OffLineLiveFragment extends BaseFragment {

    /**
     * Shared by the refresh methods and both adapters; it is assigned in createView2, so that must
     * run before initViews or any binding reads getAllTasks.
     */
    private DownloadManager downloadManager;
    private String userName;
    private int userId;
    /**
     * Request code handed to requestPermissions for the storage permission.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 10;
    private TaskAdapter taskAdapter;
    /**
     * Replaced by a new instance on each loadLocalDownloads call.
     */
    private DownloadManager2 localDownloads;
    private FileAdapter fileAdapter;
    SlideRecyclerView bjyRecyclerView;
    SlideRecyclerView localRecyclerView;
    XHLoadingView loadingView;
    /**
     * Passed to the download manager in this order as its preferred definition list, with 720P
     * first and 1080P last.
     */
    private List<VideoDefinition> preferredDefinitions = new ArrayList<>(Arrays.asList(
            VideoDefinition._720P,
            VideoDefinition.SHD,
            VideoDefinition.HD,
            VideoDefinition.SD,
            VideoDefinition._1080P
    ));

    /**
     * Starts empty and is replaced only when fetchCourseLessons succeeds with code 0, so until
     * then no lesson matches in either playback check.
     */
    private List<CourseLessonsBean.CourseContainLessonsDTO> purchasedLessons = new ArrayList<>();

    /**
     * 获取课程所含视频id
     */
    private void fetchCourseLessons() {
        // A GET request with a null body to ApiUrls.COURSE_LESSONS; setContext gives the request
        // the fragment's context.
        new NetRequest("get") {
            @Override
            protected void onSuccess(String result) {
                // A null result leaves purchasedLessons as it was.
                if (result == null) return;
                CourseLessonsBean courseLessonsBean = JSON.parseObject(result, CourseLessonsBean.class);
                // Code 0 is taken as success; any other code shows the server's message as a toast
                // and keeps the previous list.
                if (courseLessonsBean.getCode() == 0) {
                    purchasedLessons = courseLessonsBean.getCourseContainLessons();
                } else {
                    ToastUtils.show(context, courseLessonsBean.getMsg());
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.COURSE_LESSONS;
            }

            @Override
            protected String getBody() {
                return null;
            }

        }.setContext(context);
    }

    /**
     * Builds the list of local files that can be shown. Entries whose name contains "MICRO" are
     * skipped, and each remaining entry is kept only when OFFLINE_DIR + name + ".mp4" exists, e.g.
     * an entry named lesson12 is kept when OFFLINE_DIR + "lesson12.mp4" exists.
     */
    private ArrayList<DownloadInfo> loadLocalDownloads() {
        // A fresh DownloadManager2 is created on every call and kept in localDownloads.
        localDownloads = new DownloadManager2();
        ArrayList<DownloadInfo> downloadFile = new ArrayList<>();
        for (int j = 0; j < localDownloads.getInfoCount(); j++) {
            if (localDownloads.getInfoAt(j).getName().contains("MICRO")) continue;
            if (new File(MyApplication.OFFLINE_DIR + localDownloads.getInfoAt(j).getName() + ".mp4").exists()) {
                downloadFile.add(localDownloads.getInfoAt(j));
            }
        }
        return downloadFile;
    }

    /**
     * Acts only while WRITE_EXTERNAL_STORAGE is not granted. If the system says a rationale should
     * be shown, it only shows a toast and does not request the permission; otherwise it requests
     * it. It does nothing once the permission is granted.
     */
    private void requestStoragePermission() {
        if ((ContextCompat.checkSelfPermission(
                getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getActivity(), "please give me the permission", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_STORAGE_PERMISSION);
            }
        }
    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.oldlive_fragment, container, false);
        // Missing preferences fall back to an empty user name and user id 0; both are later put
        // into the VideoPlayerConfig for task playback.
        SharedPreferences userNamePrefs = PrefsManager.getInstance().getUserNamePrefs();
        userName = userNamePrefs.getString("userName", "");
        userId = userNamePrefs.getInt("userId", 0);
        // Points the shared manager at DOWNLOAD_FOLDER, sets its definitions and loads saved
        // download info, so later getAllTasks calls see earlier downloads.
        downloadManager = CustomDownloadService.getDownloadManager(getActivity().getApplicationContext());
        downloadManager.setTargetFolder(MyApplication.DOWNLOAD_FOLDER);
        downloadManager.setPreferredDefinitionList(preferredDefinitions);
        downloadManager.loadDownloadInfo();
        // old_live shows the local files and old_live_bjy shows the download-manager tasks.
        localRecyclerView = view.findViewById(R.id.old_live);
        bjyRecyclerView = view.findViewById(R.id.old_live_bjy);
        loadingView = view.findViewById(R.id.lv_loading);
        return view;
    }

    @Override
    protected void handleArguments(Bundle getArguments) {
        // Uses loadingView found in createView2 to set the texts and icons for the empty, error,
        // no-network and loading states; the retry callback body is empty.
        loadingView
                .withEmptyText("暂时没有下载的回放课")
                .withEmptyIcon(R.drawable.sxicon)
                .withEmptyButtonEnabled(false)
                .withErrorIcon(R.drawable.sxicon)
                .withErrorText("暂时没有数据")
                .withErrorButtonText("重新加载")
                .withNoNetText("你挡着信号啦o(￣ヘ￣o)☞\u15d2\u15d2 你走")
                .withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试")
                .withLoadingText("加载中...")
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                    }
                })
                .build();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both lists are vertical and not reversed.
        localRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        bjyRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        ArrayList<DownloadInfo> infoArrayList = loadLocalDownloads();
        // The empty state is shown only when both sources are empty. Otherwise each list is filled
        // and made visible only when its own source has items; nothing here hides a list.
        if (downloadManager.getAllTasks().size() <= 0 && infoArrayList.size() <= 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(LoadingState.STATE_EMPTY);
        } else {
            //百家云视频
            if (downloadManager.getAllTasks().size() > 0) {
                taskAdapter = new TaskAdapter();
                taskAdapter.notifyDataSetChanged();
                bjyRecyclerView.setVisibility(View.VISIBLE);
                bjyRecyclerView.setAdapter(taskAdapter);
                loadingView.setVisibility(View.GONE);
            }
            //本地视频啊
            if (infoArrayList.size() > 0) {
                fileAdapter = new FileAdapter(infoArrayList);
                fileAdapter.notifyDataSetChanged();
                localRecyclerView.setVisibility(View.VISIBLE);
                localRecyclerView.setAdapter(fileAdapter);
                loadingView.setVisibility(View.GONE);
            }
        }
        // The permission request runs only on API 23 and later, where runtime permissions apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission();
        }
    }

    @Override
    protected void initListeners() {
        // Only the lesson fetch starts here; row click listeners are attached in the adapters'
        // bind methods.
        fetchCourseLessons();
    }

    /**
     * Repeats the initViews refresh each time the fragment becomes shown again, so files added or
     * removed meanwhile are picked up, and asks for storage permission again if it is still
     * missing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ArrayList<DownloadInfo> infoArrayList = loadLocalDownloads();
            if (downloadManager.getAllTasks().size() <= 0 && infoArrayList.size() <= 0) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(LoadingState.STATE_EMPTY);
            } else {
                if (downloadManager.getAllTasks().size() > 0) {
                    taskAdapter = new TaskAdapter();
                    taskAdapter.notifyDataSetChanged();
                    bjyRecyclerView.setVisibility(View.VISIBLE);
                    bjyRecyclerView.setAdapter(taskAdapter);
                    loadingView.setVisibility(View.GONE);
                }
                if (infoArrayList.size() > 0) {
                    fileAdapter = new FileAdapter(infoArrayList);
                    fileAdapter.notifyDataSetChanged();
                    localRecyclerView.setVisibility(View.VISIBLE);
                    localRecyclerView.setAdapter(fileAdapter);
                    loadingView.setVisibility(View.GONE);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestStoragePermission();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<DownloadInfo> infoArrayList = loadLocalDownloads();
        if (downloadManager.getAllTasks().size() <= 0 && infoArrayList.size() <= 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(LoadingState.STATE_EMPTY);
        } else {
            if (downloadManager.getAllTasks().size() > 0) {
                taskAdapter = new TaskAdapter();
                taskAdapter.notifyDataSetChanged();
                bjyRecyclerView.setVisibility(View.VISIBLE);
                bjyRecyclerView.setAdapter(taskAdapter);
                loadingView.setVisibility(View.GONE);
            }

            if (infoArrayList.size() > 0) {
                fileAdapter = new FileAdapter(infoArrayList);
                fileAdapter.notifyDataSetChanged();
                localRecyclerView.setVisibility(View.VISIBLE);
                localRecyclerView.setAdapter(fileAdapter);
                loadingView.setVisibility(View.GONE);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestStoragePermission();
    }

    /**
     * Holds the title, delete button and tappable top area of item_tasks_manager5, the layout both
     * adapters use.
     */
    private class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView deleteView;
        RelativeLayout topLayout;

        public TaskViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.video_title);
            deleteView = itemView.findViewById(R.id.tv_delete);
            topLayout = itemView.findViewById(R.id.all_top);
        }
    }

    /**
     * Has no list of its own; every call reads the current task list from the shared
     * downloadManager.
     */
    private class TaskAdapter extends RecyclerView.Adapter<TaskViewHolder> {

        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tasks_manager5, parent, false));
        }

        @Override
        public int getItemCount() {
            // Re-reads the task list on each call, so the count reflects deletions made through
            // the manager.
            return downloadManager.getAllTasks().size();
        }

        @Override
        public void onBindViewHolder(TaskViewHolder holder, int position) {
            if (holder == null) {
                return;
            }
            holder.titleView.setText(downloadManager.getAllTasks().get(position).getVideoDownloadInfo().videoName);

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is handled only when ClickUtils.isFastClick returns true; otherwise
                    // it returns without doing anything.
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    // Deletes the task's files through the manager, closes the open swipe menu and
                    // rebinds the list from getAllTasks.
                    downloadManager.getAllTasks().get(position).deleteFiles();
                    bjyRecyclerView.closeMenu();
                    notifyDataSetChanged();
                    // Tests the local list as shown (no MICRO entries, no missing files).
                    if (downloadManager.getAllTasks().size() <= 0 && (fileAdapter == null || fileAdapter.getItemCount() <= 0)) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setState(LoadingState.STATE_EMPTY);
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            });

            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    // Only a finished task opens playback; Pause, Downloading, Error and Cancel
                    // each show a toast, and any other status falls through the switch with no
                    // action.
                    TaskStatus taskStatus = downloadManager.getAllTasks().get(position).getTaskStatus();
                    switch (taskStatus) {
                        case Pause:
                            ToastUtils.show(context, "下载已暂停");
                            break;
                        case Downloading:
                            ToastUtils.show(context, "正在下载，请稍后...");
                            break;
                        case Error:
                            ToastUtils.show(context, "下载出错，请删除重新下载");
                            break;
                        case Cancel:
                            ToastUtils.show(context, "下载已取消");
                            break;

                        case Finish:
                            CourseLessonsBean.CourseContainLessonsDTO newData = new CourseLessonsBean.CourseContainLessonsDTO();
                            // parseInt throws NumberFormatException when extraInfo is not a
                            // decimal integer.
                            newData.setId(Integer.parseInt(downloadManager.getAllTasks().get(position).getVideoDownloadInfo().extraInfo /*说明字段存储的是lessonId*/));
                            // Id plus type 1 form the value looked up in purchasedLessons;
                            // contains compares through the DTO's equals.
                            newData.setType(1);
                            // The id is logged between dashes, e.g. lesson id 123 is logged as
                            // -123-.
                            LogUtils.put("offLineLessonId", "-" + downloadManager.getAllTasks().get(position).getVideoDownloadInfo().extraInfo + "-");
                            NetworkState networkState = NetworkUtils.getNetworkState(context);
                            // Playback is refused only when the lesson is not in purchasedLessons
                            // and the network state's ordinal is neither 0 nor 1; with ordinal 0
                            // or 1 the purchase check is passed over.
                            if (!purchasedLessons.contains(newData) && networkState.ordinal() != 0 && networkState.ordinal() != 1) {
                                ToastUtils.show(context, "您已退款，无法播放！");
                                return;
                            }
                            // Starts local playback with the task's video and signal download
                            // info, the user's name and id, and extraInfo as the lesson id.
                            PBRoomUI.startLocalPlayback(context, downloadManager.getAllTasks().get(position).getVideoDownloadInfo(), downloadManager.getAllTasks().get(position).getSignalDownloadInfo(), new VideoPlayerConfig(userName, userId + ""), downloadManager.getAllTasks().get(position).getVideoDownloadInfo().extraInfo);
                            break;
                    }
                }
            });

        }
    }

    /**
     * Static, so it keeps no reference to the fragment; its views are found once when the holder
     * is constructed.
     */
    private static class FileViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView deleteView;
        private RelativeLayout topLayout;
        private View tipView;

        public FileViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        /**
         * Looks up a child of this row's itemView, not of the fragment's layout.
         */
        private View findViewById(int id) {
            return itemView.findViewById(id);
        }

        private void initViews() {
            titleView = (TextView) findViewById(R.id.video_title);
            deleteView = (TextView) findViewById(R.id.tv_delete);
            topLayout = (RelativeLayout) findViewById(R.id.all_top);
            tipView = findViewById(R.id.view_tip);
        }
    }

    /**
     * Works on the list passed in, which loadLocalDownloads built as a new ArrayList, so removing
     * a row changes only this list and not the DownloadManager2 records.
     */
    private class FileAdapter extends RecyclerView.Adapter<FileViewHolder> {

        private ArrayList<DownloadInfo> files;

        public FileAdapter(ArrayList<DownloadInfo> files) {
            this.files = files;
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tasks_manager5, parent, false));
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            holder.titleView.setText(files.get(position).getName());

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entries with this row's path, closes the swipe menu and rebinds;
                    // unlike the task delete, this tap is not gated by isFastClick.
                    String path = files.get(position).getPath();
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i).getPath().equals(path)) {
                            files.remove(files.get(i));
                        }
                    }
                    localRecyclerView.closeMenu();
                    notifyDataSetChanged();
                    // The empty state is shown when both this list and the manager's tasks are
                    // empty.
                    if (files.size() <= 0 && downloadManager.getAllTasks().size() <= 0) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setState(LoadingState.STATE_EMPTY);
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }
                    // The file is deleted only after the list is updated, and only if the path is
                    // a regular file; the result of delete is not checked, so the row is gone
                    // either way.
                    File file = new File(path);
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                }
            });

            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    // This path is used both for the existence check and as the "path" extra for
                    // the player.
                    String path = files.get(position).getPath();
                    //校验是否可以播放

                    CourseLessonsBean.CourseContainLessonsDTO newData = new CourseLessonsBean.CourseContainLessonsDTO();
                    // Same purchase key as the task adapter: the entry's lesson id with type 1.
                    newData.setId(files.get(position).getLessonId());
                    newData.setType(1);
                    LogUtils.put("offLineLessonId", "-" + files.get(position).getLessonId() + "-");
                    NetworkState networkState = NetworkUtils.getNetworkState(context);
                    // Same rule as for tasks: refused only when the lesson is missing from
                    // purchasedLessons and the network ordinal is neither 0 nor 1.
                    if (!purchasedLessons.contains(newData) && networkState.ordinal() != 0 && networkState.ordinal() != 1) {
                        ToastUtils.show(context, "您已退款，无法播放！");
                        return;
                    }
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    // The file can vanish after the list was built, so existence is checked again;
                    // if it is missing, a toast asks the user to delete and download again instead
                    // of opening VideoPlayerActivity.
                    if ((new File(path)).exists()) {
                        intent.putExtra("path", path);
                        intent.putExtra("lessonId", files.get(position).getLessonId());
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(context, "文件不存在，请删除重新下载！");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows removals made in the delete listener, since it reads the same list.
            return files.size();
        }
    }
}
