/*
 * Lets the user write a question or an answer, optionally with up to nine images and one audio
 * recording, and posts it to the server. When the screen opens, initUi binds the views, reads the
 * intent extras that choose question or answer mode, sets up the image grid, and loads the course
 * and knowledge lists that fill the two spinners. Images come from the gallery or the camera and
 * are compressed into local JPEG files. Those files are uploaded first, and the question is
 * submitted only after the upload returns as many results as there are chosen images; with no
 * images it is submitted at once. Recording is done by RecordActivity, and the returned audio can
 * then be played with a seek bar that a one-second timer keeps updated through progressHandler.
 */
package com.example.zonghenggongkao.View.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.ComboBox;
import com.example.zonghenggongkao.Bean.Image;
import com.example.zonghenggongkao.Bean.QuestionAnswerSubmit;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.PermissionUtils;
import com.example.zonghenggongkao.Utils.ScreenUtil;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.FileListUpload;
import com.example.zonghenggongkao.View.net.NameValueBean;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives its own clicks for back, save, add-recording and the audio row, and routes them through
 * onClick by view id.
 */
public class QuizActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] WRITE_READ_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static String[] READ_WRITE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String IMAGE_LIST_KEY = "iamge_list";
    private static final int REQUEST_STORAGE_PERMISSION = 0x65;
    private static final int REQUEST_CODE_102 = 102;
    private static final int REQUEST_CODE_103 = 103;
    private static final int REQUEST_CODE_104 = 104;


    /**
     * Static, so it outlives this instance; openCamera sets it before the capture, and the camera
     * branch of onActivityResult reads it back as the compression source.
     */
    private static File photoFile;

    private ImageButton backButton;
    private TextView titleView;

    private TextView saveView;
    private TextView addRecordView;

    @Override
    protected void parseArguments(Bundle bundle) {
    }

    @Override
    protected void loadData() {
    }

    /**
     * Only some fields are bound here; imageGrid is assigned later, in init, from the same
     * gridView1 id, and that grid is the one that gets the adapter.
     */
    private void bindViews() {
        backButton = (ImageButton)findViewById(R.id.back_my);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title_my);

        saveView = (TextView)findViewById(R.id.tv_save_my);
        saveView.setOnClickListener(this);

        addRecordView = (TextView) findViewById(R.id.tv_add_record);
        addRecordView.setOnClickListener(this);

        videoTitleLayout = (RelativeLayout) findViewById(R.id.title_video);
        courseSpinner = (Spinner)findViewById(R.id.spinner_konew);
        knowledgeSpinner = (Spinner)findViewById(R.id.spinner_choose);
        spinnerLayout = (LinearLayout)findViewById(R.id.ll_spinner);

        contentEdit = (EditText)findViewById(R.id.et_say_something);
        contentLayout = (RelativeLayout)findViewById(R.id.rl_content);

        gridView = (GridView)findViewById(R.id.gridView1);

        rootLayout = (RelativeLayout)findViewById(R.id.activity_quiz);

        voiceLayout = (RelativeLayout)findViewById(R.id.rl_voice);
        audioLayout = (RelativeLayout)findViewById(R.id.rl_question_mp3);
        startView = (ImageView)findViewById(R.id.iv_start);
        pauseView = (ImageView)findViewById(R.id.iv_pause);
        seekBar = (SeekBar)findViewById(R.id.seek_bar);
        startTimeView = (TextView)findViewById(R.id.tv_start_time);
        endTimeView = (TextView)findViewById(R.id.tv_end_time);

    }

    /**
     * Treats the millisecond count as a Date and keeps only minutes and seconds, e.g. 75000 gives
     * "01:15"; whole hours drop out, so 3725000 gives "02:05".
     */
    private String formatTime(int length) {
        Date date = new Date(length);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(date);
    }


    /**
     * Seeks the player only for changes made by the user; the timer's setProgress calls arrive
     * with fromUser false, so they never cause a seek back.
     */
    public class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // 监听进度是否改变
            if (b) {
                mediaPlayer.seekTo(i);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 监听滑块是否被拖动
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 监听滑块是否停止拖动

        }
    }

    private LinearLayout spinnerLayout;
    private Spinner courseSpinner;
    private Spinner knowledgeSpinner;
    /**
     * Filled from the spinner listeners with the id of the chosen entry, and sent only for type
     * "question".
     */
    private int selectedKnowledgeId;
    private int selectedCourseId;
    private EditText contentEdit;
    private RelativeLayout contentLayout;
    private GridView gridView;
    private GridView imageGrid;
    private RelativeLayout rootLayout;
    private RelativeLayout voiceLayout;
    private RelativeLayout audioLayout;

    /**
     * Raw lists of display names, in the same order as the ComboBox lists, so a spinner position
     * maps straight back to an id.
     */
    private ArrayList knowledgeNames = new ArrayList<>();
    private ArrayList courseNames = new ArrayList<>();

    private ComboBox comboBox;


    private String questionId;
    private String userName;
    private String type;
    private String intentCourseId;

    private ImageGridAdapter imageAdapter;

    private Context context;
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 100;

    /**
     * Backs the grid adapter; its last entry is always addImageTag, which the adapter draws as the
     * add button, so real images occupy indices 0 to size-2.
     */
    private List<String> imagePaths;
    /**
     * Source paths or URIs of the chosen images; its size is the count checked against the limit
     * of nine and the count the upload must return before submitting.
     */
    private List<String> imageUris = new ArrayList<>();
    /**
     * Compressed copies on disk, one per chosen image; these files are what uploadImages sends.
     */
    private List<String> localImagePaths = new ArrayList<>();

    /**
     * Filled by the upload callback and sent as the image list of the submission.
     */
    private List<Image> images = new ArrayList<>();
    /**
     * Stays empty until a recording returns; submitQuestion sends it only when it is not empty.
     */
    private String audioUri = "";

    private MediaPlayer mediaPlayer;
    private RelativeLayout videoTitleLayout;
    private ImageView startView;
    private ImageView pauseView;
    private SeekBar seekBar;
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Shared by every startPlayback call and cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * True while the play button shows as paused; flipped by the audio row click and reset by the
     * completion listener.
     */
    private boolean playing = false;

    /**
     * Tracks the keyboard state for the content area click, which toggles between showing and
     * hiding.
     */
    private boolean softInputShown = false;

    /**
     * Placeholder value for the add-button cell at the end of imagePaths.
     */
    private String addImageTag = "add_img";
    String tag = "QuizActivity";


    private static final int REQUEST_PICK_IMAGE = 1;


    /**
     * Created on the main thread, so messages sent from the timer thread are handled there, where
     * views may be touched.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the player's current position in milliseconds, used both as seek
            // bar progress and for the elapsed-time label.
            seekBar.setProgress(msg.what);
            startTimeView.setText(formatTime(msg.what));
        }
    };
    /**
     * Loads the course and knowledge lists for the spinners; an unparsable response that yields
     * null leaves the spinners empty.
     */
    private void loadComboBoxData() {
        BaseNetRequest request = new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String response) {
                comboBox = JSON.parseObject(response, ComboBox.class);
                if (comboBox == null) {
                    return;
                }
                knowledgeNames.clear();
                courseNames.clear();
                // Names are added in list order so that position i in a spinner matches element i
                // of the ComboBox list read by the selection listeners.
                for(int i=0;i<comboBox.getKnowledgeList().size();i++){
                    knowledgeNames.add(comboBox.getKnowledgeList().get(i).getName());
                }
                for(int i=0;i<comboBox.getCourses().size();i++){
                    courseNames.add(comboBox.getCourses().get(i).getName());
                }

                ArrayAdapter<String> knowledgeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, knowledgeNames);
                ArrayAdapter<String> courseAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, courseNames);
                knowledgeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                courseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A spinner with a non-empty adapter reports its initial selection, so the first
                // entry's id is stored without the user touching it.
                courseSpinner.setAdapter(courseAdapter);
                knowledgeSpinner.setAdapter(knowledgeAdapter);

                courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Looks the id up by position in comboBox, which must still be the object
                        // the adapters were built from.
                        selectedCourseId = comboBox.getCourses().get(position).getCourseId();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                knowledgeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedKnowledgeId = comboBox.getKnowledgeList().get(position).getKnowledgeId();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            public String getUrl() {
                return ApiUrls.COMBO_BOX_URL;
            }
        };
        request.setContext(context);
    }


    /**
     * Uploads the compressed image files, then submits the question with the returned image
     * references.
     */
    private void uploadImages(final String content) {
        final List<NameValueBean> nameValues = new ArrayList<>();
        nameValues.clear();
        // Each file is listed with its local compressed path as both name and value.
        for(int i = 0;i < localImagePaths.size(); i++) {
            NameValueBean nameValueBean = new NameValueBean();
            nameValueBean.setValue(localImagePaths.get(i));
            nameValueBean.setName(localImagePaths.get(i));
            nameValues.add(nameValueBean);
        }
        FileListUpload upload = new FileListUpload("questionAnswer") {
            @Override
            protected void onUploaded(List<String> list) {
                images.clear();
                for (int j = 0; j < list.size(); j++) {
                    Image image = new Image();

                    // Each returned entry may carry several parts separated by ";"; only the first
                    // part becomes the image URI, while the whole entry is kept as the name.
                    String[] imageNs = list.get(j).split(";");
                    if (imageNs.length > 0) {
                        image.setImageUri(imageNs[0]);
                    }else{
                        image.setImageUri(list.get(j));
                    }
                    image.setName(list.get(j));
                    images.add(image);
                }
                // Submits only when every chosen image came back, e.g. three chosen and three
                // returned; any other count leaves the question unsent.
                if (list.size() == imageUris.size()) {
                     submitQuestion(content);
                }
            }
            @Override
            public List<NameValueBean> getFiles() {
                return nameValues;
            }
            @Override
            public String getUrl() {
                String requestUrl = ApiUrls.UPLOAD_FILES_URL;
                Log.e("UPLOAD_HEADIMAGE", requestUrl);
                return requestUrl;
            }
        };
        upload.setContext(context);
    }

    /**
     * Numbers camera shots so each capture gets its own file; it is advanced only after a capture
     * succeeds.
     */
    int photoCounter = 0;

    /**
     * The captured photo is written to cameraImageDir plus the counter, e.g. counter 2 gives a
     * file ending in "2.jpg".
     */
    private void openCamera() {
        photoFile = new File(MyApplication.cameraImageDir + photoCounter + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 23 on, the file is passed through a FileProvider content URI with write
        // permission granted to the camera app; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 23) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context,"com.example.zonghenggongkao.fileprovider", photoFile);
            Log.e("TAG","contentUri"+contentUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        }else{
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        // The result comes back in onActivityResult under REQUEST_CAMERA.
        startActivityForResult(intent, REQUEST_CAMERA);

    }

    /**
     * ImageLoader is a singleton that must be initialised before the grid adapter calls
     * displayImage.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(config);
        new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(30));
    }

    @Override
    protected void initUi(Bundle bundle) {
        // context must be set first, as every later step and the network callbacks use it.
        context = this;
        // Devices that DeviceUtils reports as non-tablets are locked to portrait before the layout
        // is set.
        boolean landscape = DeviceUtils.isTablet((Activity) context);
        if (landscape == false) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_quiz);
        bindViews();

        initImageLoader();
        imagePaths = new ArrayList<>();
        // init must run before initImageGrid, because it assigns imageGrid and reads the intent
        // extras.
        init();
        initImageGrid();
        loadComboBoxData();
    }


    /**
     * Creates the player only once; when a player already exists, the new path is not applied and
     * only the completion listener is set again.
     */
    private void playAudio(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // 设置播放的流媒体类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once, and duration and seek bar maximum are filled in by the
            // prepared callback; an IOException from setDataSource is only printed.
            try {
                // 设置播放路径
                mediaPlayer.setDataSource(path);
                // 准备播放
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 添加播放准备就绪的监听
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Duration is in milliseconds, so seek bar units and formatTime input are
                    // milliseconds too.
                    int duration = mediaPlayer.getDuration();
                    endTimeView.setText(formatTime(duration));
                    seekBar.setMax(duration);
                }
            });
        }

        // 重置监听器
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Puts the controls back to the initial state so the next click on the audio row
                // starts playback again.
                playing = false;
                startView.setVisibility(View.VISIBLE);
                pauseView.setVisibility(View.GONE);
                startTimeView.setText("00:00");
                seekBar.setProgress(0);
            }
        });
    }

    /**
     * Starts the player and a repeating one-second task that pushes the current position to
     * progressHandler; each call adds another task to the shared timer.
     */
    public void startPlayback() {
        // 调用MediaPlayer实例的start方法即开始播放音频
        mediaPlayer.start();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // onDestroy sets the player to null, so a task that runs after release stops here.
                if (mediaPlayer == null) {
                    return;
                }
                // Progress is not pushed while the user holds the seek bar, so the thumb is not
                // pulled away mid-drag.
                if (mediaPlayer.isPlaying() && !seekBar.isPressed()) {
                    progressHandler.sendEmptyMessage(mediaPlayer.getCurrentPosition());
                }
            }
        }, 0, 1000);
    }

    /**
     * The list starts with just the add placeholder, so the grid first shows a single add cell.
     */
    private void initImageGrid() {
        imageAdapter = new ImageGridAdapter(context, imagePaths);
        imageGrid.setAdapter(imageAdapter);
        imageAdapter.insert(addImageTag, 0);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the last cell, the add placeholder, opens the picker; clicks on image cells
                // do nothing.
                if (i == imagePaths.size() - 1) {
                    showImagePicker();
                }
            }
        });
    }

    private void setWindowParams(WindowManager.LayoutParams lp) {
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the JSON body and posts it; on success a toast is shown and the screen closes.
     */
    private void submitQuestion(final String content) {
        new NetRequest("post") {
            @Override
            public String getUrl() {
                return ApiUrls.QUESTION_ANSWER_SUBMIT_URL;
            }

            @Override
            protected String getBody() {
                QuestionAnswerSubmit bitem = new QuestionAnswerSubmit();
                // When replying to a named user, the text is prefixed, e.g. user "li" and text
                // "ok" become "@li: ok".
                if(userName != null && !"".equals(userName)){
                    String content1 = "@" + userName + ": "+ content;
                    bitem.setContent(content1);
                }else{
                    bitem.setContent(content);
                }
                if(!audioUri.equals("")){
                    bitem.setAudioUri(audioUri);
                }
                bitem.setImageUris(images);
                // questionId must be numeric, as Integer.parseInt throws on any other text;
                // without it the id sent is 0.
                if(questionId != null){
                     bitem.setQuestionAnswerId(Integer.parseInt(questionId));
                }else{
                     bitem.setQuestionAnswerId(0);
                }

                // Answers always send course and knowledge as 0; any other type sends the spinner
                // selections and is labelled "question".
                if("answer".equals(type)){
                    bitem.setCourseId(0);
                    bitem.setType("answer");
                    bitem.setKnowledgeId(0);
                }else{
                    bitem.setCourseId(selectedCourseId);
                    bitem.setKnowledgeId(selectedKnowledgeId);
                    bitem.setType("question");
                }
                Log.e("QuestionAnswer", JSON.toJSONString(bitem));

                return JSON.toJSONString(bitem);
            }

            @Override
            protected void onSuccess(String res) {
                ToastUtils.showToast(context, "提交成功");
                QuizActivity.this.finish();
            }
        }.setContext(context);
    }


    /**
     * Shows a bottom dialog offering camera, gallery or cancel; all three buttons dismiss it.
     */
    private void showImagePicker() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View picker = inflater.inflate(R.layout.layout_popupwindow, null);
        TextView btnGallery = (TextView) picker.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) picker.findViewById(R.id.btn_cancel);
        TextView btnCamera = (TextView) picker.findViewById(R.id.btn_camera);

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(picker);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        /*--------设置显示动画*/
        window.setWindowAnimations(R.style.animation_bottom_menu);
        /*--------设置显示位置*/
        window.setGravity(Gravity.BOTTOM);
        /*--------设置大小，即使高度为 WRAP_CONTENT*/
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera opens only when PermissionUtils.requestPermission returns true;
                // REQUEST_CAMERA doubles as the permission request code.
                if (PermissionUtils.requestPermission(context,Manifest.permission.CAMERA,REQUEST_CAMERA)) {
                    // Limit of nine images, counted on imageUris, not on imagePaths, which holds
                    // one extra placeholder.
                    if(imageUris.size() >= 9){
                        ToastUtils.showToast(context,"最多选择9张图片！");
                    }else{
                        openCamera();
                    }
                }
                alertDialog.dismiss();
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PermissionUtils.requestPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_STORAGE_PERMISSION)){
                    if(imageUris.size() >= 9){
                        ToastUtils.showToast(context,"最多选择9张图片！");
                    }else {
                        Intent imageintent = new Intent(context, ActivityGallery.class);
                        // The current selection is handed to the gallery only when it holds one to
                        // eight real images plus the placeholder, i.e. a size of 2 to 9.
                        if (imagePaths.size() > 1 & imagePaths.size() < 10) {
                            imageintent.putStringArrayListExtra(IMAGE_LIST_KEY, (ArrayList<String>) imagePaths);
                        }
                        startActivityForResult(imageintent, REQUEST_GALLERY);
                    }
                }
                alertDialog.dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Handles three results: gallery selection, camera capture and audio recording.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("result", requestCode + "--" + resultCode);

        // A gallery result replaces the whole selection, including any earlier camera shots.
        if (resultCode == RESULT_OK && requestCode == REQUEST_GALLERY) {
            if (data == null) {
                return;
            }
            // The list is replaced with the gallery result, not appended to. localImagePaths is
            // cleared too, so it holds only the files for this result.
            imageUris.clear();
            imagePaths.clear();
            localImagePaths.clear();
            // imageUris is replaced by the list object from the result, so the clear above it only
            // empties the old list.
            imageUris = (List) data.getSerializableExtra("gallery.example.gridview_extra_key_image_uri_list");
            if (imageUris.size() > 0) {
                for (int index = 0; index < imageUris.size(); index++) {
                    // Compressed copies are named by index, e.g. the third image goes to
                    // compressedImageDir plus "2.jpg", so each new selection overwrites the
                    // earlier files of the same index.
                    String value = MyApplication.compressedImageDir + index + ".jpg";
                    localImagePaths.add(value);
                    File file = new File(value);
                    // The target file is created first when missing; an IOException there skips
                    // compression of that image, though its path stays in localImagePaths.
                    if (!file.exists()) {
                        try{
                            file.createNewFile();
                            compressImage(imageUris.get(index).toString(), value);
                        }catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else{
                        compressImage(imageUris.get(index).toString(), value);
                    }
                }
                // The placeholder is appended after the images so it stays in the last cell.
                imagePaths.addAll(imageUris);
                imagePaths.add(addImageTag);
                imageAdapter.notifyDataSetChanged();
            }
        }
        // Removes the trailing placeholder, adds the new photo, then appends the placeholder
        // again.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
                /*--------去除 +， 把相机取值相加*/
                imagePaths.remove(imagePaths.size() - 1);
                // This is the same path as photoFile, because photoCounter is advanced only
                // further down, so the compressed JPEG overwrites the captured original.
                String path = MyApplication.cameraImageDir + photoCounter + ".jpg";
                localImagePaths.add(path);
                File file = new File(path);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        compressImage(photoFile.toString(), path);
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                } else{
                    compressImage(photoFile.toString(), path);
                }
                imagePaths.add(path);
                imageUris.add(path);
                imagePaths.add(addImageTag);
                // The next capture gets a new file name, so earlier shots are not overwritten.
                photoCounter++;
                imageAdapter.notifyDataSetChanged();
        }
        // 1001 is the request code used for RecordActivity, and 1002 is the result code it returns
        // with the "recordUrl" extra.
        if (requestCode == 1001 && resultCode == 1002) {
            String tempUri = data.getStringExtra("recordUrl");
            audioUri = tempUri;
            // Swaps the add-recording button for the player row.
            addRecordView.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
            playAudio(tempUri);
            // The seek listener is attached only once there is a player, as it calls
            // mediaPlayer.seekTo.
            seekBar.setOnSeekBarChangeListener(new AudioSeekListener());
        }
    }

    /**
     * Reads the intent extras that decide the mode; the spinners show only for type "question".
     */
    private void init() {
        contentEdit = (EditText)findViewById(R.id.et_say_something);
        imageGrid = (GridView)findViewById(R.id.gridView1);
        spinnerLayout = (LinearLayout)findViewById(R.id.ll_spinner);
        knowledgeSpinner = (Spinner)findViewById(R.id.spinner_choose);
        courseSpinner = (Spinner)findViewById(R.id.spinner_konew);
        Intent intent = getIntent();
        questionId = intent.getStringExtra("QuestionId");
        userName = intent.getStringExtra("UserName");
        intentCourseId = intent.getStringExtra("CourseId");
        type = intent.getStringExtra("Type");
        if("question".equals(type)){
            spinnerLayout.setVisibility(View.VISIBLE);
        }else{
            spinnerLayout.setVisibility(View.GONE);
        }


        // Clicking the content area toggles the soft keyboard, using softInputShown to decide the
        // direction.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (softInputShown) {
                    softInputShown = false;
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } else {
                    softInputShown = true;
                    contentEdit.requestFocus();
                    imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id.
        switch (view.getId()){
            case R.id.back_my:
                this.finish();
                break;
            case R.id.tv_add_record:
                // RecordActivity is opened only when PermissionUtils.requestPermissions returns
                // true for all three permissions; otherwise the click ends here.
                String[] record_permissions = {Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                boolean hasRecordPermission = PermissionUtils.requestPermissions(context,record_permissions,REQUEST_STORAGE_PERMISSION);
                if(!hasRecordPermission){
                    return;
                }
                Intent recordIntent = new Intent(context, RecordActivity.class);
                recordIntent.putExtra("type","AnswerQuestion");
                startActivityForResult(recordIntent,1001);
                break;
            case R.id.tv_save_my:
                // Hides the keyboard before validating, so any toast that follows is not covered.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                String content = contentEdit.getText().toString();
                // Only an exactly empty string is rejected; text made of spaces passes.
                if("".equals(content)){
                    Toast.makeText(this,"您还没有输入内容，不能发表哦",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(selectedCourseId == -1){
                    Toast.makeText(this,"请选择课程",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(selectedKnowledgeId == -1){
                    Toast.makeText(this,"请选择知识点",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Submission goes ahead only when ClickUtils.canClick returns true.
                if(ClickUtils.canClick()){
                    // With no images the question is posted directly; otherwise uploadImages posts
                    // it once the upload callback sees all results.
                    if (imageUris.size() == 0) {
                        submitQuestion(content);
                    } else {
                        uploadImages(content);
                    }

                }

                break;
            case R.id.rl_question_mp3:
                // Toggles between pause and startPlayback, with the two icons showing the current
                // state.
                if(playing == true){
                    playing = false;
                    startView.setVisibility(View.VISIBLE);
                    pauseView.setVisibility(View.GONE);
                    mediaPlayer.pause();
                }else{
                    playing = true;
                    startView.setVisibility(View.GONE);
                    pauseView.setVisibility(View.VISIBLE);
                    startPlayback();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer first means no new progress ticks are scheduled once the player is
        // released.
        timer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Set to null so any timer task still running returns early.
            mediaPlayer = null;
        }
    }

    /**
     * Grid adapter over imagePaths that draws the last item as the add button and every other item
     * as a local file image.
     */
    class ImageGridAdapter extends ArrayAdapter<String> {

        private final RelativeLayout.LayoutParams itemLayoutParams;

        public ImageGridAdapter(Context context, List<String> items) {
            super(context, 0, items);
            int screenW = ScreenUtil.getScreenWidth(getContext());
            int gapW = (int) context.getResources().getDimension(R.dimen.text_size);
            // Four square cells per row with five gaps, e.g. a 1080 px screen and a 20 px gap give
            // (1080 - 20 - 80) / 4 = 245 px.
            int itemW = (screenW - gapW - gapW * 4) / 4;
            itemLayoutParams = new RelativeLayout.LayoutParams(itemW, itemW);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(getContext(), view, parent, R.layout.gridview_item_layout, position);
            ImageView item = (ImageView) holder.getView(R.id.image1);
            ImageView addImage = (ImageView) holder.getView(R.id.addImg);
            item.setLayoutParams(itemLayoutParams);
            addImage.setLayoutParams(itemLayoutParams);
            // The last position is always the placeholder, so it shows the add icon instead of
            // loading a file.
            if (position == getCount() - 1) {
                item.setVisibility(View.GONE);
                addImage.setVisibility(View.VISIBLE);
            } else {
                item.setVisibility(View.VISIBLE);
                addImage.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + getItem(position), item);
            }
            return holder.getConvertView();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }
    }

    /**
     * Returns an empty string for a null or empty path; otherwise creates any missing directories
     * and returns the path as given.
     */
    private static String ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return path;
    }

    /**
     * 图片质量压缩
     */
    public boolean compressImage(String imagepath,String newfilepaht){
        //图片分辨率压缩
        Bitmap bm = decodeSampledBitmap(imagepath, MAX_WIDTH, MAX_HEIGHT);
        // Returns false only when the bitmap cannot be decoded; a failure while writing the file
        // is printed and true is still returned.
        if (bm == null) {
            return false;
        }

        // Starts at quality 100 and lowers it step by step until the JPEG is at most
        // IMAGE_MAX_SIZE KB.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);

        Log.v(tag,"图片分辨率压缩后：" + bos.toByteArray().length /1024 + "KB");
        while (bos.toByteArray().length > IMAGE_MAX_SIZE * 1024) {
            // The step depends on the current size, e.g. 900 KB steps down by 40 to quality 60,
            // and a following 300 KB by 10 to 50.
            int wstep = getQualityStep(bos.toByteArray().length / 1024);
            bos.reset();
            quality -= wstep;
            bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            Log.v(tag,"图片压缩后：" + bos.toByteArray().length /1024 + "KB");
        }
        Log.v(tag,"图片处理完成!" + bos.toByteArray().length /1024 + "KB");
        // The bytes go to the target path only after the size loop ends, replacing whatever that
        // file held.
        try {
            FileOutputStream fos = new FileOutputStream(new File(newfilepaht));
            fos.write(bos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bitmap is recycled after writing, so it must not be used again.
        bm.recycle();
        return true;
    }

    /**
     * Target bounds for the sampled decode; the decoded image keeps its aspect ratio and is not
     * scaled to exactly these sizes.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 720;

    // KB
    private static final int IMAGE_MAX_SIZE = 200;

    /**
     * Maps the current size in KB to a quality drop: above 1000 gives 60, above 750 gives 40,
     * above 500 gives 20, otherwise 10.
     */
    private int getQualityStep(int w) {
        if(w > 1000) {
            return 60;
        }else if(w > 750) {
            return 40;
        }else if(w > 500) {
            return 20;
        }else{
            return 10;
        }
    }

    /**
     * Decodes the file at a reduced sample size to limit memory; returns null when the file cannot
     * be decoded.
     */
    private Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = computeSimpleInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Second pass decodes the pixels with the sample size that computeSimpleInSampleSize set
        // on options.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Picks the smaller of the two whole-number ratios so that neither side ends up below the
     * requested size.
     */
    private int computeSimpleInSampleSize(BitmapFactory.Options options,int reqW, int reqH) {
        int w = options.outWidth;
        int h = options.outHeight;
        // Integer division, e.g. 4000x3000 against 1024x720 gives 3 and 4, and 3 is chosen;
        // BitmapFactory rounds that down to a power of two, decoding at 2000x1500.
        int w1 = w / reqW;
        int h1 = h / reqH;
        int ret = 1;
        ret = (w1 > h1) ? h1 : w1;
        // Images smaller than the target, or with unknown size, get ratio 0 and are decoded at
        // full size.
        if(ret < 1) ret = 1;

        Log.v(tag,"图片分辨率压缩比例：" + ret);
        options.inSampleSize = ret;
        options.inJustDecodeBounds = false;
        return ret;
    }
}
