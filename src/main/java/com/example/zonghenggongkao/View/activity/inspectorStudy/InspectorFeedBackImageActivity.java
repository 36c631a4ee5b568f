/*
 * Shows the detail of one answer: it loads feedback for the id passed in the intent, shows the
 * task text, an optional attached file, the user's earlier images and teacher replies split into
 * text, image and audio lists, and lets the user attach up to nine images from the camera or album
 * and submit them. initUi reads the intent extras and wires the selection grid. loadData and
 * onResume both call loadFeedback, which fills subjectiveBean and supervisorTaskId and shows or
 * hides views by status. Submitting runs submitAnswers, whose upload callback collects the
 * returned paths and calls submitUserImages; that method restores selection order, posts the
 * paths, and on success clears the selection lists and reloads. audioAdapter is paused in onStop
 * and released on back or destroy.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.SubmitUserImagesBean;
import com.example.zonghenggongkao.Bean.inspectorBean.Type2_2_KeyWordType2_4;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.FileUtil;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.PermissionUtils;
import com.example.zonghenggongkao.Utils.PhotoPickerConfig;
import com.example.zonghenggongkao.Utils.ScreenUtil;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.utilView.MyGridView;
import com.example.zonghenggongkao.View.activity.PDFActivity;
import com.example.zonghenggongkao.View.activity.ViewHolder;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.TeacherAudioAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.TeacherImageAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.TeacherTxtAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.UserImageAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.utilBean.ImageEvent;
import com.example.zonghenggongkao.View.activity.inspectorStudy.utilBean.SortableImage;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.FileListUpload;
import com.example.zonghenggongkao.View.net.NameValueBean;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click listener: initViews registers it for the back, status, choose and
 * submit views, and onClick dispatches on the view id.
 */
