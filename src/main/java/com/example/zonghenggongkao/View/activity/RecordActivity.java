/*
 * Records voice answers as AMR-NB segments, lets the user play, select or delete saved recordings,
 * and uploads the chosen one. Tapping the record control alternates startRecord and stopRecord,
 * and each pause closes a timestamped segment into recordedFiles. The done control merges those
 * segments into one file, deletes them, and adds the merged name to fileNames, which backs the
 * list adapter. A Timer thread counts seconds and posts to timeHandler to redraw the clock.
 * Submitting uploads selectedPath through FileUpload, then either hands the returned address back
 * to the caller or posts it with questionId, and on success deletes the local recordings and
 * finishes.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.inspectorBean.InspectorSubmitBean;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.RecordListAdapter;
import com.example.zonghenggongkao.View.net.FileUpload;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*********************
 *
 * 录音页面
 * 参数：
 * type      (AnswerQuestion: 上传录音后回传录音地址; InspectorInterView：上传录音后提交录音地址)
 * questionId      (问题标识Id)
 *
 **********************/
public class RecordActivity extends BaseActivity implements View.OnClickListener {

	private Context context = RecordActivity.this;
    private TextView titleView,timeText,recordStateText,submitText;
	private ImageButton backButton;
	private RecyclerView recyclerView;
	/**
	 * hasPendingRecording is true after a pause, so the next startRecord keeps the earlier
	 * segments instead of clearing them; isSuccessful is set false only by a failed merge and
	 * reset to true at the end of each merge.
	 */
	private boolean isRecording=false,isSuccessful=true, hasPendingRecording =false;
	/**
	 * selectedPath holds the full path of the chosen list item, and the empty string means nothing
	 * is chosen; currentFilePath is the segment being recorded, then the merged file, then the
	 * upload target.
	 */
	private String recordFileURL,basePath= MyApplication.recordDir,timeString,type,currentFilePath,selectedPath="";
	/**
	 * Full paths of the segments recorded since the last merge, in recording order, which is the
	 * order they are concatenated in.
	 */
	private List<String> recordedFiles =new ArrayList<String>();
	/**
	 * Display names shown by the adapter, kept without the ".amr" suffix; every file path is
	 * rebuilt as basePath + name + ".amr".
	 */
	private List<String> fileNames =new ArrayList<String>();
	private RelativeLayout recordStateLayout,doneLayout;
	private RecordListAdapter adapter;
	private MediaPlayer mediaPlayer = null;
	private MediaRecorder mediaRecorder = null;
	private Timer timer;
    /**
     * playingIndex is the adapter position last sent to playRecord, with -1 meaning nothing has
     * been played yet; questionId is read from the intent only for the InspectorInterView type.
     */
    private int seconds = 0,minutes=0,hours=0,questionId,playingIndex= -1;
    private ImageView startIcon,pauseIcon;
    private XHLoadingView loadingView;




	@Override
	protected void parseArguments(Bundle bundle) {

	}

