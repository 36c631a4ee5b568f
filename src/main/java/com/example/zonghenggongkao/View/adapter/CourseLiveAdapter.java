/*
 * Turns a list of course records into list rows, setting each row's labels, buttons and click
 * actions from the course's status, record type and list type. For finished courses it runs one of
 * two download paths. Record type 2 uses FileDownloader tasks tracked by DownloadManager2 and
 * reports back through the shared downloadListener. Record type 3 uses the Baijiayun
 * DownloadManager, matching tasks to courses by room id. The adapter keeps the download manager,
 * the latest playback subscription and the user identity read at construction, and release()
 * undoes what download clicks set up.
 */
package com.example.zonghenggongkao.View.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadListener;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.OnNetChangeListener;
import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.network.HttpException;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.example.zonghenggongkao.Bean.AdapterEventBean;
import com.example.zonghenggongkao.Bean.bean.MyCourseList;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityJumper;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.NetworkUtils2;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.baijiayun.CustomDownloadService;
import com.example.zonghenggongkao.Utils.baijiayun.PBRoomUI;
import com.example.zonghenggongkao.Utils.download.DownloadInfo;
import com.example.zonghenggongkao.Utils.download.DownloadManager2;
import com.example.zonghenggongkao.View.activity.CourseLiveItemActivity;
import com.example.zonghenggongkao.View.activity.PlaybackSettings;
import com.example.zonghenggongkao.View.activity.SetActivity;
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Both constructors do the same setup: user identity from prefs, then download manager folder,
 * definition list and loadDownloadInfo(). The two-argument one also sets the list type, which
 * changes how the study-progress label is shown.
 */
public class CourseLiveAdapter extends BaseAdapter {
    /**
     * Stays null until setCourses is called; getCount treats null as an empty list, but getView
     * indexes it directly.
     */
    private List<MyCourseList.CourseInfoBean> courses;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only "old" and "recent" are checked in getView; the default empty string leaves the
     * study-progress label as the layout defines it.
     */
    private String listType = "";
    /**
     * Read once per adapter from the user-name preferences; used as the display name when joining
     * a live room and, with userId, in the local playback config.
     */
    private String userName;
    private int userId;
    private DownloadManager downloadManager; // 声明DownloadManager
    /**
     * Definitions are handed to the download manager in this order, with 720P first and 1080P
     * last, so the list itself sets the preference ranking.
     */
    private List<VideoDefinition> preferredDefinitions = new ArrayList<>(Arrays.asList(VideoDefinition._720P,
            VideoDefinition.SHD, VideoDefinition.HD, VideoDefinition.SD, VideoDefinition._1080P));
    /**
     * Holds only the subscription from the most recent playback-download click; each new click
     * replaces it, and release() disposes whatever is held at that time.
     */
    private Disposable playbackDisposable;