public class InspectorFeedBackImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backs imageGrid with selectedPaths; the camera and album callbacks call notifyDataSetChanged
     * on it after they append, because the grid does not redraw until then.
     */
    private InspectorFeedBackImageActivity.GridImageAdapter imageAdapter;
    private ImageButton backButton;
    private TextView titleText;
    private TextView contentText;
    private TextView statusButton;
    private RecyclerView userImageRecycler;
    private RecyclerView teacherImageRecycler;
    private RecyclerView teacherTxtRecycler;
    private RecyclerView audioRecycler;
    private MyGridView imageGrid;
    private TextView chooseButton;
    private TextView submitButton;
    /**
     * Local file paths to upload. Entry i pairs with imageNames entry i in submitAnswers, its size
     * is checked against maxImageCount, and its size also tells the upload callback when every
     * upload has returned.
     */
    private List<String> imagePaths = new ArrayList<>();
    private List<String> imageNames = new ArrayList<>();
    /**
     * Server paths returned by the upload; submitUserImages is called once this list has as many
     * entries as imagePaths.
     */
    private List<String> uploadPaths = new ArrayList<>();
    /**
     * Each returned server path with the position parsed from its last character, so
     * submitUserImages can put several uploads back into the order they were picked.
     */
    private List<SortableImage> sortableImages = new ArrayList<>();
    /**
     * The list the grid shows and the preview decodes. Album picks add the same copied path here
     * and to imagePaths; a camera shot adds the camera file path to both.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Rebuilt from selectedPaths on every grid tap and handed to the preview through a sticky
     * event.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Both picker buttons refuse when imagePaths holds exactly this many. The album picker is
     * asked for 9 minus the current count, so with 6 chosen it allows 3 more.
     */
    private int maxImageCount = 9;
    private Context context = this;
    private TextView myAnswerLabel;
    private TextView teacherAnswerLabel;
    private TextView tipLabel;
    private TextView bottomMsgLabel;
    private TextView subjectText;
    /**
     * Read from the "userSuperId" extra; it is appended to the detail and read URLs.
     */
    private int userSuperId;
    /**
     * Read from the "type" extra; only 3 and 5 map to a detail URL.
     */
    private int type;
    /**
     * Read from the "isRead" extra; when true, markAsRead sends nothing.
     */
    private boolean readOnly;
    /**
     * Null until the first feedback response is parsed; the status click reads it.
     */
    private Type2_2_KeyWordType2_4.UnSupervisorStandardBean.UserSupervisorSubjectiveBean subjectiveBean;
    /**
     * Copied from each feedback response and sent with the submitted images.
     */
    private int supervisorTaskId;
    /**
     * These three lists are created again on each feedback response that has teacher replies, one
     * list per reply type.
     */
    List<String> teacherTxtReplies = null;
    List<String> teacherImageReplies = null;
    List<String> teacherAudioReplies = null;
    /**
     * Shared with each DurationReader and with the audio adapter; the existing comment in
     * loadFeedback explains how its order matches teacherAudioReplies.
     */
    List<Integer> audioDurations = new ArrayList<>();

    private TeacherAudioAdapter audioAdapter;

    /**
     * Any message delivered to this handler triggers submitUserImages on the thread that created
     * it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            submitUserImages();
        }
    };

    /**
     * Looks up every view by id and registers the click listener. It must run after
     * setContentView, which initUi ensures.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_text);
        statusButton = (TextView) findViewById(R.id.tv_status);
        statusButton.setOnClickListener(this);
        userImageRecycler = findViewById(R.id.rcv_user);
        teacherImageRecycler = findViewById(R.id.rcv_teacher);
        teacherTxtRecycler = findViewById(R.id.rcv_teacher_txt);
        audioRecycler = findViewById(R.id.rcv_audio);
        imageGrid = (MyGridView) findViewById(R.id.gridview);
        chooseButton = (TextView) findViewById(R.id.tv_choice);
        chooseButton.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        myAnswerLabel = findViewById(R.id.tv_myanswer);
        teacherAnswerLabel = findViewById(R.id.tv_teacheranswer);
        tipLabel = findViewById(R.id.tv_tishi);
        bottomMsgLabel = findViewById(R.id.tv_bottom_msg);
        subjectText = findViewById(R.id.tv_subject);
    }

    /**
     * Builds a GET request whose URL depends on type; handleResponse parses the body into
     * subjectiveBean and updates the whole screen from it.
     */
    private void loadFeedback() {
        BaseNetRequest request = new BaseNetRequest("get") {
            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            public String getUrl() {
                // Types 3 and 5 use different detail endpoints, each followed by userSuperId; any
                // other type, including the default 0, yields an empty URL.
                if (type == 3) {
                    return ApiUrls.FEEDBACK_DETAIL_URL_TYPE3 + userSuperId;
                } else if (type == 5) {
                    return ApiUrls.FEEDBACK_DETAIL_URL_TYPE5 + userSuperId;
                } else {
                    return "";
                }
            }

            @Override
            protected void handleResponse(String result) {
                // A null result leaves every view as it was.
                if (result == null) {
                    return;
                }
                // All later lines in this callback use the parsed bean.
                subjectiveBean = JSON.parseObject(result, Type2_2_KeyWordType2_4.UnSupervisorStandardBean.UserSupervisorSubjectiveBean.class);

                contentText.setText(subjectiveBean.getText());
                supervisorTaskId = subjectiveBean.getSupervisorTaskId();

                // The subject line is shown only when the value is non-null and non-empty;
                // otherwise it is removed from the layout with GONE.
                if (subjectiveBean.getSubject() != null && !subjectiveBean.getSubject().equals("")) {
                    subjectText.setVisibility(View.VISIBLE);
                    subjectText.setText(subjectiveBean.getSubject());
                }else{
                    subjectText.setVisibility(View.GONE);
                }

                // Without a file URI the status button is hidden. With one, statuses 1 to 3 set
                // its label and any other status keeps the label from the layout.
                if (subjectiveBean.getFileUri() == null || subjectiveBean.getFileUri().equals("")) {
                    statusButton.setVisibility(View.GONE);
                } else {
                    switch (subjectiveBean.getStatus()) {
                        case 1:
                            statusButton.setText("查看");
                            break;
                        case 2:
                            statusButton.setText("查看");
                            break;
                        case 3:
                            statusButton.setText("查看");
                            break;
                        default:
                            break;
                    }
                }

                // Status 1 shows the choose and submit buttons. Statuses 2 and 3 hide the whole
                // input area, and status 2 also shows the bottom message. Other statuses change
                // nothing.
                switch (subjectiveBean.getStatus()) {
                    case 1:
                        submitButton.setVisibility(View.VISIBLE);
                        chooseButton.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        submitButton.setVisibility(View.GONE);
                        imageGrid.setVisibility(View.GONE);
                        chooseButton.setVisibility(View.GONE);
                        tipLabel.setVisibility(View.GONE);
                        bottomMsgLabel.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        submitButton.setVisibility(View.GONE);
                        imageGrid.setVisibility(View.GONE);
                        chooseButton.setVisibility(View.GONE);
                        tipLabel.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                // The user's earlier images go into a three-column grid only when the list is
                // non-empty.
                if (subjectiveBean.getUserImages() != null && subjectiveBean.getUserImages().size() > 0) {
                    userImageRecycler.setVisibility(View.VISIBLE);
                    myAnswerLabel.setVisibility(View.VISIBLE);
                    UserImageAdapter adapter = new UserImageAdapter(context, subjectiveBean.getUserImages());
                    userImageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
                    userImageRecycler.setAdapter(adapter);
                }

                // Each teacher reply is sorted by its type (1 text, 2 image, 3 audio), and its
                // relateInfo is added to the matching list. Replies of any other type are ignored.
                if (subjectiveBean.getTeacherReply() != null && subjectiveBean.getTeacherReply().size() > 0) {
                    teacherAnswerLabel.setVisibility(View.VISIBLE);
                    // Because the lists are recreated on each response, a reload such as the one
                    // in onResume replaces earlier replies instead of appending to them.
                    teacherTxtReplies = new ArrayList<>();
                    teacherImageReplies = new ArrayList<>();
                    teacherAudioReplies = new ArrayList<>();

                    for (int i = 0; i < subjectiveBean.getTeacherReply().size(); i++) {
                        if (subjectiveBean.getTeacherReply().get(i).getType() == 1) {
                            teacherTxtReplies.add(subjectiveBean.getTeacherReply().get(i).getRelateInfo());
                        } else if (subjectiveBean.getTeacherReply().get(i).getType() == 2) {
                            teacherImageReplies.add(subjectiveBean.getTeacherReply().get(i).getRelateInfo());
                        } else if (subjectiveBean.getTeacherReply().get(i).getType() == 3) {
                            teacherAudioReplies.add(subjectiveBean.getTeacherReply().get(i).getRelateInfo());
                            // The player is prepared in the background only to read the clip
                            // length, then released. audioDurations is filled in the same order as
                            // teacherAudioReplies, so the audio adapter can pair them by position;
                            // a clip shows 0 until its length is known, or if it fails to prepare.
                            TeacherAudioAdapter.DurationReader reader = new TeacherAudioAdapter.DurationReader(audioDurations, audioRecycler);
                            final MediaPlayer player = new MediaPlayer();
                            try {
                                player.setDataSource(subjectiveBean.getTeacherReply().get(i).getRelateInfo());
                                player.setOnPreparedListener(reader);
                                player.setOnErrorListener(reader);
                                //准备播放声音
                                player.prepareAsync();
                            } catch (IOException e) {
                                // When setDataSource throws, prepareAsync is never reached, so no
                                // listener will fire and the player is released here.
                                e.printStackTrace();
                                player.release();
                            }
                        }
                    }

                    // Each reply list gets its recycler, layout manager and adapter only when it
                    // has entries.
                    if (teacherImageReplies.size() > 0) {
                        teacherImageRecycler.setVisibility(View.VISIBLE);
                        teacherImageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
                        TeacherImageAdapter adapter = new TeacherImageAdapter(context, teacherImageReplies);
                        teacherImageRecycler.setAdapter(adapter);
                    }

                    if (teacherTxtReplies.size() > 0) {
                        teacherTxtRecycler.setVisibility(View.VISIBLE);
                        teacherTxtRecycler.setLayoutManager(new LinearLayoutManager(context));
                        TeacherTxtAdapter adapter = new TeacherTxtAdapter(context, teacherTxtReplies);
                        teacherTxtRecycler.setAdapter(adapter);
                    }

                    if (teacherAudioReplies.size() > 0) {
                        audioRecycler.setVisibility(View.VISIBLE);
                        audioRecycler.setLayoutManager(new LinearLayoutManager(context));
                        // audioAdapter stays null when there are no audio replies; onStop,
                        // onDestroy and onBackPressed check for that.
                        audioAdapter = new TeacherAudioAdapter(context, teacherAudioReplies, audioDurations);
                        audioRecycler.setAdapter(audioAdapter);
                    }
                }
            }

        };
        // setContext is the last call on the request, made after all of its overrides are defined.
        request.setContext(this.context);
    }

    /**
     * Pairs each imagePaths entry with the imageNames entry at the same index: the path goes in
     * the bean's name and the file name in its value. It then uploads them under "questionAnswer";
     * onUploaded turns the results into uploadPaths.
     */
    private void submitAnswers() {
        final List<NameValueBean> nameValueBeans = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            NameValueBean nameValueBean = new NameValueBean();
            nameValueBean.setValue(imageNames.get(i));
            nameValueBean.setName(imagePaths.get(i));
            nameValueBeans.add(nameValueBean);
        }
        FileListUpload fileListUpload = new FileListUpload("questionAnswer") {
            @Override
            protected void onUploaded(List<String> uploaded) {
                // Both lists are cleared at the start of every callback, so each call rebuilds
                // them from the list it receives.
                uploadPaths.clear();
                sortableImages.clear();
                // A single returned entry is used as-is, with no position parsing. For example,
                // one chosen image and one returned path make the sizes equal and start the
                // submission.
                if (uploaded.size() == 1) {
                    uploadPaths.add(uploaded.get(0));
                    if (uploadPaths.size() == imagePaths.size()) {
                        submitUserImages();
                    }
                } else {
                    for (int i = 0; i < uploaded.size(); i++) {
                        SortableImage sortableImage = new SortableImage();
                        // With several entries, each is split into the text before the first ';'
                        // (the path) and its last character (the position). For example, "x.jpg;3"
                        // gives label "x.jpg" and position 3. Only one character is read, so
                        // positions run 0 to 9. parseInt throws if that character is not a digit.
                        String s = uploaded.get(i).substring(0, uploaded.get(i).indexOf(";"));
                        String substring = uploaded.get(i).substring(uploaded.get(i).length() - 1);
                        int index = Integer.parseInt(substring);
                        sortableImage.setLabel(s);
                        sortableImage.setPosition(index);
                        uploadPaths.add(s);
                        sortableImages.add(sortableImage);
                        // The size check sits inside the loop, so submission starts as soon as the
                        // count matches imagePaths. With matching counts, that is after the last
                        // entry.
                        if (uploadPaths.size() == imagePaths.size()) {
                            submitUserImages();
                        }
                    }
                }
            }

            @Override
            public List<NameValueBean> getFiles() {
                return nameValueBeans;
            }

            @Override
            public String getUrl() {
                return ApiUrls.UPLOAD_FILES_URL;
            }
        };
        fileListUpload.setContext(this.context);
    }

    /**
     * Sends a GET to the read URL for superId unless readOnly is set; the success body is ignored.
     */
    private void markAsRead(final int superId) {
        if (readOnly) {
            return;
        }
        NetRequest request = new NetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.READ_FEEDBACK_URL + superId;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String string) {
            }
        };
        request.setContext(this.context);
    }


    /**
     * Called by the popup's dismiss listener to apply the restored window alpha.
     */
    private void applyWindowAttributes(WindowManager.LayoutParams lp) {
        this.getWindow().setAttributes(lp);
    }

    /**
     * Grid adapter over the given list of local paths. The resource id passed to super is 0
     * because getView inflates its own item layout.
     */
    class GridImageAdapter extends ArrayAdapter<String> {

        private final RelativeLayout.LayoutParams itemLayoutParams;

        public GridImageAdapter(Context context, List<String> messages) {
            super(context, 0, messages);
            // Cell side = (screen width - 5 × border) / 4, where border is the text_size dimension
            // in pixels. For example, width 1080 and border 40 give (1080 - 200) / 4 = 220 px
            // squares.
            int width = ScreenUtil.getScreenWidth(getContext());
            int h_border = (int) context.getResources().getDimension(R.dimen.text_size);
            int size = (width - h_border - 4 * h_border) / 4;
            itemLayoutParams = new RelativeLayout.LayoutParams(size, size);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
            super.registerDataSetObserver(dataSetObserver);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = ViewHolder.get(getContext(), convertView, parent, R.layout.gridview_item_card_layout, position);
            ImageView imageView = (ImageView) viewHolder.getView(R.id.image1);
            imageView.setLayoutParams(itemLayoutParams);
            String message = getItem(position);
            ImageLoader.getInstance().displayImage("file://" + message, imageView);
            return viewHolder.getConvertView();
        }
    }


    /**
     * With more than one upload path, sorts sortableImages by position and rebuilds uploadPaths
     * from their labels, so the server gets images in selection order. For example, positions 2,
     * 0, 1 become 0, 1, 2. A single path is sent unchanged.
     */
    private void submitUserImages() {
        if (uploadPaths.size() > 1) {
            Collections.sort(sortableImages, new Comparator<SortableImage>() {
                @Override
                public int compare(SortableImage sortableImage, SortableImage t1) {
                    // Subtraction is safe here because positions come from one digit.
                    return sortableImage.getPosition() - t1.getPosition();
                }
            });
            uploadPaths.clear();
            for (int i = 0; i < sortableImages.size(); i++) {
                uploadPaths.add(sortableImages.get(i).getLabel());
            }
        }
        // The POST body is JSON built from uploadPaths and supervisorTaskId when getBody is
        // called.
        NetRequest request = new NetRequest("post") {
            @Override
            public String getUrl() {
                return ApiUrls.SUBMIT_IMAGES_URL;
            }

            @Override
            protected String getBody() {
                SubmitUserImagesBean submitUserImagesBean = new SubmitUserImagesBean();
                submitUserImagesBean.setImages(uploadPaths);
                submitUserImagesBean.setSupervisorTaskId(supervisorTaskId);
                String jsonString = JSON.toJSONString(submitUserImagesBean);
                return jsonString;
            }

            @Override
            protected void onSuccess(String string) {
                // On success the server message is shown, the selection, upload and sort lists are
                // emptied, and feedback is reloaded so the new status controls the view. On
                // failure only the message is shown, and the selection is kept for another try.
                Common parse = JSON.parseObject(string, Common.class);
                if (parse.isSuccess()) {
                    ToastUtils.show(context, parse.getMessage());
                    imagePaths.clear();
                    imageNames.clear();
                    selectedPaths.clear();
                    uploadPaths.clear();
                    sortableImages.clear();
                    loadFeedback();
                } else {
                    ToastUtils.show(context, parse.getMessage());
                }
            }
        };
        request.setContext(this.context);
    }

    /**
     * Opens the EasyPhotos camera with the app's FileProvider authority. The result callback reads
     * only the first photo, and it appends that photo's path and name only when FileUtil.copyFile
     * returns true.
     */
    private void takePhoto() {
        EasyPhotos
                .createCamera(this, false)
                .setFileProviderAuthority("com.example.zonghenggongkao.fileprovider")
                .start(new SelectCallback() {
                    @Override
                    public void onCancel() {
                        LogUtils.d("EasyPhotoCamera", "-CameraCancel-");
                    }

                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                        LogUtils.d("EasyPhotoCamera", resultPhotos.get(0).path + "--");
                        boolean copied = FileUtil.copyFile(resultPhotos.get(0).path, resultPhotos.get(0).path);
                        if (copied) {
                            selectedPaths.add(resultPhotos.get(0).path);
                            imageNames.add(resultPhotos.get(0).name);
                            imagePaths.add(resultPhotos.get(0).path);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }

                });
    }


    /**
     * Opens the album limited to max photos, with GIFs and videos off. Each pick is copied into
     * MyApplication.imageDir under its own file name, and that copy's path, not the original, is
     * what gets stored and uploaded.
     */
    private void pickPhotos(final int max) {
        EasyPhotos.createAlbum(this, false, false, PhotoPickerConfig.getInstance())
                .setCount(max)
                .setGif(false)
                .setVideo(false)
                .start(new SelectCallback() {
                    @Override
                    public void onCancel() {
                        LogUtils.d("EasyPhotoPhoto", "-PhotoCancel-");
                    }

                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                        if (resultPhotos.size() != 0) {
                            for (int i = 0; i < resultPhotos.size(); i++) {
                                LogUtils.d("EasyPhotoPhoto", resultPhotos.get(i).path + "--" + resultPhotos.get(i).name);
                                String path = MyApplication.imageDir + "" +
                                        resultPhotos.get(i).name;
                                File file = new File(path);
                                // A new destination file is created before copying; if creation or
                                // copying throws IOException, only that photo is skipped. When the
                                // name already exists, the copy goes to the same path, so two
                                // picks with the same name share one file.
                                if (!file.exists()) {
                                    try {
                                        file.createNewFile();
                                        boolean copied = FileUtil.copyFile(resultPhotos.get(i).path, path);
                                        if (copied) {
                                            imageNames.add(resultPhotos.get(i).name);
                                            imagePaths.add(path);
                                            selectedPaths.add(path);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    boolean copied = FileUtil.copyFile(resultPhotos.get(i).path, path);
                                    if (copied) {
                                        imageNames.add(resultPhotos.get(i).name);
                                        imagePaths.add(path);
                                        selectedPaths.add(path);
                                    }
                                }
                            }
                            // The grid is notified once, after every pick has been processed.
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * Left empty: the extras are read from getIntent in initUi.
     */
    @Override
    protected void parseArguments(Bundle arguments) {
    }

    /**
     * Locks non-tablets to portrait. setContentView must come before initViews, and both come
     * before the views are used. Missing extras default to 0, false and 0, and type 0 gives an
     * empty detail URL.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_inspector_feed_back_image);
        initViews();

        Intent intent = getIntent();
        this.userSuperId = intent.getIntExtra("userSuperId", 0);
        this.readOnly = intent.getBooleanExtra("isRead", false);
        this.type = intent.getIntExtra("type", 0);
        titleText.setText("作答详情");
        // The grid adapter wraps selectedPaths directly, so appending to that list and notifying
        // is enough to show new picks.
        imageAdapter = new InspectorFeedBackImageActivity.GridImageAdapter(context, selectedPaths);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap decodes every selected file again, posts the bitmaps as a sticky
                // ImageEvent so the new screen can pick it up after it starts, and opens
                // ShowImageActivity with the tapped index as "id".
                bitmaps.clear();
                for (int m = 0; m < selectedPaths.size(); m++) {
                    Bitmap bitmap = BitmapFactory.decodeFile(selectedPaths.get(m));
                    bitmaps.add(bitmap);
                }
                EventBus.getDefault().postSticky(new ImageEvent(bitmaps));
                Intent intent = new Intent(context, ShowImageActivity.class);
                intent.putExtra("id", i);
                InspectorFeedBackImageActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Loads the feedback and marks it read; markAsRead skips the call in read-only mode.
     */
    @Override
    protected void loadData() {
        loadFeedback();
        markAsRead(userSuperId);
    }

    /**
     * Releases audio before finishing. finish is called directly instead of super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (this.audioAdapter != null) {
            this.audioAdapter.release();
        }
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_choice:
                // Builds a bottom popup with camera, album and cancel buttons. The window is
                // dimmed to alpha 0.5 while it is open, and the dismiss listener puts alpha back
                // to 1.
                View popview = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null);
                TextView btn_camera = (TextView) popview.findViewById(R.id.btn_camera);
                TextView btn_photo = (TextView) popview.findViewById(R.id.btn_photo);
                TextView btn_cancel = (TextView) popview.findViewById(R.id.btn_cancel);

                final PopupWindow popupWindow = new PopupWindow(popview,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                popupWindow.setOutsideTouchable(true);

                // A freshly inflated activity_main view is passed as the anchor for
                // showAtLocation.
                View parent = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

                WindowManager.LayoutParams layoutParams = InspectorFeedBackImageActivity.this.getWindow().getAttributes();
                layoutParams.alpha = 0.5f;
                InspectorFeedBackImageActivity.this.getWindow().setAttributes(layoutParams);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Writes alpha back into the same LayoutParams object that was dimmed.
                        WindowManager.LayoutParams lp = layoutParams;
                        lp.alpha = 1f;
                        applyWindowAttributes(lp);
                    }
                });
                btn_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String camera = Manifest.permission.CAMERA;
                        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
                        String[] permissions = {camera, write, read};
                        // The camera needs camera and storage permissions. When
                        // PermissionUtils.requestPermissions returns false, the handler returns
                        // early and the popup stays open.
                        if (!PermissionUtils.requestPermissions(context, permissions, 1000)) {
                            return;
                        }
                        // The limit check is an equality test on imagePaths, the same list that
                        // submitAnswers uploads.
                        if (imagePaths.size() == maxImageCount) {
                            ToastUtils.showLong(context, "最多可以选择9张图片");
                        } else {
                            InspectorFeedBackImageActivity.this.takePhoto();
                        }

                        popupWindow.dismiss();
                    }
                });
                btn_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The album needs only read-storage permission; a false result returns
                        // early without dismissing the popup.
                        if (!PermissionUtils.requestPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, 1001)) {
                            return;
                        }
                        if (imagePaths.size() == maxImageCount) {
                            ToastUtils.showLong(context, "最多可以选择9张图片");
                        } else {
                            // Passes the remaining slots to the album, for example 9 - 4 = 5.
                            pickPhotos(9 - imagePaths.size());
                        }

                        popupWindow.dismiss();
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.tv_status:
                // Statuses 1 to 3 open the attached file. A URI containing ".pdf" opens
                // PDFActivity with the URI and the task text as its name; any other URI goes to an
                // ACTION_VIEW intent for another app to handle. subjectiveBean is set by the first
                // feedback response.
                switch (subjectiveBean.getStatus()) {
                    case 1:
                    case 2:
                    case 3:
                        if (subjectiveBean.getFileUri() != null) {
                            if (subjectiveBean.getFileUri().contains(".pdf")) {
                                Intent intent = new Intent(context, PDFActivity.class);
                                intent.putExtra("Uri", subjectiveBean.getFileUri());
                                intent.putExtra("Name", subjectiveBean.getText());
                                startActivity(intent);
                            } else {
                                Uri uri = Uri.parse(subjectiveBean.getFileUri());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_submit:
                // Submission runs only when ClickUtils.isValidClick lets the tap through and at
                // least one image is chosen.
                if (!ClickUtils.isValidClick()) {
                    return;
                }
                if (imagePaths.size() == 0) {
                    ToastUtils.showLong(this, "请至少选择一张图片！");
                } else {
                    submitAnswers();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only pauses audio when the screen is hidden; release happens in onDestroy or on back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.audioAdapter != null) {
            this.audioAdapter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.audioAdapter != null) {
            this.audioAdapter.release();
        }
    }

    /**
     * Reloads feedback each time the activity comes to the front, for example after the preview or
     * PDF screen, so status and replies are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFeedback();
    }
}