	@Override
	protected void initUi(Bundle bundle) {
		if (!DeviceUtils.isTablet(context)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.activity_record);
		initViews();
		// The "type" extra must be present, because equals is called on it directly; a missing
		// extra throws here.
		type=getIntent().getStringExtra("type");
		if (type.equals("InspectorInterView")){
			titleView.setText("答题录音");
			questionId=getIntent().getIntExtra("questionId",0);
		}else if (type.equals("AnswerQuestion")){
			titleView.setText("答疑录音");
		}


		// The empty state is shown first and is hidden only when the scan below finds recordings,
		// or after a merge succeeds.
		loadingView.withEmptyText("还没有进行录音哦~")
				.withEmptyIcon(R.drawable.sxicon)
				.withEmptyButtonEnabled(false)
				.withErrorIcon(R.drawable.sxicon)
				.withErrorText("暂时没有数据")
				.withErrorButtonText("重新加载")
				.withNoNetText("你挡着信号啦o(\uffe3\u30d8\uffe3o)\u261e\u15d2\u15d2 你走")
				.withNoNetIcon(R.drawable.sxicon)
				.withNoNetButtonText("网弄好了，重试")
				.withLoadingIcon(R.drawable.sxicon)
				.withLoadingText("加载中...")
				.withOnRetryListener(new XHLoadingView.OnRetryListener() {
					@Override
					public void onRetry() {
					}
				}).build();
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setState(LoadingState.STATE_EMPTY);

		//查找录音文件
		scanFiles(basePath, "amr", true);
		if (fileNames.size()!=0){
			Log.e("GETFiles", fileNames.size()+"--"+fileNames.get(0).toString());
			loadingView.setVisibility(View.GONE);
			// Scanned names carry the extension, so it is stripped here to match the names that
			// mergeRecords adds. For example "2020-01-01-10_00_00(1分5秒).amr" becomes
			// "2020-01-01-10_00_00(1分5秒)".
			for (int i=0;i<fileNames.size();i++) {
				fileNames.set(i, fileNames.get(i).replace(".amr",""));
			}
		}
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		adapter = new RecordListAdapter(context,fileNames);
		recyclerView.setAdapter(adapter);
		adapter.setDeleteListener(new RecordListAdapter.OndeleteClick() {
			@Override
			public void deleteClickListener(int position) {
				String urlString= fileNames.get(position).toString();
				for (int i=0;i< fileNames.size();i++){
					// The string was taken from this same list, so the reference comparison
					// matches that element itself.
					if (urlString== fileNames.get(i)){
						File file=new File(basePath + fileNames.get(i) + ".amr");
						if (file.exists()){
							file.delete();
							fileNames.remove(i);
							adapter.setData(fileNames);
						}
					}
				}
				// The checked item and selectedPath are cleared after any delete, because list
				// positions shift and the old selection could point to a different or missing
				// file.
				adapter.resetChecked();
				selectedPath="";
				//刷新UI
				if ( fileNames.size()==0){
					loadingView.setVisibility(View.VISIBLE);
					loadingView.setState(LoadingState.STATE_EMPTY);
				}
			}
		});

		adapter.setChooseListener(new RecordListAdapter.OnChooseItemClick() {
			@Override
			public void chooseClickListener(int position) {
				// Choosing an item only records its path; nothing is uploaded until the submit
				// control is tapped.
				selectedPath=basePath + fileNames.get(position).toString()+ ".amr";
			}
		});

		adapter.setPlayListener(new RecordListAdapter.playVoice() {
			@Override
			public void playVoice(int position) {

				// Tapping the item that is already loaded toggles pause and resume on the current
				// player. Tapping any other item loads its file from the start.
				if (playingIndex==position) {
					if (mediaPlayer.isPlaying()){
						pausePlay();
					}else {
						mediaPlayer.start();
					}
				}else {
					playingIndex=position;
					String name=fileNames.get(position).toString();
					Log.e("PlayVoiceName",name);
					for (int i=0;i< fileNames.size();i++){
						if (name== fileNames.get(i)){
							playRecord(basePath + fileNames.get(i).toString()+ ".amr");
						}
					}
				}

			}
		});
	}




	@Override
	protected void loadData() {

	}

	/**
	* 查找文件
	 * */
	public void scanFiles(String dirPath, String regex, boolean recursive) {
		File file=new File(dirPath);
		File [] files=file.listFiles();
		// Only entries whose path ends with the regex text are collected, by comparing the last
		// regex.length() characters. With "amr", "a.amr" matches and "a.mp3" does not. Directories
		// whose path contains "/." are skipped, and matching names are added to fileNames without
		// their directory.
		for(int i=0;i<files.length;i++)
		{
			File f=files[i];
			if(f.isFile())  //判断是文件还是文件夹
			{
				//判断文件后缀是否匹配
				if(f.getPath().substring(f.getPath().length()-regex.length()).equals(regex))
				{
					// f.getName()得到的是文件名
					fileNames.add(f.getName());
				}
				if (!recursive) {                      //不进子文件夹
					break;
				}
			}
			else if(f.isDirectory())//如果是文件夹 ，就递归调用
			{
				//indexOf是查字符串中的/.的位置  如果没有就返回-1  /.是linux隐藏文件
				if(f.getPath().indexOf("/.")==-1)
				{
					scanFiles(f.getPath(), regex, recursive);   //递归调用，    f.getPath()得到的是文件的路径
				}
			}
		}
	}

