/*
 * Lists the course videos of a package and lets each row download or play its recording, either
 * through FileDownloader when the record type is 2 or through the room-based video SDK's
 * DownloadManager when it is 3. getView rebuilds a row, works out its download state from the file
 * system and the two download managers, and then wires the download, play and handout buttons. The
 * text on the download button doubles as the row's state: click handlers compare it with the
 * start, pause and retry labels to decide what to do. FileDownloader callbacks reach a row through
 * the shared downloadListener, which finds the CourseItemHolder stored with the task. release()
 * must be called by the host to unregister the network receiver and dispose the latest SDK
 * subscription.
 */
package com.example.zonghenggongkao.View.adapter.MyCourseAdapter;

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

import androidx.appcompat.app.AlertDialog;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadListener;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.OnNetChangeListener;
import com.baijiayun.network.HttpException;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.example.zonghenggongkao.Bean.AdapterEventBean;
import com.example.zonghenggongkao.Bean.CoursePackageBean;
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

public class CoursePackageAdapter extends BaseAdapter {
    private Context context;
    String presetString = "EtmyKlvE";
    /**
     * Held by reference, not copied, so every position used in getView and in the click handlers
     * indexes straight into the caller's list.
     */
    private List<CoursePackageBean> courses;

    //视频分辨率
    private List<VideoDefinition> definitionList = new ArrayList<>(Arrays.asList(VideoDefinition._720P, VideoDefinition.SHD, VideoDefinition.HD, VideoDefinition.SD, VideoDefinition._1080P));
    /**
     * Shared SDK download manager, set up once in the constructor; getView and the click handlers
     * look up its tasks by room id.
     */
    private DownloadManager downloadManager;
    /**
     * Holds the subscription from the most recent room-download click; each new click overwrites
     * it, and release() disposes whatever it holds at that moment.
     */
    private Disposable playbackDisposable;
    /**
     * Read once from the user-name preferences and passed into VideoPlayerConfig for local room
     * playback; userId falls back to 0 when no value is stored.
     */
    private String userName;
    private int userId;

