/*
 * Shows one supervised task's result and lets the user upload answer images for it. The lifecycle
 * hooks and loadData fetch the task detail, and its JSON decides which views appear: standard
 * text, a subjective answer with the user's images and teacher text, image and audio replies, or
 * an objective question list. For a subjective task the user picks images from the camera or
 * album; they are copied into app storage and tracked in three index-aligned lists that a grid
 * displays. Submitting uploads the files and orders the returned URLs by their reported position.
 * A Handler then posts them with supervisorTaskId, and on success the lists are cleared and the
 * detail reloaded.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.InspectorInhanceAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.ObjectiveAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.TeacherAudioAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.TeacherImageAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.TeacherTxtAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.UserImageAdapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.utilBean.ImageEvent;
import com.example.zonghenggongkao.View.activity.inspectorStudy.utilBean.SortableImage;
import com.example.zonghenggongkao.View.activity.newTopic.AnswerActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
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

public class InspectorFeedBackTextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The activity itself, kept as a Context so the anonymous listeners and request objects below
     * can use it without qualifying this.
     */
    private Context context = this;
    private MyGridView imageGridView;
    /**
     * Local paths of the images chosen for upload. They stay index-aligned with selectedNames,
     * because uploadImagesForAnswers pairs entry i of each into one file entry.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();
    /**
     * Paths the grid displays. The grid adapter is built over this same list, so adding here and
     * then calling notifyDataSetChanged shows the new image.
     */
    private List<String> cachedPaths = new ArrayList<>();
    /**
     * Uploaded image URLs in submission order. onUploaded fills them, and submitFeedback rewrites
     * them in position order before posting.
     */
    private List<String> answers = new ArrayList<>();
    /**
     * Each uploaded URL with the position parsed from its upload reply, kept so the URLs can be
     * sorted when more than one image was uploaded.
     */
    private List<SortableImage> answerItems = new ArrayList<>();//排序
    /**
     * Decoded copies of every cached image, rebuilt on each grid click and handed to the
     * full-screen viewer.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Cap on selected images. The camera button refuses once this count is reached, and the album
     * picker is asked only for the remaining slots.
     */
    private int maxImageCount = 9;
    /**
     * Read from the intent extra userSuperId (0 when absent) and appended to the detail and
     * practice-status URLs.
     */
    private int userSuperId;//监考的id
    private GridImageAdapter imageAdapter;
    private TextView subjectivityText;
    private TextView titleText;
    private LinearLayout undoAnswerLayout;
    private RecyclerView objectiveRecycler, userImageRecycler, teacherReplyRecycler, teacherTxtRecycler, inhanceRecycler;
    private RecyclerView audioRecycler;
    /**
     * Intent extra that picks the detail endpoint. 2 uses the standard URL; 4 uses the feedback
     * URL and also shows the first-question block and the inhance list.
     */
    private int type;
    private LinearLayout dabiaoLayout;
    private RelativeLayout firstLayout;
    private TextView contentText;
    private TextView objectiveTipText, objectiveTipSText;
    /**
     * Taken from the subjective part of the detail response and sent with the uploaded images. It
     * stays 0 until such a response has been handled.
     */
    private int supervisorTaskId;
    private TextView topText, choiceText, tipText, submitText, lookText, myAnswerText, teacherAnswerText, bottomMsgText;
    private TextView firstText, firstTypeText;
    private TextView firstEssayText;
    private ImageButton backButton;
    /**
     * When true, loadPracticeStatus sends no request.
     */
    private boolean isRead;
    private TeacherAudioAdapter audioAdapter;
    /**
     * Teacher reply contents split by reply type. They are null until a response with teacher
     * replies is handled, and each such response builds them anew.
     */
    List<String> teacherTxtList = null;
    List<String> teacherImageList = null;
    List<String> teacherAudioList = null;
    /**
     * Shared with TeacherAudioAdapter and with each DurationReader, so readers can fill in
     * durations as their players finish preparing.
     */
    List<Integer> audioDurations = new ArrayList<>();

    @Override
    protected void parseArguments(Bundle arg0) {

    }

    /**
     * Receives the message sent once every selected image has an uploaded URL. It runs
     * submitFeedback on the looper of the thread that created it, which for an activity field is
     * the main thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            submitFeedback();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        loadFeedback();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadFeedback();
    }

    @Override
    protected void initUi(Bundle arg0) {
        // Phones are locked to portrait; tablets keep the orientation the system chooses.
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout must be set before initViews, because initViews looks its views up in it.
        setContentView(R.layout.activity_inspector_feed_back_text);
        initViews();
        // Missing extras fall back to 0 or false. With type 0, getUrl in loadFeedback returns an
        // empty string.
        userSuperId = getIntent().getIntExtra("userSuperId", 0);
        type = getIntent().getIntExtra("type", 0);
        isRead = getIntent().getBooleanExtra("isRead", false);
        // The grid starts empty because cachedPaths is still empty here. Images appear as the
        // camera and album callbacks add to that list.
        imageAdapter = new GridImageAdapter(context, cachedPaths);
        imageGridView.setAdapter(imageAdapter);
        //监听给图片的点击 查看大图
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bitmap list is rebuilt from scratch so its indices match cachedPaths, which
                // lets the clicked position, passed as id, point at the tapped image. A path that
                // cannot be decoded adds null in its slot.
                bitmaps.clear();
                for (int i = 0; i < cachedPaths.size(); i++) {
                    Bitmap bitmap = BitmapFactory.decodeFile(cachedPaths.get(i));//filePath
                    bitmaps.add(bitmap);
                }
                // Posted sticky so EventBus keeps the event and the viewer can receive it after it
                // starts and registers.
                EventBus.getDefault().postSticky(new ImageEvent(bitmaps));
                Intent intent = new Intent(context, ShowImageActivity.class);
                intent.putExtra("id", position);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // The detail is fetched here as well as in onStart and onResume; the practice status is
        // requested only from here.
        loadFeedback();
        loadPracticeStatus(userSuperId);
    }

    /**
     * Looks up every view used later and wires the back, choose and submit buttons to this
     * activity's onClick.
     */
    private void initViews() {
        backButton = (ImageButton) this.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        topText = (TextView) this.findViewById(R.id.tv_toptext);
        firstLayout = (RelativeLayout) this.findViewById(R.id.lin_first);
        firstText = (TextView) this.findViewById(R.id.tv_first);
        firstTypeText = (TextView) this.findViewById(R.id.tv_first_type);
        firstEssayText = (TextView) this.findViewById(R.id.tv_first_essay);
        dabiaoLayout = (LinearLayout) this.findViewById(R.id.lin_dabiao);
        contentText = (TextView) this.findViewById(R.id.tv_content);
        objectiveTipText = (TextView) this.findViewById(R.id.tv_objective_tip);
        objectiveRecycler = (RecyclerView) this.findViewById(R.id.rcv_objective);//客观题
        objectiveTipSText = (TextView) this.findViewById(R.id.tv_objective_tip_s);
        undoAnswerLayout = (LinearLayout) this.findViewById(R.id.rela_undabiao_subjectivity);
        subjectivityText = (TextView) this.findViewById(R.id.tv_subjectivity);
        lookText = (TextView) this.findViewById(R.id.tv_look);
        userImageRecycler = (RecyclerView) this.findViewById(R.id.rcv_userimage);
        teacherReplyRecycler = (RecyclerView) this.findViewById(R.id.rcv_teacherreply);//教师回复
        audioRecycler = (RecyclerView) this.findViewById(R.id.rcv_audio);
        teacherTxtRecycler = (RecyclerView) this.findViewById(R.id.rcv_teacher_txt);
        titleText = (TextView) this.findViewById(R.id.tv_title);
        imageGridView = (MyGridView) this.findViewById(R.id.gridview);
        choiceText = (TextView) this.findViewById(R.id.tv_choice);//选取
        choiceText.setOnClickListener(this);
        tipText = (TextView) this.findViewById(R.id.tv_tishi);//提示
        submitText = (TextView) this.findViewById(R.id.tv_submit);//提交
        submitText.setOnClickListener(this);
        myAnswerText = (TextView) this.findViewById(R.id.tv_myanswer);//我的作答
        teacherAnswerText = (TextView) this.findViewById(R.id.tv_teacheranswer);//教师回复
        bottomMsgText = (TextView) this.findViewById(R.id.tv_bottom_msg);
        inhanceRecycler = (RecyclerView) this.findViewById(R.id.rcv_inhance);//强化练习
    }

    //对用户提交的问题的反馈    获取和展示功能
    private void loadFeedback() {
        // GET request with no body. Its URL comes from getUrl below, and handleResponse builds the
        // screen from the returned JSON.
        new BaseNetRequest("get") {

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String s){
                // A null response leaves the screen unchanged.
                if (s == null) return;
                // The response is parsed into one Type2_2_KeyWordType2_4 object. The click
                // listeners below capture it and read from it later.
                final Type2_2_KeyWordType2_4 detail = JSON.parseObject(s, Type2_2_KeyWordType2_4.class);
                titleText.setText(detail.getTitle());
                // Type 4 adds the first-question row and the inhance practice list on top of the
                // shared content further down.
                if (type == 4) {
                    firstLayout.setVisibility(View.VISIBLE);
                    if (detail.getObjectivityQuestion() != null) {
                        firstText.setText(detail.getObjectivityQuestion().getText());
                        // Status 1 and 2 label the button for answering and 3 for viewing the
                        // report; any other status leaves the label unchanged.
                        switch (detail.getObjectivityQuestion().getStatus()) {
                            case 1:
                                firstTypeText.setText("答题");
                                break;
                            case 2:
                                firstTypeText.setText("答题");
                                break;
                            case 3:
                                firstTypeText.setText("查看报告");
                                break;
                        }
                        firstTypeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The status is read again at click time from the captured detail,
                                // so it matches the label set from the same object.
                                switch (detail.getObjectivityQuestion().getStatus()) {
                                    case 1:
                                    case 2:
                                        // A practiceId of 0 opens a new topic in inspector mode
                                        // from the task id, type and paper id. Any other value is
                                        // passed as paperId with type paper instead.
                                        if (detail.getObjectivityQuestion().getPracticeId() == 0) {
                                            Intent intent = new Intent(context, NewTopicActivity.class);
                                            intent.putExtra("superTaskId", detail.getObjectivityQuestion().getSupervisorTaskId());
                                            intent.putExtra("typeId", detail.getObjectivityQuestion().getType());
                                            intent.putExtra("type", "inspector");
                                            intent.putExtra("paperId", detail.getObjectivityQuestion().getPaperId());
                                            context.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(context, NewTopicActivity.class);
                                            intent.putExtra("type", "paper");
                                            intent.putExtra("paperId", detail.getObjectivityQuestion().getPracticeId());
                                            context.startActivity(intent);
                                        }
                                        break;
                                    case 3:
                                        // Status 3 opens AnswerActivity for the recorded practice
                                        // with an empty type extra.
                                        Intent intent = new Intent(context, AnswerActivity.class);
                                        intent.putExtra("practiceId", detail.getObjectivityQuestion().getPracticeId());
                                        intent.putExtra("type", "");
                                        context.startActivity(intent);
                                        break;
                                }
                            }
                        });
                        // The essay link opens the same paper in combo mode with is_Checked set to
                        // true.
                        firstEssayText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NewTopicActivity.class);
                                intent.putExtra("type", "combo");
                                intent.putExtra("is_Checked", true);
                                intent.putExtra("paperId", detail.getObjectivityQuestion().getPaperId());
                                context.startActivity(intent);
                            }
                        });
                    }
                    // The list shows only when it is present and non-empty; otherwise the recycler
                    // keeps the visibility it has in the layout.
                    if (detail.getInhancePractice() != null && detail.getInhancePractice().size() != 0) {
                        inhanceRecycler.setVisibility(View.VISIBLE);
                        inhanceRecycler.setLayoutManager(new LinearLayoutManager(context));
                        InspectorInhanceAdapter inhanceAdapter = new InspectorInhanceAdapter(detail.getInhancePractice(), context);
                        inhanceRecycler.setAdapter(inhanceAdapter);
                    }
                }
                // The standard branch only shows its text. The other branch reads the
                // unSupervisorStandard part and branches again on its type.
                if (detail.isStandard()) {
                    dabiaoLayout.setVisibility(View.VISIBLE);
                    topText.setText("详情");
                    String standard = detail.getStandardContent();
                    contentText.setText(standard);
                } else {
                    final Type2_2_KeyWordType2_4.UnSupervisorStandardBean unSupervisorStandard = detail.getUnSupervisorStandard();
                    // Without this part nothing more is shown, but the title and any type-4 views
                    // set above remain.
                    if (unSupervisorStandard == null)
                        return;
                    if (unSupervisorStandard.getType() == 1) {//1主观题 2客观题
                        topText.setText("作答详情");
                        Type2_2_KeyWordType2_4.UnSupervisorStandardBean.UserSupervisorSubjectiveBean userSupervisorSubjective = unSupervisorStandard.getUserSupervisorSubjective();
                        // Stored here because submitFeedback sends it with the images. This is the
                        // only place it is assigned.
                        supervisorTaskId = userSupervisorSubjective.getSupervisorTaskId();
                        // The attached-file row, with its subjective text and view link, appears
                        // only when a file URI exists.
                        if (!TextUtils.isEmpty(userSupervisorSubjective.getFileUri())) {
                            undoAnswerLayout.setVisibility(View.VISIBLE);
                            objectiveTipSText.setVisibility(View.VISIBLE);
                            subjectivityText.setText(userSupervisorSubjective.getText());
                            lookText.setVisibility(View.VISIBLE);
                            lookText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A URI containing .pdf opens in PDFActivity, with the
                                    // subjective text as its name. Any other URI is sent as an
                                    // ACTION_VIEW intent.
                                    if (userSupervisorSubjective.getFileUri().contains(".pdf")) {
                                        Intent intent = new Intent(context, PDFActivity.class);
                                        intent.putExtra("Uri", userSupervisorSubjective.getFileUri());
                                        intent.putExtra("Name", userSupervisorSubjective.getText());
                                        startActivity(intent);
                                    } else {
                                        Uri uri = Uri.parse(userSupervisorSubjective.getFileUri());
                                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            undoAnswerLayout.setVisibility(View.GONE);
                        }
                        // Status 1 lets the user choose and submit images. Status 2 and 3 hide the
                        // upload controls, and only 2 shows the bottom message. Other statuses
                        // leave the views as they are.
                        switch (userSupervisorSubjective.getStatus()) {
                            case 1:
                                submitText.setVisibility(View.VISIBLE);
                                choiceText.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                submitText.setVisibility(View.GONE);
                                imageGridView.setVisibility(View.GONE);
                                choiceText.setVisibility(View.GONE);
                                tipText.setVisibility(View.GONE);
                                bottomMsgText.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                submitText.setVisibility(View.GONE);
                                imageGridView.setVisibility(View.GONE);
                                choiceText.setVisibility(View.GONE);
                                tipText.setVisibility(View.GONE);
                                break;
                        }
                        // Images the user already submitted are shown three per row.
                        if (userSupervisorSubjective.getUserImages() != null && userSupervisorSubjective.getUserImages().size() > 0) {
                            myAnswerText.setVisibility(View.VISIBLE);
                            userImageRecycler.setVisibility(View.VISIBLE);
                            userImageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
                            UserImageAdapter userImageAdapter = new UserImageAdapter(context, userSupervisorSubjective.getUserImages());
                            userImageRecycler.setAdapter(userImageAdapter);
                        }
                        // Each reply goes to a list by its type: 1 text, 2 image, 3 audio; any
                        // other type is dropped. For example, replies typed 1, 3, 3 give one text
                        // entry, two audio entries and no image grid.
                        if (userSupervisorSubjective.getTeacherReply() != null && userSupervisorSubjective.getTeacherReply().size() > 0) {
                            teacherAnswerText.setVisibility(View.VISIBLE);
                            teacherTxtList = new ArrayList<>();
                            teacherImageList = new ArrayList<>();
                            teacherAudioList = new ArrayList<>();
                            for (int i = 0; i < userSupervisorSubjective.getTeacherReply().size(); i++) {
                                if (userSupervisorSubjective.getTeacherReply().get(i).getType() == 1) {
                                    teacherTxtList.add(userSupervisorSubjective.getTeacherReply().get(i).getRelateInfo());
                                } else if (userSupervisorSubjective.getTeacherReply().get(i).getType() == 2) {
                                    teacherImageList.add(userSupervisorSubjective.getTeacherReply().get(i).getRelateInfo());
                                } else if (userSupervisorSubjective.getTeacherReply().get(i).getType() == 3) {
                                    teacherAudioList.add(userSupervisorSubjective.getTeacherReply().get(i).getRelateInfo());
                                    // Prepares each audio reply in the background to read its
                                    // duration; its row shows 0 until the duration is known.
                                    TeacherAudioAdapter.DurationReader reader = new TeacherAudioAdapter.DurationReader(audioDurations, audioRecycler);
                                    // Each audio reply gets its own player. If setDataSource
                                    // throws, the player is released right away and is never
                                    // prepared, so its reader gets no callback.
                                    MediaPlayer player = new MediaPlayer();
                                    try {
                                        player.setDataSource(userSupervisorSubjective.getTeacherReply().get(i).getRelateInfo());
                                        player.setOnPreparedListener(reader);
                                        player.setOnErrorListener(reader);
                                        player.prepareAsync();    //不能少这一句
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        player.release();
                                    }
                                }
                            }
                            // A recycler is set up only for a reply kind that has entries; empty
                            // kinds keep their layout visibility.
                            if (teacherImageList.size() > 0) {
                                teacherReplyRecycler.setVisibility(View.VISIBLE);
                                teacherReplyRecycler.setLayoutManager(new GridLayoutManager(context, 3));
                                TeacherImageAdapter teacherImageAdapter = new TeacherImageAdapter(context, teacherImageList);
                                teacherReplyRecycler.setAdapter(teacherImageAdapter);
                            }
                            if (teacherTxtList.size() > 0) {
                                teacherTxtRecycler.setVisibility(View.VISIBLE);
                                teacherTxtRecycler.setLayoutManager(new LinearLayoutManager(context));
                                TeacherTxtAdapter teacherTxtAdapter = new TeacherTxtAdapter(context, teacherTxtList);
                                teacherTxtRecycler.setAdapter(teacherTxtAdapter);
                            }
                            if (teacherAudioList.size() > 0) {
                                audioRecycler.setVisibility(View.VISIBLE);
                                audioRecycler.setLayoutManager(new LinearLayoutManager(context));
                                // Kept in a field so onStop, onDestroy and onBackPressed can pause
                                // or release its playback. It reads the same audioDurations list
                                // the readers above write to.
                                audioAdapter = new TeacherAudioAdapter(context, teacherAudioList, audioDurations);
                                audioRecycler.setAdapter(audioAdapter);
                            }
                        }
                    } else if (unSupervisorStandard.getType() == 2) {
                        // The objective branch shows the tip and list views and attaches the
                        // question adapter only when the question list is non-null.
                        objectiveTipText.setVisibility(View.VISIBLE);
                        objectiveRecycler.setVisibility(View.VISIBLE);
                        topText.setText("详情");
                        List<Type2_2_KeyWordType2_4.UnSupervisorStandardBean.ObjectivityQuestionBeanX> objectivityQuestionBeanX = unSupervisorStandard.getObjectivityQuestion();
                        if (objectivityQuestionBeanX != null) {
                            objectiveTipText.setVisibility(View.VISIBLE);
                            objectiveRecycler.setVisibility(View.VISIBLE);
                            objectiveRecycler.setLayoutManager(new LinearLayoutManager(context));
                            ObjectiveAdapter objectiveAdapter = new ObjectiveAdapter(context, objectivityQuestionBeanX);
                            objectiveRecycler.setAdapter(objectiveAdapter);
                        }
                    }
                }
            }

            @Override
            public String getUrl() {
                // userSuperId is appended to the chosen endpoint; for example, type 4 with id 15
                // gives the feedback URL followed by 15. Types other than 2 and 4 get an empty
                // string.
                if (type == 2) {
                    return ApiUrls.SUPERVISION_STANDARD_URL + userSuperId;
                } else if (type == 4) {
                    return ApiUrls.SUPERVISION_FEEDBACK_URL + userSuperId;
                }
                return "";
            }
        }.setContext(context);
    }
    /**
     * Sends a GET to the practice-status URL for this id unless isRead is true. The response body
     * is not used.
     */
    private void loadPracticeStatus(final int userSuperId) {
        if(!isRead) {
            new NetRequest("get") {
                @Override
                public String getUrl() {
                    return ApiUrls.PRACTICE_STATUS_URL + userSuperId;
                }

                @Override
                protected String getBody() {
                    return null;
                }

                @Override
                protected void onSuccess(String response) {

                }
            }.setContext(context);
        }
    }
    /**
     * Applies window attributes. The popup's dismiss listener uses it to restore full brightness.
     */
    private void setWindowParams(WindowManager.LayoutParams params) {
        InspectorFeedBackTextActivity.this.getWindow().setAttributes(params);
    }

    /**
     * Pairs each selected path with the name at the same index; the bean's name holds the path and
     * its value holds the file name. All files go out in one upload under questionAnswer, and
     * onUploaded collects the URLs that come back.
     */
    private void uploadImagesForAnswers() {
        List<NameValueBean> files = new ArrayList<>();
        for (int i = 0; i < selectedPaths.size(); i++) {
            NameValueBean nameValueBean = new NameValueBean();
            nameValueBean.setValue(selectedNames.get(i));
            nameValueBean.setName(selectedPaths.get(i));
            files.add(nameValueBean);
        }
        new FileListUpload("questionAnswer") {
            @Override
            public String getUrl() {
                return ApiUrls.UPLOAD_FILES_URL;
            }

            @Override
            public List<NameValueBean> getFiles() {
                return files;
            }

            @Override
            protected void onUploaded(List<String> imgPathUrlList) {
                // Both lists are cleared first, so a repeated upload does not mix earlier URLs
                // into the new submission.
                answers.clear();
                answerItems.clear();
                // A single returned entry is used as the URL unchanged. With several, each entry
                // holds the URL, a semicolon and then the image position as its final character.
                if (imgPathUrlList.size() == 1){
                    answers.add(imgPathUrlList.get(0));
                    if (answers.size() == selectedPaths.size()) {
                        handler.sendEmptyMessage(0);
                    }
                }else {
                    for (int i = 0; i < imgPathUrlList.size(); i++) {
                        SortableImage sortableImage = new SortableImage();
                        // For example, entry a.jpg;2 gives URL a.jpg and position 2. Only the last
                        // character is parsed as the position.
                        String imgUrl = imgPathUrlList.get(i).substring(0,imgPathUrlList.get(i).indexOf(";"));
                        String s = imgPathUrlList.get(i);
                        int position = Integer.parseInt(s.substring(s.length() - 1));
                        sortableImage.setLabel(imgUrl);
                        sortableImage.setPosition(position);
                        answers.add(imgUrl);
                        answerItems.add(sortableImage);
                        // The handler is signalled when the collected count equals the number of
                        // selected images, which happens on the last entry when the reply has one
                        // entry per image.
                        if (answers.size() == selectedPaths.size()) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            }
        }.setContext(context);//上传文件
    }

    /**
     * Puts the uploaded URLs in position order, then posts them with supervisorTaskId. On success
     * it reloads the detail and empties every selection and upload list so the next round starts
     * fresh.
     */
    private void submitFeedback() {
        //排序
        if(answers.size() > 1) {
            // Positions are single digits, so subtracting them orders the items ascending without
            // overflow. For example, items at positions 2, 0, 1 become 0, 1, 2, and answers is
            // rebuilt from their labels in that order.
            Collections.sort(answerItems, new Comparator<SortableImage>() {
                @Override
                public int compare(SortableImage o1, SortableImage o2) {
                    return o1.getPosition() - o2.getPosition();
                }
            });
            answers.clear();
            for (int i = 0; i < answerItems.size(); i++) {
                answers.add(answerItems.get(i).getLabel());
            }
        }
        new NetRequest("post") {
            @Override
            protected String getBody() {
                SubmitUserImagesBean submitUserImagesBean = new SubmitUserImagesBean();
                submitUserImagesBean.setImages(answers);
                submitUserImagesBean.setSupervisorTaskId(supervisorTaskId);
                return JSON.toJSONString(submitUserImagesBean);
            }

            @Override
            protected void onSuccess(String response) {
                // The server message is toasted in both outcomes; only success triggers the reload
                // and the clearing.
                Common common = JSON.parseObject(response, Common.class);
                if (common.isSuccess()) {//提交结果
                    ToastUtils.showToast(context, common.getMessage());
                    loadFeedback();
                    selectedPaths.clear();
                    selectedNames.clear();
                    cachedPaths.clear();
                    answers.clear();
                    answerItems.clear();
                } else {
                    ToastUtils.showToast(context, common.getMessage());
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.SUBMIT_USER_IMAGES_URL;
            }
        }.setContext(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Taps for which ClickUtils.isNotFastClick returns false are ignored. With no
                // image selected, a warning appears instead of an upload.
                if (ClickUtils.isNotFastClick()) {
                    if (selectedPaths.size() == 0) {
                        ToastUtils.showWarning(InspectorFeedBackTextActivity.this,"请至少选择一张图片！");
                    } else {
                        uploadImagesForAnswers();
                    }
                }
                break;
            case R.id.tv_choice:
                // Builds a bottom popup with camera, album and cancel choices each time the choose
                // button is tapped.
                View popupView = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null);
                TextView btnCamera = (TextView) popupView.findViewById(R.id.btn_camera);
                TextView btnPhoto = (TextView) popupView.findViewById(R.id.btn_photo);
                TextView btnCancel = (TextView) popupView.findViewById(R.id.btn_cancel);
                final PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));   //这一句很重要不加没有关闭效果
                window.setOutsideTouchable(true);      //加了这一句再加上上面那一句才会点击屏幕关闭窗口
                // The popup is shown against a freshly inflated root view, anchored to the bottom.
                View rootView = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
                window.showAtLocation(rootView, Gravity.CENTER_VERTICAL | Gravity.BOTTOM, 0, 0);
                //设置背景亮度变化   0.0f是全黑 1.0f是正常亮度
                final WindowManager.LayoutParams layoutParams = InspectorFeedBackTextActivity.this.getWindow().getAttributes();
                // Dims this window to half opacity while the popup is open; the dismiss listener
                // sets it back to 1.0.
                layoutParams.alpha = 0.5f;
                InspectorFeedBackTextActivity.this.getWindow().setAttributes(layoutParams);
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        layoutParams.alpha = 1.0f;
                        setWindowParams(layoutParams);
                    }
                });
                btnCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //检测权限
                        String[] permissions = new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE};
                        int requestcode = 1000;
                        // When requestPermissions returns false the click ends here and the popup
                        // stays open.
                        if (!PermissionUtils.requestPermissions(context, permissions, requestcode)) {
                            return;
                        }
                        // The camera adds one image at a time, so it is refused only when all nine
                        // slots are already taken.
                        if (selectedPaths.size() == maxImageCount) {
                            ToastUtils.showWarning(context,"最多可以选择9张图片");
                        } else {
                            openCamera();
                        }
                        window.dismiss();
                    }
                });
                btnPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //检测权限
                        int requestcode = 1001;
                        if (!PermissionUtils.requestPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, requestcode)) {
                            return;
                        }
                        if (selectedPaths.size() == maxImageCount) {
                            ToastUtils.showWarning(context,"最多可以选择9张图片");
                        } else {
                            // The album is limited to the remaining slots; for example, with 4
                            // images selected it allows 5 more.
                            openPhotoPicker(maxImageCount - selectedPaths.size());
                        }
                        window.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Playback is released before the activity finishes. onDestroy also releases it when the
        // activity is destroyed another way.
        if(audioAdapter != null)
            audioAdapter.release();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(audioAdapter != null)
            audioAdapter.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is only paused here, so the adapter stays usable if the screen returns to the
        // foreground.
        if(audioAdapter != null)
            audioAdapter.pause();
    }

    /**
     * Opens the camera through EasyPhotos with the app's file provider. If FileUtil.copyFile
     * reports success, the first photo is added to all three selection lists and the grid is
     * refreshed.
     */
    private void openCamera() {
        EasyPhotos.createCamera(this, false)
                .setFileProviderAuthority("com.example.zonghenggongkao.fileprovider")
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        LogUtils.d("EasyPhotoCamera", photos.get(0).path + "--");
                        if(FileUtil.copyFile(photos.get(0).path, photos.get(0).path)) {
                            cachedPaths.add(photos.get(0).path);
                            selectedNames.add(photos.get(0).name);
                            selectedPaths.add(photos.get(0).path);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.d("EasyPhotoCamera", "-CameraCancel-");
                    }
                });
    }

    /**
     * Opens the album for at most num photos, with GIFs and videos excluded, and copies each
     * chosen photo into MyApplication.imageDir under its original name.
     */
    private void openPhotoPicker(int num) {
        EasyPhotos.createAlbum(InspectorFeedBackTextActivity.this, false, false, PhotoPickerConfig.getInstance())
                .setCount(num)// 最大可选数
                .setGif(false)
                .setVideo(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        if (photos.size() != 0) {
                            for (int i = 0; i < photos.size(); i++) {
                                LogUtils.d("EasyPhotoPhoto", photos.get(i).path + "--" + photos.get(i).name);
                                final String filePath = MyApplication.imageDir + photos.get(i).name;
                                File file = new File(filePath);
                                // A missing target file is created before copying; an existing one
                                // is copied over. Either way, the three lists grow only when the
                                // copy succeeds, which keeps them the same length.
                                if (!file.exists()) {
                                    try {
                                        file.createNewFile();
                                        if(FileUtil.copyFile(photos.get(i).path, filePath)) {
                                            selectedNames.add(photos.get(i).name);
                                            selectedPaths.add(filePath);
                                            cachedPaths.add(filePath);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if(FileUtil.copyFile(photos.get(i).path, filePath)) {
                                        selectedNames.add(photos.get(i).name);
                                        selectedPaths.add(filePath);
                                        cachedPaths.add(filePath);
                                    }
                                }
                            }
                            // A single refresh after the loop shows every newly copied image.
                            imageAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.d("EasyPhotoPhoto", "-PhotoCancel-");
                    }
                });
    }

    /**
     * Grid adapter that shows local image files as square thumbnails sized to fit four per row.
     */
    class GridImageAdapter extends ArrayAdapter<String> {
        private final RelativeLayout.LayoutParams layoutParams;

        public GridImageAdapter(Context context, List<String> images) {
            super(context, 0, images);
            int w = ScreenUtil.getScreenWidth(getContext());
            int margin = (int) context.getResources().getDimension(R.dimen.text_size);
            // Width minus five margins, split four ways. For example, a 1080-pixel screen with a
            // 20-pixel margin gives (1080 - 20 - 80) / 4 = 245 pixels per side.
            int size = (w - margin - margin * 4) / 4;
            layoutParams = new RelativeLayout.LayoutParams(size, size);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(getContext(), convertView, parent,
                    R.layout.gridview_item_card_layout, position);
            ImageView imageView = (ImageView) holder.getView(R.id.image1);
            imageView.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage("file://"+getItem(position), imageView);
            return holder.getConvertView();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }
    }
}