	private void initViews(){
		titleView=findViewById(R.id.tv_title);
		backButton=findViewById(R.id.iv_back);
		submitText=findViewById(R.id.tv_submit);
		recyclerView=findViewById(R.id.rcv_record);
		recordStateLayout=findViewById(R.id.rela_record_state);
		startIcon=findViewById(R.id.iv_start);
		pauseIcon=findViewById(R.id.iv_pause);
		doneLayout=findViewById(R.id.rela_done_record);
		recordStateText=findViewById(R.id.tv_start_record);
		timeText=findViewById(R.id.tv_time);
		loadingView=findViewById(R.id.lv_load);
		backButton.setOnClickListener(this);
		submitText.setOnClickListener(this);
		recordStateLayout.setOnClickListener(this);
		doneLayout.setOnClickListener(this);
	}

	/**
	*各种点击事件
	* */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				finish();
				break;
			// Submitting needs at least one listed recording and an explicit selection; the upload
			// always uses selectedPath.
			case R.id.tv_submit:
				if (fileNames.size()==0){
					ToastUtils.show(context,"请先进行录音!");
				}else if (selectedPath.equals("")){
					ToastUtils.show(context,"请选择一条录音!");
				}else {
					uploadFace(selectedPath);
				}
				break;
			case R.id.rela_record_state:
				// The UI state is switched before stopRecord and startRecord run, so startRecord
				// must restore it itself when prepare fails.
				if (isRecording){
					isRecording=false;
					startIcon.setVisibility(View.VISIBLE);
					pauseIcon.setVisibility(View.GONE);
                    recordStateText.setText("继续录音");
					stopRecord();
				}else {
					isRecording=true;
					startIcon.setVisibility(View.GONE);
					pauseIcon.setVisibility(View.VISIBLE);
					recordStateText.setText("录音中...");
					startRecord();
				}
				break;
			case R.id.rela_done_record:
				// An active segment is closed first, so it joins recordedFiles before the merge.
				if (isRecording){
					isRecording=false;
					startIcon.setVisibility(View.VISIBLE);
					pauseIcon.setVisibility(View.GONE);
                    recordStateText.setText("开始录音");
					stopRecord();
				}
				if (recordedFiles.size()==0){
					Toast.makeText(RecordActivity.this,"您还没有进行录音！",Toast.LENGTH_LONG).show();
				}else {
					mergeRecords();
				}
				break;
		}
	}

	//计时显示
	Handler timeHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			timeText.setText(String.format("%1$02d:%2$02d",minutes,seconds));
			super.handleMessage(msg);
		};
	};

	private void startTimer() {
		// Each tick adds one second and carries into minutes and hours. For example, 59 seconds
		// plus one tick becomes 0 seconds and one more minute. The counters are not reset on
		// pause, so the clock continues across segments until a merge succeeds.
		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				seconds ++;
				if (seconds >=60){
					seconds =0;
					minutes++;
					if (minutes>=60){
						minutes=0;
						hours++;
					}
				}
				timeHandler.sendEmptyMessage(1);
			}
		};
		timer = new Timer();
		// The first tick comes one second after starting, then once a second until stopRecord or
		// mergeRecords cancels it; each call builds a new Timer because a cancelled one cannot be
		// reused.
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * get current time
	* */
	private String getCurrentTime(){
		// The pattern avoids colons and spaces so the result can be used in a file name; it also
		// stores the value in timeString.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss");
		Date date = new Date(System.currentTimeMillis());
		String time=formatter.format(date);
		Log.e("GetTime", time);
		timeString=time;

		return time;
	}

	/**
	* start record voice
	* 开始录音
	* */
	public void startRecord(){

		String url=basePath + getCurrentTime() + ".amr";
		currentFilePath=url;
		// A new session clears the old segment list unless the previous stop left a segment
		// waiting to be merged.
		if (!hasPendingRecording){
			recordedFiles.clear();
		}
		hasPendingRecording =false;
		mediaRecorder = new MediaRecorder();//创建mediaRecorder
		// MediaRecorder must be set up in this order, source then output format then file and
		// encoder, before prepare; output format and encoder must both be AMR-NB for the 6-byte
		// header skip in mergeRecords to hold.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置麦克风
		//设置输出格式
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		//设置输出文件
		mediaRecorder.setOutputFile(url);
		Log.e("InspectorInterURL", url);
		//设置音频编码方式
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		//准备录制
		try {
			mediaRecorder.prepare();
		} catch (IOException e) {
			Log.e("InspectorInterView", "开启 .prepare()方法启动失败,E:" + e);
			mediaRecorder.release();
			mediaRecorder = null;
			// On failure, the flags and icons are rolled back to what they were before the tap, so
			// earlier segments can still be merged or extended.
			hasPendingRecording = !recordedFiles.isEmpty();
			isRecording = false;
			startIcon.setVisibility(View.VISIBLE);
			pauseIcon.setVisibility(View.GONE);
			recordStateText.setText(hasPendingRecording ? "继续录音" : "开始录音");
			return;
		}
		//开始录制
		mediaRecorder.start();
		//启动自定义计时
		startTimer();
	}

	/**
	* play the voice
	* 播放录音
	* */
	public void playRecord(String url){
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
		}

		if(mediaPlayer.isPlaying()){
			mediaPlayer.pause();
		}

		// reset returns the shared player to its idle state, so a new data source can be set
		// whether it was playing, paused or finished.
		mediaPlayer.reset();
		try{
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();

		}catch (IOException e){
			Log.e("InspectorInterView",  "音频 播放失败");
		}
        // The listener is set on each call; when playback ends, the adapter clears its playing
        // indicator.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                adapter.resetPlaying();
            }
        });
	}

	/**
	* pause playing
	* 暂停播放
	* */
	public void pausePlay(){
		mediaPlayer.pause();
	}

	/**
	* stop recording and release MediaRecorder
	* 暂停录音
	* */
	public void stopRecord(){
		// stop finalizes the segment file, and only then is its path added to recordedFiles;
		// setting hasPendingRecording lets the next start append to this session.
		mediaRecorder.stop();
		mediaRecorder.release();
		timer.cancel();
		hasPendingRecording =true;
		recordedFiles.add(currentFilePath);

	}

	/**
	* 录音文件处理
	* 将所有录音片段合成同一个文件，然后删除片段
	* */
	public void mergeRecords(){
		FileInputStream fis = null;
		File toFile=null;
		FileOutputStream fos;
		mediaRecorder = null;
		timer.cancel();
		hasPendingRecording = false;
		// The merged name is the current time plus the recorded length, such as "(2分30秒)", read
		// from the timer counters before they are reset below.
		currentFilePath=basePath + getCurrentTime()+"("+minutes+"分"+seconds+"秒"+")" + ".amr";
		String fileName=getCurrentTime()+"("+minutes+"分"+seconds+"秒"+")";
		try {
			fos = new FileOutputStream(currentFilePath);
		} catch (FileNotFoundException e) {
			fos = null;
			e.printStackTrace();
		}
		try {
			for (int j = 0; j < recordedFiles.size(); j++) {//遍历集合
				toFile = new File(recordedFiles.get(j));
				fis = new FileInputStream(toFile);//读取单个录音文件
				int length = fis.available();
				byte[] music = new byte[length];
				// Each AMR-NB file begins with the 6-byte "#!AMR\n" header, so only the first
				// segment keeps it; later segments are written from offset 6. For two 1006-byte
				// segments, the result is 1006 + 1000 = 2006 bytes.
				if (j == 0) {
					while (fis.read(music) != -1) { //写入到录音文件中
						fos.write(music, 0, length);
					}
				} else {
					// 后续片段跳过6字节的文件头
					while (fis.read(music) != -1) { //写入到录音文件中
						fos.write(music, 6, length - 6);
					}
				}
			}
			// The merged file is listed only if every segment was copied without an exception.
			fileNames.add(fileName);
			adapter.setData(fileNames);
		} catch (Exception e) {
			isSuccessful = false;
			e.printStackTrace();
			Toast.makeText(RecordActivity.this, "录音合成出错，请重新完成录音！", Toast.LENGTH_LONG).show();
		} finally {//关闭流
			try {
				fos.flush();
				fis.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			Log.e("Done-finally", recordedFiles.size()+"--"+ fileNames.size());
			// Segments are deleted and the clock reset only after a successful merge; after a
			// failure the segments stay in recordedFiles and on disk.
			if (isSuccessful) {//录音合并完成后，删除合并前录音片段
				timeText.setText("00:00");
				recordStateText.setText("开始录音");
				loadingView.setVisibility(View.GONE);
				minutes = 0;
				hours = 0;
				seconds = 0;
				for (int i = 0; i < recordedFiles.size(); i++) {
					File original = new File(recordedFiles.get(i));

					if (original.exists()) {//删除片段
						original.delete();
					}
				}
				recordedFiles.clear();
			}
			isSuccessful = true;
		}

	}

	/**
	* upload
	* 上传录音文件,获取录音地址
	* */
	private void uploadFace(String uri) {
		// An empty argument keeps the previous currentFilePath, although the submit path already
		// rejects an empty selection.
		if (!uri.equals("")) {
			currentFilePath = uri;
		}

		new FileUpload("supervisorFace") {
			@Override
			protected File getFile() {
				return new File(currentFilePath);
			}

			@Override
			protected String getFileName() {
				return currentFilePath;
			}

			@Override
			protected void onSuccess(String result) {
				if (result == null) return;
				Common common= JSON.parseObject(result, Common.class);
				// On success the server's message field carries the uploaded file's address, which
				// is either returned to the caller or submitted below.
				if (common.isSuccess()){
					if (type.equals("AnswerQuestion")){
						Intent i=new Intent();
						i.putExtra("recordUrl",common.getMessage());
						// Result code 1002 carries the address back to the caller under the
						// "recordUrl" extra; all local recordings are then deleted, because the
						// uploaded copy replaces them.
						setResult(1002,i);
						for (int j= 0; j<fileNames.size(); j++) {//删除暂存的录音文件
							File original = new File(basePath+fileNames.get(j)+".amr");
							if (original.exists()) {
								original.delete();
							}
						}
						fileNames.clear();
						finish();
					}else {
						submitRecordFile(common.getMessage());
					}
				}else {
					ToastUtils.show(context,common.getMessage());
				}
			}


			@Override
			public String getUrl() {
				return ApiUrls.SUPERVISOR_FACE_UPLOAD;
			}
		}.setContext(context);
	}

	/**
	 *  提交录音地址
	 *
	* */
	private void submitRecordFile(String fileUri) {

		new NetRequest("post")
		{

			@Override
			protected String getBody() {
				// The body is the question id from the intent and the uploaded address, sent as
				// JSON with fastjson.
				InspectorSubmitBean body = new InspectorSubmitBean();
				body.setFaceQuestionId(questionId);
				body.setFileUri(fileUri);
				return JSON.toJSONString(body);
			}

			@Override
			protected void onSuccess(String result) {
				if (result == null) return;
				Common common= JSON.parseObject(result, Common.class);
				Log.e("submitRecordFile",result);
				if (common.isSuccess()){
					ToastUtils.show(context,"上传成功!");
					for (int j= 0; j<fileNames.size(); j++) {//删除暂存的录音文件
						File original = new File(basePath+fileNames.get(j)+".amr");
						if (original.exists()) {
							original.delete();
						}
					}
					fileNames.clear();
					finish();
				}else {
					// On failure the raw response text is shown instead of the parsed message.
					ToastUtils.show(context,result);
				}

			}

			@Override
			public String getUrl() {
				return ApiUrls.INSPECTOR_SUBMIT;
			}
		}.setContext(context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// The recorder is stopped only while recording is active. MediaRecorder.stop throws a
		// RuntimeException when no valid audio was captured, so it is caught to let release still
		// run.
		if(mediaRecorder != null){
			if (isRecording){
				try {
					mediaRecorder.stop();
				} catch (RuntimeException e) {
					Log.e("InspectorInterView", "stop failed: " + e);
				}
				timer.cancel();
				isRecording = false;
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}
}
