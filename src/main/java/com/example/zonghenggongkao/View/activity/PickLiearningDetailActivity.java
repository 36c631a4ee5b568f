/*
 * Shows the items of one package, either course lessons (type 1) or micro-course videos (type 2),
 * fetched from the server by relateId, and lets the user download and play the micro videos.
 * requestList parses the JSON reply, calls createTask for every item that has a video address, and
 * attaches the adapter for that type. For micro rows, MicroPackageAdapter looks up each row's
 * DownloadInfo in the DownloadManager2 singleton and draws its state, and the shared
 * downloadListener gets the row's ViewHolder back from the task tag to redraw it as FileDownloader
 * reports events. Course rows instead receive progress through sticky EventBus events handled by
 * setProgress. initUi registers the activity on EventBus and binds it weakly to the download
 * manager; onDestroy releases the course adapter and unregisters.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.AdapterEventBean;
import com.example.zonghenggongkao.Bean.CoursePackageBean;
import com.example.zonghenggongkao.Bean.MicroPackageBean;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.NetworkUtils2;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.download.DownloadInfo;
import com.example.zonghenggongkao.Utils.download.DownloadManager2;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;
import com.example.zonghenggongkao.View.adapter.MyCourseAdapter.CoursePackageAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickLiearningDetailActivity extends BaseActivity{

	/**
	 * Set when the activity is constructed, so the inner adapter, listeners and dialog all use the
	 * activity itself as their Context.
	 */
	private Context context = this;

	private ImageButton backButton;

	/**
	 * Written by getUrl on every request; it stays null when type is neither 1 nor 2.
	 */
	private String url;
	private ListView listView;

	private CoursePackageAdapter courseAdapter;

	private int type;//type为1时表示课程组合，为2时表示微课组合
	/**
	 * Appended to the list URL; it is 0 when the extra is missing.
	 */
	private int relateId;

	private MicroPackageAdapter microAdapter;

	@Override
	protected void initUi(Bundle savedInstanceState) {
		// Phones are locked to portrait, while tablets keep whatever orientation the system
		// chooses.
		if(!DeviceUtils.isTablet(context)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.activity_pick_liearning_detail);
		initView();
		 // A missing extra gives 0, which matches neither branch in requestList or getUrl, so no
		 // list is shown.
		 type=getIntent().getIntExtra("type", 0);
		 relateId=getIntent().getIntExtra("relateId", 0);
		// EventBus throws if the same subscriber registers twice, so registration is guarded.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		// A weak reference lets the singleton manager refer to this activity without keeping it
		// alive after it finishes.
		DownloadManager2.getInstance().bindActivity(new WeakReference<>(this));
	}

	private void initView() {
		backButton=findViewById(R.id.iv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView=findViewById(R.id.listview);
		
	}

	@Override
	protected void parseArguments(Bundle bundle) {
		
	}

	@Override
	protected void loadData() {
		requestList();
	}

	private void requestList() {
		// The request is defined by overriding getUrl and getRequestBody, and it is handed the
		// activity context through setContext.
		new BaseNetRequest("get") {
			@Override
			protected void handleResponse(String response) {
				// This is a separately constructed DownloadManager2, not the getInstance singleton
				// that the rest of this class queries.
				DownloadManager2 downloadManager=new DownloadManager2();
				if(type==1){
					List<CoursePackageBean> list=JSON.parseArray(response, CoursePackageBean.class);
					// An empty array returns before any adapter is set, so sticky progress events
					// are skipped and the list stays blank.
					if (list.size()==0) {
						return;
					}
					for (int i = 0; i < list.size(); i++) {
						CoursePackageBean coursePackageBean=list.get(i);
						// Only lessons with recordType 2 and a non-empty recordUri get a task; a
						// lesson with any other recordType is skipped even if it has a URI.
						if(coursePackageBean.getRecordType()==2){
							if(!(TextUtils.isEmpty(coursePackageBean.getRecordUri()))){
								downloadManager.createTask(coursePackageBean.getName(), coursePackageBean.getRecordUri(),coursePackageBean.getLessonId());
							}
						}
					}
					courseAdapter = new CoursePackageAdapter(list, PickLiearningDetailActivity.this.context);
					listView.setAdapter(courseAdapter);
				}else if(type==2){
					List<MicroPackageBean> list=JSON.parseArray(response, MicroPackageBean.class);
					if (list.size()==0) {
						return;
					}

					for (int i = 0; i < list.size(); i++) {
						MicroPackageBean microPackageBean=list.get(i);
						if(!(TextUtils.isEmpty(microPackageBean.getVideoUri()))){
							// The "MICRO" suffix matches the local file name checked in the
							// adapter: for a name of Intro, the file looked for is downloadDir +
							// "IntroMICRO.mp4".
							downloadManager.createTask(microPackageBean.getName()+"MICRO", microPackageBean.getVideoUri(),microPackageBean.getMicroCourseId());
						}
					}
					microAdapter=new MicroPackageAdapter(list);
					listView.setAdapter(microAdapter);
				}
			}

			@Override
			protected String getRequestBody() {
				return null;
			}

			@Override
			public String getUrl() {
				// The URL depends on type: course lists use COURSE_LIST_URL and micro lists use
				// MICRO_LIST_URL, each followed by relateId.
				if (type==1) {
					url=ApiUrls.COURSE_LIST_URL+relateId;
				}else if(type==2){
					url=ApiUrls.MICRO_LIST_URL+relateId;
				}

				return url;
			}
		}.setContext(context);
	}

	/**
	 * One listener serves every task started from a micro row, and each callback redraws only the
	 * row whose ViewHolder is stored as the task's tag.
	 */
	private  final FileDownloadListener downloadListener=new FileDownloadSampleListener(){
		private ViewHolder findHolder(BaseDownloadTask task){
			ViewHolder holder=(ViewHolder) task.getTag();
			// The callback is ignored when the holder is now bound to a different task id, so a
			// holder that has moved on to another item is not redrawn with the wrong progress.
			if(holder.taskId!=task.getId()){
				return null;
			}
			return holder;
		}
		@Override
		protected void started(BaseDownloadTask task) {
			super.started(task);
			// The started event only looks the holder up and leaves the row as it is; the later
			// callbacks do the drawing.
			ViewHolder holder=findHolder(task);
			if(holder==null){
				return;
			}
		}
		@Override
		protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
			super.connected(task, etag, isContinue, soFarBytes, totalBytes);
			ViewHolder holder=findHolder(task);
			if(holder==null){
				return;
			}
			// The connected, pending and progress events all go through showDownloading, which
			// shows the bar and switches the button label to pause.
			holder.showDownloading(FileDownloadStatus.connected,soFarBytes,totalBytes);
		}
		@Override
		protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			super.pending(task, soFarBytes, totalBytes);
			ViewHolder holder=findHolder(task);
			if(holder==null){
				return;
			}
			holder.showDownloading(FileDownloadStatus.pending,soFarBytes,totalBytes);
		}
		@Override
		protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			super.progress(task, soFarBytes, totalBytes);
			ViewHolder holder=findHolder(task);
			if(holder==null){
				return;
			}
			holder.showDownloading(FileDownloadStatus.progress,soFarBytes,totalBytes);
		}
		@Override
		protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			super.paused(task, soFarBytes, totalBytes);
			ViewHolder holder=findHolder(task);
			if(holder==null){
				return;
			}
			// After showStatus draws the paused bar, the label is set to start and the task is
			// dropped from the manager, so a later start click builds a new task.
			holder.showStatus(FileDownloadStatus.paused,soFarBytes,totalBytes);
			holder.downView.setBackgroundResource(R.drawable.coursegroup_text_bg);
			holder.downView.setText(R.string.start);
			DownloadManager2.getInstance().removeTaskById(task.getId());

		}
		@Override
		protected void error(BaseDownloadTask task, Throwable e) {
			super.error(task, e);
			ViewHolder holder=findHolder(task);
			if(holder==null){
				return;
			}
			// Only an exception whose message is exactly "timeout" produces the network toast, and
			// the row is still marked as failed either way.
			if ("timeout".equals(e.getMessage())) {
				ToastUtils.showToast(context, "连接超时,请检查网络...");
			}
			holder.onError(e);
			// The large-file getters return long byte counts, which suits showStatus's long
			// parameters.
			holder.showStatus(FileDownloadStatus.error,task.getLargeFileSoFarBytes(),task.getLargeFileTotalBytes());
			
			//把该下载任务从任务列表中移除
			DownloadManager2.getInstance().removeTaskById(task.getId());
		}
		@Override
		protected void completed(BaseDownloadTask task) {
			super.completed(task);
			ViewHolder holder=findHolder(task);
			if(holder==null){
				return;
			}
			holder.onComplete();
			
			//把该下载任务从任务列表中移除
			DownloadManager2.getInstance().removeTaskById(task.getId());
		}
	};

	/**
	 * Adapter for type 2 lists; getItemId returns the row position itself.
	 */
	public class MicroPackageAdapter extends BaseAdapter{

		private List<MicroPackageBean> items;

		public MicroPackageAdapter(List<MicroPackageBean> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call instead of reusing convertView, so each call
			// creates a new ViewHolder.
			View convertView2=LayoutInflater.from(context).inflate(R.layout.course_package_item, parent, false);
			ViewHolder holder=new ViewHolder(convertView2);
			holder.nameView.setText(items.get(position).getName());
			// The holder is stored on the download button so that its click listener can get it
			// back from the clicked view.
			holder.downView.setTag(holder);
			holder.downView.setEnabled(true);

			//从DownloadManager中获取，如果已存在，则说明是已创建好的下载任务，可直接获取到
			DownloadInfo downloadInfo=DownloadManager2.getInstance().findInfoByUrl(items.get(position).getVideoUri());
			// Without a DownloadInfo, taskId stays 0 and the label comes from the layout, unless
			// the local file check at the end sets it to complete.
			if(downloadInfo!=null){
				holder.setTaskInfo(downloadInfo.getId(),position);
				DownloadManager2.getInstance().setActivityTag(holder.taskId, holder);
				if(DownloadManager2.getInstance().isDownloadServiceConnected()){
					// Pending, started and connected show live progress. Otherwise, if the final
					// file or its FileDownloader temp file exists, a status that isWarnStatus
					// accepts shows complete, progress shows live progress and any other status
					// goes to showStatus; with neither file present, showStatus gets zero bytes,
					// which hides the bar.
					final int status=DownloadManager2.getInstance().getStatus2(downloadInfo.getId(),downloadInfo.getPath());
					if(status==FileDownloadStatus.pending||status==FileDownloadStatus.started||status==FileDownloadStatus.connected){
						holder.showDownloading(status,DownloadManager2.getInstance().getSoFarBytes(downloadInfo.getId()),DownloadManager2.getInstance().getTotalBytes(downloadInfo.getId()));
					}else{
						if(new File(downloadInfo.getPath()).exists()||new File(FileDownloadUtils.getTempPath(downloadInfo.getPath())).exists()){
							if(DownloadManager2.getInstance().isWarnStatus(status)){
								holder.showComplete();
							}else{
								if(status==FileDownloadStatus.progress){
									holder.showDownloading(status,DownloadManager2.getInstance().getSoFarBytes(downloadInfo.getId()),DownloadManager2.getInstance().getTotalBytes(downloadInfo.getId()));
								}else{
									holder.showStatus(status,DownloadManager2.getInstance().getSoFarBytes(downloadInfo.getId()),DownloadManager2.getInstance().getTotalBytes(downloadInfo.getId()));
								}
							}
						}else{ 
							holder.showStatus(status, 0, 0);
						}
					}
				}else{
					//如果没有连接，查询本地是否已存在已下载文件
					if(new File(MyApplication.downloadDir+items.get(position).getName()+"MICRO"+".mp4").exists()){
						holder.downView.setText(R.string.complete);
					}
				}
			}
			holder.downView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ViewHolder holder=(ViewHolder) view.getTag();
					CharSequence charSequence=((TextView)view).getText();
					// When NetworkUtils2 reports type 2 and PlaybackSettings has caching off, the
					// dialog replaces any download action.
					if (NetworkUtils2.getNetworkType(context) == 2 && !PlaybackSettings.create().isCacheOpen()) {
						showNetworkDialog();
						return;
					} else {
						// The action is chosen from the button's current text: pause pauses the
						// task, start builds a new one, and any other label, such as complete or
						// retry, falls through with no action.
						if(charSequence.equals(view.getResources().getString(R.string.pause))){
							// Pausing fires the listener's paused callback, which also removes the
							// task from the manager.
							FileDownloader.getImpl().pause(holder.taskId);
							holder.downView.setText(R.string.start);
						}else if(charSequence.equals(view.getResources().getString(R.string.start))){
							// The download URL and path are taken from the manager's DownloadInfo
							// for this row's video address, and the task reports progress up to
							// 100 times.
							DownloadInfo downloadInfo=DownloadManager2.getInstance().findInfoByUrl(items.get(position).getVideoUri());
							BaseDownloadTask baseDownloadTask= FileDownloader.getImpl().create(downloadInfo.getUrl()).
									setPath(downloadInfo.getPath()).
									setCallbackProgressTimes(100).
									setListener(downloadListener);
							DownloadManager2.getInstance().putTask(baseDownloadTask);
							DownloadManager2.getInstance().setActivityTag(holder.taskId, holder);
							baseDownloadTask.start();
						}
					}
				}
			});
			holder.playView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A finished local file is played if it exists, otherwise the remote videoUri
					// is passed as the path; both cases send VideoType 2 and the microCourseId as
					// lessonId.
					if(new File(MyApplication.downloadDir+items.get(position).getName()+"MICRO"+".mp4").exists()){
						holder.downView.setText(R.string.complete);
						Intent intent=new Intent(context,VideoPlayerActivity.class);
						intent.putExtra("VideoType", 2);
						intent.putExtra("lessonId", items.get(position).getMicroCourseId());
						intent.putExtra("path", MyApplication.downloadDir+items.get(position).getName()+"MICRO"+".mp4");
						context.startActivity(intent);
					}else{
						Intent intent=new Intent(context,VideoPlayerActivity.class);
						intent.putExtra("VideoType", 2);
						intent.putExtra("lessonId", items.get(position).getMicroCourseId());
						intent.putExtra("path", items.get(position).getVideoUri());
						context.startActivity(intent);
					}
				}
			});
			// This check runs last, so an existing local file always sets the complete label, even
			// if the status logic above set pause or start.
			if(new File(MyApplication.downloadDir+items.get(position).getName()+"MICRO"+".mp4").exists()){
				holder.downView.setText(R.string.complete);
			}
			return convertView2;
		}
		
	}

	/**
	 * Holds one row's views plus the task id and position from setTaskInfo; taskId stays 0 until a
	 * DownloadInfo is found.
	 */
	public class ViewHolder{
		private TextView nameView;
		private TextView playView;
		private TextView downView;
		private ProgressBar progressBar;

		public int taskId;
		public int position;

		ViewHolder(View view){
			nameView=view.findViewById(R.id.tv_name);
			playView=view.findViewById(R.id.tv_play);
			downView=view.findViewById(R.id.tv_down);
			progressBar=view.findViewById(R.id.task_pb);
		}

		public void onError(Throwable exception){

		}

		public void setTaskInfo(int id,int position){
			this.taskId=id;
			this.position=position;
		}

		public void showComplete(){
			progressBar.setVisibility(View.INVISIBLE);
			downView.setBackgroundResource(R.drawable.coursegroup_text_bg);
			downView.setText(R.string.complete);
		}


		/**
		 * The percentage is soFar divided by total: 50 of 200 bytes gives 25, and the button label
		 * becomes pause.
		 */
		public void showDownloading(int status, long soFarBytes, long totalBytes) {
			progressBar.setMax(100);
			progressBar.setProgress((int) (soFarBytes / (float) totalBytes * 100));
			progressBar.setVisibility(View.VISIBLE);
			downView.setBackgroundResource(R.drawable.coursegroup_text_bg);
			downView.setText(R.string.pause);
		}

		/**
		 * The bar is visible only when both byte counts are positive. Only the error and paused
		 * statuses change the label, to retry and start, and any other status leaves the label as
		 * it was.
		 */
		public void showStatus(int status, long soFarBytes, long totalBytes) {
			if(soFarBytes>0&&totalBytes>0){
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setMax(100);
				progressBar.setProgress((int) ((float)soFarBytes / totalBytes * 100));
			}else{
				progressBar.setMax(1);
				progressBar.setProgress(0);
				progressBar.setVisibility(View.INVISIBLE);
			}

			switch (status){
				case FileDownloadStatus.error:
					downView.setBackgroundResource(R.drawable.coursegroup_text_bg);
					downView.setText(R.string.retry);
					break;
				case FileDownloadStatus.paused:
					progressBar.setMax(100);
					progressBar.setProgress((int) ((float)soFarBytes / totalBytes * 100));
					progressBar.setVisibility(View.VISIBLE);
					downView.setBackgroundResource(R.drawable.coursegroup_text_bg);
					downView.setText(R.string.start);
					break;
			}
		}

		public void onComplete() {
			progressBar.setVisibility(View.INVISIBLE);
			downView.setBackgroundResource(R.drawable.coursegroup_text_bg);
			downView.setText(R.string.complete);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (courseAdapter!=null) {
			// Only the course adapter needs releasing here.
			courseAdapter.release();
		}
		// This clears every sticky event on the default bus, not only AdapterEventBean, so a later
		// subscriber will not receive progress that was stored earlier.
		EventBus.getDefault().removeAllStickyEvents();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}

	}
	/**
	 * 接收进度事件，更新课程列表项的进度
	 */
	@Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
	public void setProgress(AdapterEventBean bean){
		// This is sticky, so a stored event can arrive right after registration in initUi, before
		// requestList has set courseAdapter; the event is skipped while no adapter exists.
		if (courseAdapter!=null) {
			courseAdapter.updateItemProgress(listView,bean.getPosition(),bean.getProgress());
		}
	}

	//弹出网络提示框
	public void showNetworkDialog(){
		// The positive button only closes the dialog, and the negative one opens SetActivity so
		// the user can change the setting.
		new AlertDialog.Builder(context)
				.setTitle("网络提醒")
				.setMessage("啊噢~~当前设置不允许使用手机流量播放或下载")
				.setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				})
				.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent intent=new Intent(context,SetActivity.class);
						context.startActivity(intent);
					}
				})
				.setCancelable(false) //点击对话框以外界面没反应
				.show();
	}

	/**
	 * 刷新ListView/GridView状态
	 */
	public void refreshAdapter(){
		// The notify is posted to the UI thread, so this can be called from a background thread;
		// the adapter is checked again when the runnable runs.
		if(microAdapter!=null){
			//刷新ListView/GridView状态
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(microAdapter!=null){
						microAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
}