    public CoursePackageAdapter(List<CoursePackageBean> courses, Context context) {
        this.courses = courses;
        this.context = context;
        // The target folder and preferred definitions are set before loadDownloadInfo so that the
        // loaded task records resolve against the same folder that getView checks for existence.
        downloadManager = CustomDownloadService.getDownloadManager(context.getApplicationContext());
        downloadManager.setTargetFolder(MyApplication.playbackDownloadDir);
        downloadManager.setPreferredDefinitionList(definitionList);
        // Loads the saved task records so that getAllTasks() already returns earlier downloads
        // when the first rows are drawn.
        downloadManager.loadDownloadInfo();
        SharedPreferences sp = PrefsManager.getInstance().getUserNamePrefs();
        userName = sp.getString("userName", null);
        userId = sp.getInt("userId", 0);
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the list index as the id, so ids shift whenever the list content changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so each holder belongs only
        // to the view returned here.
        View view = LayoutInflater.from(context).inflate(R.layout.course_package_item, parent, false);
        CourseItemHolder holder = new CourseItemHolder(view);
        DownloadInfo downloadInfo = null;
        // Only type 2 records have a FileDownloader entry, found by matching the record URI
        // against the infos held by DownloadManager2.
        if (courses.get(position).getRecordType() == 2) {
            downloadInfo = DownloadManager2.getInstance().findInfoByUrl(courses.get(position).getRecordUri());
        }
        if (downloadInfo != null) {
            holder.bindTask(downloadInfo.getId(), position);
            // Registers this holder under the task id so later FileDownloader callbacks for that
            // id update this row.
            DownloadManager2.getInstance().setCourseTag(holder.taskId, holder);

            // When the download service is not connected, no status can be queried, so the else
            // branch only checks for the finished mp4 file.
            if (DownloadManager2.getInstance().isDownloadServiceConnected()) {
                final int status = DownloadManager2.getInstance().getStatus2(downloadInfo.getId(), downloadInfo.getPath());

                // Status 1, started and connected all render as in progress, using the byte counts
                // DownloadManager2 reports for this id.
                if (status == 1 || status == FileDownloadStatus.started || status == FileDownloadStatus.connected) {
                    holder.showDownloading(status, DownloadManager2.getInstance().getSoFarBytes(downloadInfo.getId()), DownloadManager2.getInstance().getTotalBytes(downloadInfo.getId()));
                } else if (new File(downloadInfo.getPath()).exists() || new File(FileDownloadUtils.getTempPath(downloadInfo.getPath())).exists()) {
                    // A status that isWarnStatus accepts is rendered as finished.
                    if (DownloadManager2.getInstance().isWarnStatus(status)) {
                        holder.showCompleted();
                    } else if (status == FileDownloadStatus.progress) {
                        holder.showDownloading(status, DownloadManager2.getInstance().getSoFarBytes(downloadInfo.getId()), DownloadManager2.getInstance().getTotalBytes(downloadInfo.getId()));
                    } else {
                        holder.updateState(status, DownloadManager2.getInstance().getSoFarBytes(downloadInfo.getId()), DownloadManager2.getInstance().getTotalBytes(downloadInfo.getId()));
                    }
                } else {
                    // No file and no temp file: zero byte counts hide the progress bar, and only
                    // paused or error statuses change the label.
                    holder.updateState(status, 0, 0);
                }
            } else {
                if (new File(MyApplication.videoDir + courses.get(position).getName() + ".mp4").exists()) {
                    holder.downView.setText(R.string.complete);
                }
            }
        }
        // The holder is stored on the button so the click handler can recover it from the clicked
        // view.
        holder.downView.setTag(holder);
        holder.downView.setVisibility(View.VISIBLE);
        holder.nameView.setText(courses.get(position).getName());
        //   讲义操作
        if (courses.get(position).isLessonTask()) {
            holder.previewView.setVisibility(View.VISIBLE);
            holder.previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The lesson id is passed as a string; the cast requires the adapter's context
                    // to be an Activity, otherwise this click throws ClassCastException.
                    bundle.putString("courseId", courses.get(position).getLessonId() + "");
                    ActivityJumper.with((Activity) context, CourseLiveItemActivity.class).putExtras(bundle).start();
                }
            });
        } else {
            holder.previewView.setVisibility(View.GONE);
        }

        //百家云
        if (courses.get(position).getRecordType() == 3) {
            // Skipped when the row has no room id or the download folder was never created,
            // leaving the default label.
            if ((courses.get(position).getBaijiayunRoomId() != null) && (new File(MyApplication.playbackDownloadDir).exists())) {
                for (int j = 0; j < downloadManager.getAllTasks().size(); j++) {
                    if ((courses.get(position).getBaijiayunRoomId()).equals((downloadManager.getAllTasks().get(j).getVideoDownloadInfo().roomId) + "")) {
                        switch (downloadManager.getAllTasks().get(j).getTaskStatus()) {
                            case Finish:
                                holder.downView.setText(R.string.complete);
                                holder.progressBar.setVisibility(View.INVISIBLE);
                                break;
                            case Pause:
                                holder.progressBar.setVisibility(View.VISIBLE);
                                // Percent is downloaded over total bytes as a float; for example
                                // 30 of 120 bytes gives 0.25 * 100 = 25.
                                int p = (int) ((downloadManager.getAllTasks().get(j).getDownloadedLength() / (float) (downloadManager.getAllTasks().get(j).getTotalLength())) * 100);
                                holder.progressBar.setProgress(p);
                                holder.downView.setText(R.string.start);
                                break;
                            case Downloading:
                                holder.progressBar.setVisibility(View.VISIBLE);
                                int pp = (int) ((downloadManager.getAllTasks().get(j).getDownloadedLength() / (float) (downloadManager.getAllTasks().get(j).getTotalLength())) * 100);
                                holder.progressBar.setProgress(pp);
                                holder.downView.setText(R.string.pause);
                                break;
                            case Error:
                                holder.progressBar.setVisibility(View.INVISIBLE);
                                holder.downView.setText(R.string.retry);
                                break;
                        }
                    }
                }
            }
        }
        // The button's current text decides the action, so labels set by getView and the callbacks
        // drive every later click.
        holder.downView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder tagged on the clicked view rather than the one captured from the
                // enclosing getView call.
                CourseItemHolder holder = (CourseItemHolder) view.getTag();
                TextView tv = (TextView) view;
                CharSequence content1 = tv.getText();
                //    当前网络状态为手机网络
                if (NetworkUtils2.getNetworkType(context) == 2 && !PlaybackSettings.create().isCacheOpen()) {
                    // On mobile data with caching not allowed in playback settings, the dialog
                    // replaces any download action.
                    showNetworkDialog();
                    return;
                }
                // Pause, start and retry are the only labels that trigger work; any other label,
                // such as complete, does nothing.
                if (courses.get(position).getRecordType() == 2) {
                    if (content1.equals(view.getResources().getString(R.string.pause))) {
                        // Pauses by the id bound in bindTask; the shared listener's paused
                        // callback then updates the row and removes the task from
                        // DownloadManager2.
                        FileDownloader.getImpl().pause(holder.taskId);
                        holder.downView.setText(R.string.start);
                    } else if (content1.equals(view.getResources().getString(R.string.start)) || content1.equals(view.getResources().getString(R.string.retry))) {
                        //    连接超时
                        if (NetworkUtils2.getNetworkType(context) == -1) {
                            // A network type of -1 stops both start and retry with a toast before
                            // any task is created.
                            ToastUtils.showShort(context, "连接超时,请检查网络连接");
                            return;
                        }
                        //  获取视频的存储路径和下载地址
                        DownloadInfo info = DownloadManager2.getInstance().findInfoByUrl(courses.get(position).getRecordUri());
                        // Progress is reported up to 100 times over the download, and every task
                        // created here shares downloadListener.
                        BaseDownloadTask task = FileDownloader.getImpl().create(info.getUrl()).setPath(info.getPath()).setCallbackProgressTimes(100).setListener(downloadListener);
                        DownloadManager2.getInstance().putTask(task);
                        // The holder is registered again before start so the first callbacks of
                        // this new task find the current row.
                        DownloadManager2.getInstance().setCourseTag(holder.taskId, holder);
                        task.start();
                    }
                }
                //baijiayunSDK
                else if (courses.get(position).getRecordType() == 3) {
                    // Both room id and token must be non-empty before a room download task can be
                    // requested.
                    if (TextUtils.isEmpty(courses.get(position).getBaijiayunRoomId())) {
                        ToastUtils.showShort(context, "roomId is null");
                        return;
                    }
                    if (TextUtils.isEmpty(courses.get(position).getBaijiayunToken())) {
                        ToastUtils.showShort(context, "token is null");
                        return;
                    }
                    // Long.valueOf throws NumberFormatException here if the room id is not
                    // numeric; the resulting DownloadTask is handled by the Consumer below.
                    playbackDisposable = downloadManager.newPlaybackDownloadTask(courses.get(position).getName(), Long.valueOf(courses.get(position).getBaijiayunRoomId()), 0, courses.get(position).getBaijiayunToken(), courses.get(position).getLessonId() + "").
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Consumer<DownloadTask>() {
                                @Override
                                public void accept(DownloadTask downloadTask) throws Exception {
                                    // Searches all SDK tasks for the one whose signal room id
                                    // matches the returned task and stops after the first match.
                                    for (int j = 0; j < downloadManager.getAllTasks().size(); j++) {
                                        DownloadTask task = downloadManager.getAllTasks().get(j);
                                        if ((downloadTask.getSignalDownloadInfo().roomId != task.getSignalDownloadInfo().roomId)) {
                                            continue;
                                        }
                                        final int p = (int) ((task.getDownloadedLength() / (float) (task.getTotalLength())) * 100);
                                        holder.progressBar.setProgress(p);
                                        // New, Error and Pause start the task, Downloading pauses
                                        // it and Finish only relabels, so one click toggles the
                                        // task's state.
                                        switch (task.getTaskStatus()) {
                                            case New:
                                                task.start();
                                                holder.progressBar.setVisibility(View.VISIBLE);
                                                break;
                                            case Error:
                                                holder.progressBar.setVisibility(View.INVISIBLE);
                                                holder.downView.setText("重试");

                                                task.start();
                                                break;
                                            case Pause:
                                                holder.downView.setText("下载");

                                                task.start();
                                                break;
                                            case Downloading:
                                                holder.downView.setText("暂停");

                                                task.pause();
                                                break;
                                            case Finish:
                                                holder.downView.setText("已下载");
                                                holder.progressBar.setVisibility(View.INVISIBLE);
                                                break;
                                        }
                                        // The listener replaces the button's click handler, so
                                        // after the first callback clicks call pause or start on
                                        // this task directly and skip the label checks above.
                                        task.setDownloadListener(new DownloadListener() {
                                            @Override
                                            public void onStarted(DownloadTask task) {
                                                holder.downView.setText("暂停");
                                                holder.downView.setOnClickListener(v -> task.pause());
                                            }

                                            @Override
                                            public void onProgress(DownloadTask task) {
                                                final int p = (int) ((task.getDownloadedLength() / (float) (task.getTotalLength())) * 100);
                                                holder.progressBar.setProgress(p);
                                                holder.progressBar.setVisibility(View.VISIBLE);
                                                holder.downView.setText("暂停");
                                                holder.downView.setOnClickListener(v -> task.pause());

                                                // Posts a sticky event with the row position and
                                                // percent; EventBus keeps the latest sticky event of
                                                // this type for subscribers that register later.
                                                EventBus.getDefault().postSticky(new AdapterEventBean(position, p));
                                            }

                                            @Override
                                            public void onFinish(DownloadTask task) {
                                                holder.progressBar.setVisibility(View.INVISIBLE);
                                                holder.downView.setText("已下载");
                                                // A finished download leaves the button without a
                                                // click handler, so further clicks do nothing.
                                                holder.downView.setOnClickListener(null);
                                            }

                                            @Override
                                            public void onPaused(DownloadTask task) {
                                                holder.downView.setText("下载");

                                                holder.downView.setOnClickListener(v -> task.start());
                                            }

                                            @Override
                                            public void onError(DownloadTask task, HttpException e) {
                                                holder.progressBar.setVisibility(View.INVISIBLE);
                                                holder.downView.setText("重试");

                                                holder.downView.setOnClickListener(v -> task.start());

                                                e.printStackTrace();
                                            }

                                            @Override
                                            public void onDeleted(DownloadTask task) {
                                            }
                                        });
                                        break;
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Any failure while creating the room download task ends here
                                    // and is shown as a toast with the throwable's message.
                                    throwable.printStackTrace();
                                    ToastUtils.showShort(context, throwable.getMessage());
                                }
                            });

                    // Registered on every room-download click; release() unregisters it, and only
                    // the mobile, disconnect and no-network events produce toasts.
                    downloadManager.registerNetReceiver(new OnNetChangeListener() {
                        @Override
                        public void onWifi() {
                        }

                        @Override
                        public void onMobile() {
                            ToastUtils.showShort(context, "当前使用手机流量");
                        }

                        @Override
                        public void onDisConnect() {
                            ToastUtils.showShort(context, "网络断开，请检查网络");
                        }

                        @Override
                        public void onNoAvailable() {
                            ToastUtils.showShort(context, "当前无可用网络");
                        }
                    });
                }
            }
        });
        holder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickUtils.isValidClick() rejects the click.
                if (!ClickUtils.isValidClick()) return;
                //    开始播放视频
                if (courses.get(position).getRecordType() == 2) {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);

                    // The local copy is looked up in videoDir by course name; both branches send
                    // VideoType 1 and differ only in the path, local file or record URI.
                    String localVideoPath = MyApplication.videoDir + courses.get(position).getName() + ".mp4";
                    File file = new File(localVideoPath);
                    //    如果文件存在，就调用本地视频。否则调用在线视频
                    if (file.exists()) {
                        intent.putExtra("VideoType", 1);
                        intent.putExtra("lessonId", courses.get(position).getLessonId());
                        intent.putExtra("path", localVideoPath);
                    } else {
                        intent.putExtra("VideoType", 1);
                        intent.putExtra("lessonId", courses.get(position).getLessonId());
                        intent.putExtra("path", courses.get(position).getRecordUri());
                    }
                    context.startActivity(intent);
                } else if (courses.get(position).getRecordType() == 3) {
                    //     下载未完成，在线播放
                    if (holder.downView.getText().toString().equals("暂停") || holder.downView.getText().toString().equals("下载")) {
                        PBRoomUI.startOnlinePlayback(context, courses.get(position).getBaijiayunRoomId(), courses.get(position).getBaijiayunToken(), courses.get(position).getLessonId() + "");
                    } else {
                        //  当前文件存在
                        if (new File(MyApplication.playbackDownloadDir).exists()) {
                            DownloadTask defaultTask = null;
                            //  遍历查找任务
                            for (int j = 0; j < downloadManager.getAllTasks().size(); j++) {
                                if ((downloadManager.getAllTasks().get(j).getVideoDownloadInfo().roomId + "").equals(courses.get(position).getBaijiayunRoomId())) {
                                    defaultTask = downloadManager.getAllTasks().get(j);
                                }
                            }
                            if (defaultTask != null) {
                                // Local playback needs both video and signal info from the task
                                // plus the stored user name and id.
                                PBRoomUI.startLocalPlayback(context, defaultTask.getVideoDownloadInfo(), defaultTask.getSignalDownloadInfo(), new VideoPlayerConfig(userName, userId + ""), courses.get(position).getLessonId() + "");
                            } else {
                                PBRoomUI.startOnlinePlayback(context, courses.get(position).getBaijiayunRoomId(), courses.get(position).getBaijiayunToken(), courses.get(position).getLessonId() + "");
                            }
                        } else {
                            PBRoomUI.startOnlinePlayback(context, courses.get(position).getBaijiayunRoomId(), courses.get(position).getBaijiayunToken(), courses.get(position).getLessonId() + "");
                        }
                    }
                }
            }
        });

        // Runs last, so an existing mp4 named after the course overrides whatever label the
        // branches above chose.
        if (new File(MyApplication.videoDir + courses.get(position).getName() + ".mp4").exists()) {
            holder.downView.setText(R.string.complete);
        }
        return view;
    }

    /**
     * Not cancelable, so the user must pick a button; the positive one only closes the dialog and
     * the negative one opens SetActivity.
     */
    private void showNetworkDialog() {
        new AlertDialog.Builder(context).setTitle("网络提醒").setMessage("啊噢~~当前设置不允许使用手机流量播放或下载？").setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, SetActivity.class);
                context.startActivity(intent);
            }
        }).setCancelable(false).show();
    }

    /**
     * Caches one row's views; taskId and position are filled by bindTask and let the shared
     * listener check that a callback still belongs to this row.
     */
    public class CourseItemHolder {
        private final TextView playView;
        private final TextView downView;
        public int position;
        private final TextView previewView;
        private final TextView nameView;
        public int taskId;
        private final ProgressBar progressBar;

        public CourseItemHolder(View view) {
            nameView = view.findViewById(R.id.tv_name);
            playView = view.findViewById(R.id.tv_play);
            downView = view.findViewById(R.id.tv_down);
            progressBar = view.findViewById(R.id.task_pb);
            previewView = view.findViewById(R.id.tv_kejian);
        }

        /**
         * Sets the FileDownloader id this row currently shows; getHolder compares against it to
         * drop callbacks from other tasks.
         */
        public void bindTask(int taskId, int position) {
            this.taskId = taskId;
            this.position = position;
        }

        public void handleError(Throwable e) {
        }

        /**
         * With 512 of 2048 bytes the bar shows 25 of 100; with either count at 0 the bar is set to
         * 0 of 1 and hidden.
         */
        public void updateState(final int status, final long sofar, final long total) {
            // 下载未开始、下载中、下载暂停状态
            if (sofar > 0 && total > 0) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(100);
                progressBar.setProgress((int) ((float) sofar / total * 100));
            } else {
                progressBar.setMax(1);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.INVISIBLE);
            }

            switch (status) {
                // Paused rows always show the bar with the computed percent and offer start.
                case FileDownloadStatus.paused: {
                    progressBar.setMax(100);
                    progressBar.setProgress((int) ((float) sofar / total * 100));
                    progressBar.setVisibility(View.VISIBLE);
                    downView.setBackgroundResource(R.drawable.coursegroup_text_bg);
                    downView.setText(R.string.start);
                    break;
                }
                // Error leaves the bar as set above and turns the button into retry.
                case FileDownloadStatus.error: {
                    downView.setBackgroundResource(R.drawable.coursegroup_text_bg);
                    downView.setText(R.string.retry);
                }
            }
        }

        /**
         * 显示任务完成的UI布局
         */
        public void showCompleted() {
            progressBar.setVisibility(View.INVISIBLE);
            downView.setBackgroundResource(R.drawable.coursegroup_text_bg);
            downView.setText(R.string.complete);
        }

        /**
         * Shows the percent and a pause label; the state argument does not change the output.
         */
        public void showDownloading(int state, long sofar, long total) {
            progressBar.setMax(100);
            progressBar.setProgress((int) ((float) sofar / total * 100));
            progressBar.setVisibility(View.VISIBLE);
            downView.setBackgroundResource(R.drawable.coursegroup_text_bg);
            downView.setText(R.string.pause);
        }

        /**
         * Renders the same finished state as showCompleted.
         */
        public void showComplete() {
            progressBar.setVisibility(View.INVISIBLE);
            downView.setBackgroundResource(R.drawable.coursegroup_text_bg);
            downView.setText(R.string.complete);
        }
    }

    /**
     * One listener for every FileDownloader task created by this adapter; each callback maps its
     * task back to a row through getHolder.
     */
    private FileDownloadListener downloadListener = new FileDownloadSampleListener() {

        // Reads the holder stored as the task's tag and returns null when that holder has since
        // been bound to another task id, so stale callbacks leave rows untouched.
        private CourseItemHolder getHolder(BaseDownloadTask task) {
            CourseItemHolder holder = (CourseItemHolder) task.getTag();
            if (holder.taskId != task.getId()) {
                return null;
            }
            return holder;
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            CourseItemHolder holder = getHolder(task);
            if (holder == null) {
                return;
            }
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            CourseItemHolder holder = getHolder(task);
            if (holder == null) {
                return;
            }
            holder.showDownloading(FileDownloadStatus.pending, soFarBytes, totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            CourseItemHolder holder = getHolder(task);
            if (holder == null) {
                return;
            }
            holder.showDownloading(FileDownloadStatus.progress, soFarBytes, totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            CourseItemHolder holder = getHolder(task);
            if (holder == null) {
                return;
            }
            if ("timeout".equals(e.getMessage())) {
                ToastUtils.showLong(context, "连接超时,请检查网络...");
            }
            holder.handleError(e);
            holder.updateState(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            DownloadManager2.getInstance().removeTaskById(task.getId());
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            CourseItemHolder holder = getHolder(task);
            if (holder == null) {
                return;
            }
            holder.showDownloading(FileDownloadStatus.connected, soFarBytes, totalBytes);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            CourseItemHolder holder = getHolder(task);
            if (holder == null) {
                return;
            }
            holder.updateState(FileDownloadStatus.paused, soFarBytes, totalBytes);

            holder.downView.setBackgroundResource(R.drawable.coursegroup_text_bg);
            holder.downView.setText(R.string.start);
            DownloadManager2.getInstance().removeTaskById(task.getId());
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            CourseItemHolder holder = getHolder(task);
            if (holder == null) {
                return;
            }
            holder.showComplete();
            DownloadManager2.getInstance().removeTaskById(task.getId());
        }
    };

    /**
     * 注销网络监听并释放下载订阅
     */
    public void release() {
        // Safe to call once the host is done with the adapter, since both parts are null-checked;
        // it unregisters the SDK network receiver and disposes the held subscription.
        if (downloadManager != null)
            downloadManager.unregisterNetReceiver();
        if (playbackDisposable != null)
            RxUtils.dispose(playbackDisposable);
    }

    /**
     * Updates a single visible row without rebuilding the list; positions outside the visible
     * range are ignored.
     */
    public void updateItemProgress(ListView mListView, int position, int progress) {
        //得到第一个可显示控件的位置
        int visiblePosition = mListView.getFirstVisiblePosition();
        //只更新可见范围内的item
        if (position >= visiblePosition && position <= mListView.getLastVisiblePosition()) {
            // Converts the adapter position to a child index; with first visible position 5 and
            // position 7 the row is child 2.
            View view = mListView.getChildAt(position - visiblePosition);
            // A new holder is built only to find the row's views; its taskId and position stay
            // unset.
            CourseItemHolder holder = new CourseItemHolder(view);
            holder.progressBar.setProgress(progress);
            // At 100 percent the bar is hidden and the label switches to complete.
            if (progress == 100) {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.downView.setText(R.string.complete);
            }
        }
    }
}