    /**
     * One listener instance is attached to every record-type-2 FileDownloader task this adapter
     * starts. Each callback first resolves the row holder and does nothing when the lookup fails,
     * so callbacks for rows that no longer track the task leave the UI alone.
     */
    private FileDownloadListener downloadListener = new FileDownloadSampleListener() {

        @Nullable
        private CourseViewHolder findHolder(BaseDownloadTask task) {
            // The task tag is cast straight to a CourseViewHolder, so any task using this listener
            // needs a holder as its tag.
            final CourseViewHolder holder = (CourseViewHolder) task.getTag();
            // A holder rebound to another download has a different taskId, so a late callback for
            // the old task gets null here instead of drawing on the new row.
            if (holder.taskId != task.getId()) {
                return null;
            }

            return holder;
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            // Only the lookup runs here; the visible change for a new download comes from the
            // later pending, connected and progress callbacks.
            CourseViewHolder holder = findHolder(task);
            if (holder == null) {
                return;
            }
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            final CourseViewHolder holder = findHolder(task);
            if (holder == null) {
                return;
            }

            // pending, connected and progress all go through showDownloading, which ignores the
            // status and always shows the bar with the pause label.
            holder.showDownloading(FileDownloadStatus.pending, soFarBytes, totalBytes);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);

            CourseViewHolder holder = findHolder(task);
            if (holder == null) {
                return;
            }

            holder.showDownloading(FileDownloadStatus.connected, soFarBytes, totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            CourseViewHolder holder = findHolder(task);
            if (holder == null) {
                return;
            }

            holder.showDownloading(FileDownloadStatus.progress, soFarBytes, totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            CourseViewHolder holder = findHolder(task);
            if (holder == null) {
                return;
            }
            // The toast is shown only when the message is exactly "timeout"; any other error just
            // switches the row to the retry state below.
            if ("timeout".equals(e.getMessage())) {
                ToastUtils.showMessage(context, "连接超时,请检查网络...");
            }
            holder.onError2(e);
            // Uses the task's large-file byte counts (long) because this callback carries no byte
            // arguments, unlike paused and progress.
            holder.showProgress(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            // 当出现错误时，更新数据库
            DownloadManager2.getInstance().removeTaskById(task.getId());
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            CourseViewHolder holder = findHolder(task);
            if (holder == null) {
                return;
            }

            // showProgress with the paused status already sets the grey background and start
            // label; the next two lines set the same values again.
            holder.showProgress(FileDownloadStatus.paused, soFarBytes, totalBytes);
            holder.downloadButton.setBackgroundResource(R.drawable.mycourse_newui_hui);
            holder.downloadButton.setText(R.string.start);
            // 当用户点击暂停时，更新数据库
            DownloadManager2.getInstance().removeTaskById(task.getId());
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            CourseViewHolder holder = findHolder(task);
            if (holder == null) {
                return;
            }

            // Shows the completed label and hides the bar; no byte counts are needed because the
            // task is done.
            holder.markFinished();
            // 当用户下载完毕，更新数据库
            DownloadManager2.getInstance().removeTaskById(task.getId());
        }
    };

    /**
     * Builds an adapter with no list type, so the study-progress label keeps its layout state for
     * every row.
     */
    public CourseLiveAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        SharedPreferences sp = PrefsManager.getInstance().getUserNamePrefs();
        userName = sp.getString("userName", "");
        userId = sp.getInt("userId", 0);
        // 初始化DownloadManager
        downloadManager = CustomDownloadService.getDownloadManager(context.getApplicationContext());
        // This is the same folder that getView and the play handler check with File.exists before
        // looking for matching playback tasks, so it has to match
        // MyApplication.playbackDownloadDir.
        downloadManager.setTargetFolder(MyApplication.playbackDownloadDir);
        downloadManager.setPreferredDefinitionList(preferredDefinitions);
        // Loads the manager's saved tasks so getAllTasks() can report earlier downloads when rows
        // are first bound.
        downloadManager.loadDownloadInfo();
    }

    /**
     * Shown only from the download click, when the network type is 2 (mobile) and the playback
     * cache setting is off; the download then does not start.
     */
    private void showNetworkDialog() {
        new AlertDialog.Builder(context)
                .setTitle("网络提醒")
                .setMessage("啊噢~~当前设置不允许使用手机流量播放或下载？")
                .setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button opens the settings screen where the mobile-data
                        // option is changed; the dialog is not dismissed in code first.
                        Intent intent2 = new Intent(context, SetActivity.class);
                        context.startActivity(intent2);
                    }
                })
                .setCancelable(true)
                .show();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView never calls getView before setCourses has
        // supplied data.
        if (courses == null) {
            return 0;
        } else {
            return courses.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // With a null or empty list this returns the boxed Integer 0 rather than a course;
        // otherwise it returns the course at index i.
        return courses == null || courses.size() == 0 ? 0 : courses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions, so an id changes when the list is replaced or reordered.
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is not reused, so each call
        // builds a new holder and new click listeners.
        view = inflater.inflate(R.layout.list_course_live, parent, false);
        final CourseViewHolder holder = new CourseViewHolder(view);
        final MyCourseList.CourseInfoBean course = courses.get(position);
        // The play button's tag starts as the room id, but the finish branch later replaces it
        // with the holder, because that branch's play listener reads the tag as a
        // CourseViewHolder.
        holder.playButton.setTag(course.getDuoBeiRoomId());
        holder.dateView.setText(course.getClassTime());
        holder.playButton.setText("观看");
        holder.playButton.setVisibility(View.VISIBLE);
        holder.downloadButton.setEnabled(true);
        holder.downloadButton.setVisibility(View.VISIBLE);
        holder.fileView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText(course.getName());
        // A null or empty teacher hides the teacher label; otherwise the name is shown.
        if (course.getTeacher() == null || course.getTeacher().equals("")) {
            holder.teacherView.setVisibility(View.GONE);
        } else {
            holder.teacherView.setText(course.getTeacher());
        }
        // The sort number gets an enumeration mark, so sort 3 shows as "3、".
        holder.sortView.setText(course.getSort() + "、");
        if (listType.equals("old")) {
            // Way codes 0, 1 and 2 set study-progress text, 4 hides the label, and 3 or any other
            // value keeps what the layout shows.
            switch (course.getWay()) {
                case 0:
                    holder.wayView.setText("未学习");
                    break;
                case 1:
                    holder.wayView.setText("部分学习");
                    break;
                case 2:
                    holder.wayView.setText("完成学习");
                    break;
                case 3:
                    break;
                case 4:
                    holder.wayView.setVisibility(View.GONE);
                    break;
            }
        }
        // Recent lists never show the study-progress label, whatever the way code.
        if (listType.equals("recent")) {
            holder.wayView.setVisibility(View.GONE);
        }
        holder.dateView.setText(course.getClassTime());
        // "single" and "multiple" show the courseware button, while "" and "none" hide it; any
        // other value keeps the layout's visibility.
        switch (course.getInfoType()) { //单课件+多课件都是同一点击事件 进入讲义详情
            case "single":
            case "multiple":
                holder.coursewareButton.setVisibility(View.VISIBLE);
                break;
            case "":
            case "none":
                holder.coursewareButton.setVisibility(View.GONE);
                break;
        }
        // The lesson id travels through the tag and becomes the "courseId" string extra. The cast
        // to Activity means the adapter must be created with an Activity context.
        holder.coursewareButton.setTag(courses.get(position).getLessonId());
        holder.coursewareButton.setOnClickListener(new View.OnClickListener() {//所有课种都进入讲义
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("courseId", v.getTag() + "");
                ActivityJumper.with((Activity) context, CourseLiveItemActivity.class).putExtras(bundle).start();
            }
        });
        // Five statuses are handled: unStart, doing, finish, videoChange and done; any other
        // status keeps the default watch button with no click listener.
        switch (course.getStatus()) {
            // A course that has not started gets a disabled grey play button and no download
            // button.
            case "unStart":
                holder.downloadButton.setVisibility(View.GONE);
                holder.playButton.setEnabled(false);
                holder.playButton.setBackgroundResource(R.drawable.mycourse_newui_hui);
                holder.playButton.setTextColor(context.getResources().getColor(R.color.colorMyhui));
                holder.playButton.setText("未开始");
                break;
            // A live course offers only entering the room, so the download button is hidden.
            case "doing":
                holder.downloadButton.setVisibility(View.GONE);
                holder.playButton.setText("进教室");
                holder.playButton.setTag(course.getDuoBeiRoomId());
                holder.playButton.setEnabled(true);
                holder.playButton.setBackgroundResource(R.drawable.mycourse_newui_cheng);
                holder.playButton.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Throttles repeated taps through ClickUtils so one tap does not open the
                        // room twice.
                        if (ClickUtils.isClickAllowed()) {
                            // Only business type 2 acts; type 1 and other values ignore the tap.
                            // Normal classes open the standard live UI, while 1v1 and 1v4 open the
                            // interactive class UI, both joining with the course's student join
                            // code and the stored user name.
                            switch (course.getBusinessType()) {
                                case 1:
                                    break;
                                case 2:
                                    switch (course.getType()) {
                                        case "normal":
                                            LiveSDKWithUI.enterRoom(context, new LPJoinCodeEnterRoomModel(course.getBaijiayunStudentCode(), userName));//进直播间
                                            break;
                                        case "1v1":
                                        case "1v4":
                                            InteractiveClassUI.enterRoom(context, new LPJoinCodeEnterRoomModel(course.getBaijiayunStudentCode(), userName));//进直播间
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                });
                break;
            case "finish":
                DownloadInfo info = null;
                // Only record type 2 looks up a stored download. An empty record URI shows a toast
                // each time the row is bound, and the row then keeps its default download label.
                if (course.getRecordType() == 2) {
                    if (TextUtils.isEmpty(course.getRecordUri())) {
                        ToastUtils.showMessage(context, course.getSort() + course.getName() + ",RecordUri is null");
                    } else {
                        info = DownloadManager2.getInstance().findInfoByUrl(course.getRecordUri());
                    }
                }
                if (info != null) {
                    // The stored info id becomes the holder's taskId, which the shared listener
                    // compares with callback task ids.
                    holder.setTaskInfo(info.getId(), position);
                    DownloadManager2.getInstance().setAdapterTag(holder.taskId, holder); // 保存持有者，当进度更新时，更新UI
                    // The status tree below runs only when the download service is connected;
                    // otherwise the fallback just checks for the finished file on disk.
                    if (DownloadManager2.getInstance().isDownloadServiceConnected()) {
                        final int status = DownloadManager2.getInstance().getStatus2(info.getId(), info.getPath());
                        // pending, started and connected mean a task is active even if no file
                        // exists yet, so they are checked before any file test.
                        if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started
                                || status == FileDownloadStatus.connected) {
                            // start task， but file not exist yet
                            holder.showDownloading(status, DownloadManager2.getInstance().getSoFarBytes(info.getId()),
                                    DownloadManager2.getInstance().getTotalBytes(info.getId()));
                        } else if (!new File(info.getPath()).exists() && !new File(FileDownloadUtils.getTempPath(info.getPath())).exists()) {
                            // not exist file
                            holder.showProgress(status, 0, 0);
                        } else if (DownloadManager2.getInstance().isWarnStatus(status)) {
                            // already downloaded and exist
                            holder.showFinished();
                        } else if (status == FileDownloadStatus.progress) {
                            // An active progress status redraws the bar from the manager's current
                            // byte counts.
                            holder.showDownloading(status, DownloadManager2.getInstance().getSoFarBytes(info.getId()),
                                    DownloadManager2.getInstance().getTotalBytes(info.getId()));
                        } else {
                            // Any other status (for example paused or error) goes through
                            // showProgress, which picks the button label from the status.
                            holder.showProgress(status, DownloadManager2.getInstance().getSoFarBytes(info.getId()),
                                    DownloadManager2.getInstance().getTotalBytes(info.getId()));
                        }
                    } else { // 所有视频文件都下载到这个文件夹 检查有无这个视频文件
                        // Fallback when the service is not connected: a file named after the
                        // course in the video folder, such as "Lesson 1.mp4", counts as
                        // downloaded.
                        if (new File(MyApplication.videoDownloadDir + course.getName() + ".mp4").exists()) {
                            holder.downloadButton.setText(R.string.complete);
                        }
                    }
                }
                //play
                holder.playButton.setEnabled(true);
                // Every finished course gets an enabled orange play button, whatever download
                // state was found above.
                holder.playButton.setBackgroundResource(R.drawable.mycourse_newui_cheng);
                holder.playButton.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                // Both buttons carry the holder so their click listeners can get it back with
                // getTag, instead of relying on the captured variable.
                holder.playButton.setTag(holder);
                holder.downloadButton.setTag(holder);
                // This runs after the record-type-2 status tree, so any bar shown there is hidden
                // again; only the record-type-3 scan below can make it visible while binding.
                holder.progressBar.setVisibility(View.INVISIBLE);
                // download
                if (!course.isDownload()) {
                    // Courses not flagged for download never show the download button.
                    holder.downloadButton.setVisibility(View.GONE);
                }
                // 一对一无法下载
                if ("1v1".equals(course.getType())) {
                    // One-to-one courses hide the button even if flagged for download.
                    holder.downloadButton.setVisibility(View.GONE);
                }
                // The playback task scan runs only for record type 3 with a room id, and only if
                // the playback folder exists on disk.
                if (course.getRecordType() == 3 && course.getBaijiayunRoomId() != null && new File(MyApplication.playbackDownloadDir).exists()) {
                    for (int i = 0; i < downloadManager.getAllTasks().size(); i++) {
                        // Task room ids are numbers and are turned into strings for the
                        // comparison, so room id 12345 matches the course string "12345". The loop
                        // has no break, so several matching tasks each update the row and the last
                        // one decides the final state.
                        if (course.getBaijiayunRoomId().equals("" + downloadManager.getAllTasks().get(i).getVideoDownloadInfo().roomId)) {
                            switch (downloadManager.getAllTasks().get(i).getTaskStatus()) {
                                case New:
                                    break;
                                case Downloading:
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    // Percent is downloaded over total as floats, so 30 MB of 120
                                    // MB gives 0.25 and a bar value of 25.
                                    float futureLong1 = downloadManager.getAllTasks().get(i).getDownloadedLength();
                                    float longs1 = downloadManager.getAllTasks().get(i).getTotalLength();
                                    float l1 = futureLong1 / longs1;
                                    int l2 = (int) (l1 * 100);
                                    holder.progressBar.setProgress(l2);
                                    holder.downloadButton.setText(R.string.pause);
                                    break;
                                case Pause:
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    float futureLong2 = downloadManager.getAllTasks().get(i).getDownloadedLength();
                                    float longs2 = downloadManager.getAllTasks().get(i).getTotalLength();
                                    float ratio2 = futureLong2 / longs2;
                                    int l22 = (int) (ratio2 * 100);
                                    holder.progressBar.setProgress(l22);
                                    // 下载
                                    holder.downloadButton.setText(R.string.start);
                                    break;
                                case Finish:
                                    // 下载完毕
                                    holder.downloadButton.setText(R.string.complete);
                                    holder.progressBar.setVisibility(View.INVISIBLE);
                                    break;
                                case Error:
                                    holder.progressBar.setVisibility(View.INVISIBLE);
                                    // An errored task hides the bar and offers retry; a New task
                                    // keeps the default row state.
                                    holder.downloadButton.setText(R.string.retry);
                            }
                        }
                    }
                }
                //点击download 按钮监听器
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The holder from the tag shadows the outer holder for the rest of this
                        // listener, including inside the Rx callbacks below.
                        CourseViewHolder holder = (CourseViewHolder) view.getTag();
                        TextView downT = (TextView) view;
                        CharSequence text = downT.getText();
                        // 2: 手机流量
                        if (NetworkUtils2.getNetworkType(context) == 2 && !PlaybackSettings.create().isCacheOpen()) {
                            showNetworkDialog();
                            return;
                        }
                        // For record type 2 the button label is the state machine: the pause label
                        // pauses the task, and the start or retry label creates a new task; any
                        // other label, such as complete, does nothing.
                        if (course.getRecordType() == 2) {
                            if (text.equals(view.getResources().getString(R.string.pause))) {
                                //暂停
                                FileDownloader.getImpl().pause(holder.taskId);
                                // The start label is set at once rather than waiting for the
                                // paused callback, which later sets the same label.
                                holder.downloadButton.setText(R.string.start);
                            } else if (text.equals(view.getResources().getString(R.string.start))
                                    || text.equals(view.getResources().getString(R.string.retry))) {
                                //下载
                                // -1: 无网络
                                if (NetworkUtils2.getNetworkType(context) == -1) {
                                    // A network type of -1 stops a start or retry with a toast,
                                    // while a pause still works offline.
                                    ToastUtils.show(context, "连接超时,请检查网络连接");
                                    return;
                                }
                                // A fresh download task is created from the stored info on every
                                // start or retry. The lookup is by record URI, and nothing is
                                // started when no stored info is found.
                                DownloadInfo info = DownloadManager2.getInstance().findInfoByUrl(course.getRecordUri()); // 获取当前实体类
                                if (info == null) {
                                    return;
                                }
                                // The task downloads the stored URL to the stored path, with at
                                // most 100 progress callbacks, all sent to the shared listener.
                                BaseDownloadTask task = FileDownloader.getImpl()
                                        .create(info.getUrl())
                                        .setPath(info.getPath())
                                        .setCallbackProgressTimes(100)
                                        .setListener(downloadListener);
                                // The task is handed to DownloadManager2 before the holder is
                                // registered and before the task starts, so early callbacks can
                                // find the holder.
                                DownloadManager2.getInstance().putTask(task);
                                // 更新UI DownloadTaskHolder
                                DownloadManager2.getInstance().setAdapterTag(holder.taskId, holder);
                                // Starting last means every listener and registration is in place
                                // before the first callback can arrive.
                                task.start();
                            }
                        } else if (course.getRecordType() == 3) {
                            // Record type 3 needs both a room id and a token; either one missing
                            // shows a toast and stops.
                            if (TextUtils.isEmpty(course.getBaijiayunRoomId())) {
                                ToastUtils.show(context, "roomId is null");
                                return;
                            }
                            if (TextUtils.isEmpty(course.getBaijiayunToken())) {
                                ToastUtils.show(context, "token is null");
                                return;
                            }
                            // The room id text is parsed with Long.valueOf, so it must be numeric;
                            // the result is observed on the main thread so the callbacks can touch
                            // views.
                            playbackDisposable = downloadManager
                                    .newPlaybackDownloadTask(course.getName(), Long.valueOf(course.getBaijiayunRoomId()),
                                            0, course.getBaijiayunToken(), "" + course.getLessonId())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<DownloadTask>() {
                                        @Override
                                        public void accept(DownloadTask downloadTask) throws Exception {
                                            // The new task is matched to the manager's list by
                                            // signal room id, and the loop stops at the first
                                            // match.
                                            for (int i = 0; i < downloadManager.getAllTasks().size(); i++) {
                                                if (downloadTask.getSignalDownloadInfo().roomId == downloadManager.getAllTasks().get(i).getSignalDownloadInfo().roomId) {
                                                    long futureLong = downloadManager.getAllTasks().get(i).getDownloadedLength();
                                                    long longs = downloadManager.getAllTasks().get(i).getTotalLength();
                                                    // Same percent rule as the binding scan: downloaded
                                                    // 50 of total 200 gives 0.25 and a bar value of 25.
                                                    float l = (float) futureLong / longs;
                                                    int l2 = (int) (l * 100);
                                                    holder.progressBar.setProgress(l2);
                                                    // New, Pause, Downloading, Error, Finish, Deleted
                                                    switch (downloadManager.getAllTasks().get(i).getTaskStatus()) {
                                                        case New:
                                                            downloadManager.getAllTasks().get(i).start();
                                                            holder.progressBar.setVisibility(View.VISIBLE);
                                                            break;
                                                        case Downloading:
                                                            holder.downloadButton.setText("暂停");
                                                            downloadManager.getAllTasks().get(i).pause();
                                                            break;
                                                        case Pause:
                                                            holder.downloadButton.setText("下载");
                                                            downloadManager.getAllTasks().get(i).start();
                                                            break;
                                                        case Finish:
                                                            holder.downloadButton.setText("已下载");
                                                            holder.progressBar.setVisibility(View.INVISIBLE);
                                                            break;
                                                        case Error:
                                                            downloadManager.getAllTasks().get(i).start();
                                                            holder.progressBar.setVisibility(View.INVISIBLE);
                                                            holder.downloadButton.setText("重试");
                                                    }
                                                    // 更新下载任务状态
                                                    // 设置监听
                                                    downloadManager.getAllTasks().get(i).setDownloadListener(new DownloadListener() {
                                                        //onStarted,onProgress,onFinish,onError,onPaused,onDeleted
                                                        private void startFromError(DownloadTask task, View v1) {
                                                            // These helpers are targets for the replacement
                                                            // click listeners set in the callbacks below; the
                                                            // View argument is not used.
                                                            task.start();
                                                        }

                                                        private void pauseFromStart(DownloadTask task, View v1) {
                                                            task.pause();
                                                        }

                                                        private void startFromPause(DownloadTask task, View v1) {
                                                            task.start();
                                                        }

                                                        private void pauseFromProgress(DownloadTask task, View v1) {
                                                            task.pause();
                                                        }

                                                        // Once started, the button's listener is replaced,
                                                        // so the next tap pauses the task directly and skips
                                                        // the adapter's network check.
                                                        @Override
                                                        public void onStarted(DownloadTask task) {
                                                            holder.downloadButton.setText("暂停");
                                                            holder.downloadButton.setOnClickListener(v -> pauseFromStart(task, v));
                                                        }

                                                        // Each progress event recomputes the percent from
                                                        // the task, keeps the bar visible and sets the pause
                                                        // label and pause-on-tap listener again.
                                                        @Override
                                                        public void onProgress(DownloadTask task) {
                                                            long futureLong = task.getDownloadedLength();
                                                            long longs = task.getTotalLength();
                                                            float l = (float) futureLong / longs;
                                                            int l2 = (int) (l * 100);
                                                            holder.progressBar.setProgress(l2);
                                                            holder.progressBar.setVisibility(View.VISIBLE);
                                                            holder.downloadButton.setText("暂停");
                                                            holder.downloadButton.setOnClickListener(v -> pauseFromProgress(task, v));
                                                            // The row position captured when the row was bound
                                                            // and the new percent are posted on the default
                                                            // EventBus, so other screens can follow the
                                                            // progress.
                                                            EventBus.getDefault().post(new AdapterEventBean(position, l2));
                                                        }

                                                        // A paused task turns the next tap into a resume.
                                                        @Override
                                                        public void onPaused(DownloadTask task) {
                                                            holder.downloadButton.setText("下载");
                                                            holder.downloadButton.setOnClickListener(v -> startFromPause(task, v));
                                                        }

                                                        // A finished task removes the click listener, so
                                                        // later taps on the download button do nothing until
                                                        // the row is bound again.
                                                        @Override
                                                        public void onFinish(DownloadTask task) {
                                                            holder.progressBar.setVisibility(View.INVISIBLE);
                                                            holder.downloadButton.setText("已下载");
                                                            holder.downloadButton.setOnClickListener(null);
                                                        }

                                                        // An errored task shows retry, and the next tap
                                                        // restarts the same task.
                                                        @Override
                                                        public void onError(DownloadTask task, HttpException e) {
                                                            holder.progressBar.setVisibility(View.INVISIBLE);
                                                            holder.downloadButton.setText("重试");
                                                            holder.downloadButton.setOnClickListener(v -> startFromError(task, v));
                                                            e.printStackTrace();
                                                        }

                                                        // Deletion leaves the row as it is.
                                                        @Override
                                                        public void onDeleted(DownloadTask task) {
                                                        }
                                                    });
                                                    break;
                                                }
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        // Errors from creating the playback task are printed and
                                        // their message is shown as a toast.
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.printStackTrace();
                                            ToastUtils.show(context, throwable.getMessage());
                                        }
                                    });
                            // A network receiver is registered on every record-type-3 tap;
                            // release() unregisters it. It toasts on no network, mobile data and
                            // disconnects, and stays silent on Wi-Fi.
                            downloadManager.registerNetReceiver(new OnNetChangeListener() {
                                @Override
                                public void onNoAvailable() {
                                    ToastUtils.show(context, "当前无可用网络");
                                }

                                @Override
                                public void onWifi() {
                                }

                                @Override
                                public void onMobile() {
                                    ToastUtils.show(context, "当前使用手机流量");
                                }

                                @Override
                                public void onDisConnect() {
                                    ToastUtils.show(context, "网络断开，请检查网络");
                                }
                            });
                        }
                    }
                });
                //点击播放绑定
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same throttle as the live button, so fast repeated taps start only one
                        // playback.
                        if (!ClickUtils.isClickAllowed()) return;
                        // Reads back the holder set as the tag during binding; the record-type-3
                        // branch needs it to read the download label.
                        CourseViewHolder holder = (CourseViewHolder) v.getTag();
                        // For record type 2 a local file in the video folder is played if present,
                        // otherwise the record URI is streamed; both pass VideoType 1 and the
                        // lesson id.
                        if (course.getRecordType() == 2) {
                            if (TextUtils.isEmpty(course.getRecordUri())) {
                                ToastUtils.showMessage(context, course.getSort() + course.getName() + ",RecordUri is null");
                                return;
                            }
                            Intent intent = new Intent(context, VideoPlayerActivity.class);
                            String path = MyApplication.videoDownloadDir + course.getName() + ".mp4";
                            if (new File(path).exists()) {
                                intent.putExtra("VideoType", 1);
                                intent.putExtra("lessonId", course.getLessonId());
                                intent.putExtra("path", path);
                            } else {
                                intent.putExtra("VideoType", 1);
                                intent.putExtra("lessonId", course.getLessonId());
                                intent.putExtra("path", course.getRecordUri());
                            }
                            context.startActivity(intent);
                        } else if (course.getRecordType() == 3) {
                            // The download label decides the source: the pause label (downloading)
                            // and the download label (removed or never downloaded) both stream
                            // online.
                            if (holder.downloadButton.getText().toString().equals("暂停")) { //正在下载时
                                PBRoomUI.startOnlinePlayback(context, course.getBaijiayunRoomId(), course.getBaijiayunToken(), "" + course.getLessonId());
                            } else if (holder.downloadButton.getText().toString().equals("下载")) { //移除或未下载时
                                PBRoomUI.startOnlinePlayback(context, course.getBaijiayunRoomId(), course.getBaijiayunToken(), "" + course.getLessonId());
                            } else {
                                // Any other label, such as complete or retry, tries local
                                // playback, but only if the playback folder exists.
                                if (new File(MyApplication.playbackDownloadDir).exists()) { //下载后进教室
                                    DownloadTask downloadTask = null;
                                    // No break, so when several tasks share the room id the last
                                    // one is used for local playback.
                                    for (int j = 0; j < downloadManager.getAllTasks().size(); j++) {
                                        if (String.valueOf(downloadManager.getAllTasks().get(j).getVideoDownloadInfo().roomId).equals(course.getBaijiayunRoomId())) {
                                            downloadTask = downloadManager.getAllTasks().get(j);
                                        }
                                    }
                                    if (downloadTask != null) {
                                        // Local playback needs both the video and signal info from
                                        // the matched task, plus a player config built from the
                                        // stored user name and id.
                                        PBRoomUI.startLocalPlayback(context, downloadTask.getVideoDownloadInfo(), downloadTask.getSignalDownloadInfo(), new VideoPlayerConfig(userName, userId + ""), course.getLessonId() + "");
                                    } else {
                                        // No matching task falls back to online playback even
                                        // though the label suggested a download.
                                        PBRoomUI.startOnlinePlayback(context, course.getBaijiayunRoomId(), course.getBaijiayunToken(), "" + course.getLessonId());
                                    }
                                } else {
                                    PBRoomUI.startOnlinePlayback(context, course.getBaijiayunRoomId(), course.getBaijiayunToken(), "" + course.getLessonId());
                                }
                            }
                        }
                    }
                });
                break;
            // While the video is being converted, play is disabled and no download is offered.
            case "videoChange":
                holder.downloadButton.setVisibility(View.GONE);
                holder.playButton.setText("转换中");
                holder.playButton.setEnabled(false);
                holder.playButton.setBackgroundResource(R.drawable.mycourse_newui_hui);
                holder.playButton.setTextColor(context.getResources().getColor(R.color.colorMyhui));
                break;
            // Done courses can be watched but not downloaded. Record type 2 uses the same
            // local-file-or-URI choice as finished courses but skips the empty-URI check, and
            // record type 3 always streams online.
            case "done":
                holder.playButton.setText("观看");
                holder.playButton.setEnabled(true);
                holder.playButton.setBackgroundResource(R.drawable.mycourse_newui_cheng);
                holder.playButton.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                holder.downloadButton.setVisibility(View.GONE);
                // The room id tag is set again here, but this listener does not read any tag.
                holder.playButton.setTag(course.getDuoBeiRoomId());
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickUtils.isClickAllowed()) {
                            if (course.getRecordType() == 2) {
                                Intent intent = new Intent(context, VideoPlayerActivity.class);
                                String path = MyApplication.videoDownloadDir + course.getName() + ".mp4";
                                if (new File(path).exists()) {
                                    intent.putExtra("VideoType", 1);
                                    intent.putExtra("lessonId", course.getLessonId());
                                    intent.putExtra("path", path);
                                } else {
                                    intent.putExtra("VideoType", 1);
                                    intent.putExtra("lessonId", course.getLessonId());
                                    intent.putExtra("path", course.getRecordUri());
                                }
                                context.startActivity(intent);
                            } else if (course.getRecordType() == 3) {
                                PBRoomUI.startOnlinePlayback(context, course.getBaijiayunRoomId(), course.getBaijiayunToken(), "" + course.getLessonId());
                            }
                        }
                    }
                });
                break;
        }
        return view;
    }

    /**
     * Unregisters the network receiver added by download clicks and disposes the latest playback
     * subscription; subscriptions replaced by later clicks are not disposed here.
     */
    public void release() {
        if (downloadManager != null) {
            downloadManager.unregisterNetReceiver();
        }
        if (playbackDisposable != null) {
            RxUtils.dispose(playbackDisposable);
        }
    }

    /**
     * Holds the row's views plus the FileDownloader task id and row position; taskId and position
     * are set only for record-type-2 rows that have stored download info.
     */
    public class CourseViewHolder {
        TextView titleView;
        TextView dateView;
        TextView playButton;
        TextView downloadButton;
        TextView wayView;
        ProgressBar progressBar;
        TextView sortView;
        TextView teacherView;
        TextView coursewareButton;
        TextView fileView;
        public int taskId; // 下载的ID
        public int position; // 当前Item位置
        /**
         * Called during binding before the holder is registered with DownloadManager2, so taskId
         * is set before any callback compares it.
         */
        public void setTaskInfo(int id,int position){
            this.taskId = id;
            this.position = position;
        }
        /**
         * Looks up each child by id once; updateProgress builds extra holders the same way for
         * rows already on screen.
         */
        CourseViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.video_title);
            teacherView = (TextView) view.findViewById(R.id.video_teacher);
            dateView = (TextView) view.findViewById(R.id.date);
            sortView = (TextView) view.findViewById(R.id.tv_sort);
            progressBar = (ProgressBar) view.findViewById(R.id.task_pb);
            playButton = (TextView) view.findViewById(R.id.play);
            downloadButton = (TextView) view.findViewById(R.id.tv_down);
            coursewareButton = (TextView) view.findViewById(R.id.tv_kejian);
            fileView = (TextView) view.findViewById(R.id.tv_file);
            wayView = (TextView) view.findViewById(R.id.tv_way);
        }
        /**
         * Left empty, so the error callback's visible change comes from showProgress with the
         * error status.
         */
        public void onError2(Throwable e){

        }
        // 展示完成
        public void showFinished() {
            // Same effect as markFinished; binding uses this one and the completion callback uses
            // markFinished.
            progressBar.setVisibility(View.INVISIBLE);
            downloadButton.setBackgroundResource(R.drawable.mycourse_newui_hui);
            downloadButton.setText(R.string.complete);
        }

        // 展示已经开始下载 -  等待连接中 - 连接成功后 - 进度条更新  这三个步骤
        public void showDownloading(int status, long sofar, long total){
            // The status argument is ignored. Percent uses float division, so 512 of 2048 bytes
            // gives 25; a zero total gives 0 when nothing is downloaded (NaN casts to 0) and the
            // bar's maximum otherwise, since ProgressBar clamps the value.
            progressBar.setMax(100);
            progressBar.setProgress((int) ((float) sofar / total * 100));
            progressBar.setVisibility(View.VISIBLE);
            downloadButton.setBackgroundResource(R.drawable.mycourse_newui_hui);
            downloadButton.setText(R.string.pause);
        }

        // 展示还未开始下载
        public void showProgress(int status, long sofar, long total){
            // 进度显示
            if (sofar > 0 && total > 0) {
                // Only counts that are both positive draw a bar; for example 300 of 1200 shows 25.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(100);
                progressBar.setProgress((int) ((float) sofar / total * 100));
            } else {//有时候 有的视频可能显示进度0%
                // A maximum of 1 with progress 0 keeps the hidden bar at empty.
                progressBar.setMax(1);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.INVISIBLE);
            }
            // 处理当前的状态
            switch (status) {
                // Paused always shows the bar and the start label, even when the counts were zero
                // and the bar was hidden just above. Error only changes the button to retry, and
                // other statuses leave the button unchanged.
                case FileDownloadStatus.paused:
                    progressBar.setMax(100);
                    progressBar.setProgress((int) ((float) sofar / total * 100));
                    progressBar.setVisibility(View.VISIBLE);
                    downloadButton.setBackgroundResource(R.drawable.mycourse_newui_hui);
                    downloadButton.setText(R.string.start);
                    break;
                case FileDownloadStatus.error:
                    downloadButton.setBackgroundResource(R.drawable.mycourse_newui_hui);
                    downloadButton.setText(R.string.retry);
                    break;
            }
        }

        // 标记为完成
        public void markFinished() {
            // Reached from the shared listener's completed callback; hides the bar and shows the
            // completed label.
            progressBar.setVisibility(View.INVISIBLE);
            downloadButton.setBackgroundResource(R.drawable.mycourse_newui_hui);
            downloadButton.setText(R.string.complete);
        }
    }

    /**
     * Only rows on screen are updated, and the child index is relative to the first visible row:
     * with rows 10 to 15 visible, position 13 is child 3. A value of 100 hides the bar and shows
     * the completed label.
     */
    public void updateProgress(ListView listView, int position, int progress) {
        int visiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (position >= visiblePosition && position <= lastVisiblePosition) {
            View itemView = listView.getChildAt(position - visiblePosition);
            // A new holder is built from the row's views with findViewById because rows do not
            // keep their holders as view tags.
            CourseViewHolder holder = new CourseViewHolder(itemView);
            holder.progressBar.setProgress(progress);
            if (progress == 100) {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.downloadButton.setText(R.string.complete);
            }
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, then refreshes every row through
     * notifyDataSetChanged.
     */
    public void setCourses(List<MyCourseList.CourseInfoBean> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    /**
     * Same setup as the one-argument constructor, plus a list type ("old" or "recent") that
     * getView uses for the study-progress label.
     */
    public CourseLiveAdapter (Context context, String type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        listType = type;
        SharedPreferences sp = PrefsManager.getInstance().getUserNamePrefs();
        userName = sp.getString("userName", "");
        userId = sp.getInt("userId", 0);
        // 初始化DownloadManager
        downloadManager = CustomDownloadService.getDownloadManager(context.getApplicationContext());
        downloadManager.setTargetFolder(MyApplication.playbackDownloadDir);
        downloadManager.setPreferredDefinitionList(preferredDefinitions);
        downloadManager.loadDownloadInfo();
    }
}
