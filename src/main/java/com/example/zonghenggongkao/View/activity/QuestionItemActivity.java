/*
 * Shows one question with its answers. On load, and again on each restart or pull-to-refresh, it
 * requests the question's details by id, parses the JSON into QuestionDetails and fills the header
 * views. It shows the question's images in a nine-grid that opens a full-screen preview, and lists
 * the answers through QuestionAnswerAdapter2. Before the adapter is built, each answer's audio
 * length is measured into durations, whose order matches the answer list. Lifecycle callbacks
 * pause or stop the adapter's playback.
 */
package com.example.zonghenggongkao.View.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.example.zonghenggongkao.Bean.QuestionDetails;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.utilView.RoundImageView;
import com.example.zonghenggongkao.Utils.utilView.SwipeRefreshView;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.adapter.QuestionAnswerAdapter2;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.enitity.ThumbViewInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuestionItemActivity extends BaseActivity {

        private ListView answerList;
    private Context context;
    private SwipeRefreshView refreshView;
    private ImageButton backButton;
    private QuestionAnswerAdapter2 answerAdapter;
    /**
     * Read from the "QuestionId" intent extra, 0 if absent; getUrl reads it when the request is
     * built, so it must be set before loadQuestion runs.
     */
    private int questionId;
    /**
     * Copied from the loaded question; it decides whether the reply button is active and is passed
     * on to the answer adapter.
     */
    private boolean open;

    /**
     * Last parsed response; the reply click listener reads it later to fill the intent extras.
     */
    private QuestionDetails details;

    private RoundImageView headImage;
    private TextView userNameView;
    private TextView identityView;
    private TextView contentView;
    private TextView dateView;
    private Button replyButton;
    private NineGridImageView<String> imageGrid;
    /**
     * Rebuilds thumbInfos, pairing each grid child's on-screen bounds with the URL at the same
     * index. The list must hold at least as many entries as the grid has children. A null child
     * keeps an empty Rect. Only the part before the first ";" is used. Example: a string made only
     * of ";" splits to an empty array, so the whole string is used.
     */
    private void setPreviewImages(List<String> url){
        thumbInfos.clear();
        for (int i = 0; i < imageGrid.getChildCount(); i++) {
            View imageView = imageGrid.getChildAt(i);
            final Rect bounds = new Rect();
            if (imageView != null) {
                ImageView thumbView =(ImageView) imageView;
                thumbView.getGlobalVisibleRect(bounds);
            }
            Log.e("TAG", "url>>>>>Images"+url.get(i));
            ThumbViewInfo info;
            String[] v=url.get(i).split(";");
            if(v.length>0)
            {
                 info = new ThumbViewInfo(v[0]);
            }else {
                     info = new ThumbViewInfo(url.get(i));
            }
            info.setBounds(bounds);
            thumbInfos.add(info);
        }
    }

    /**
     * One entry per answer, in answer order: the audio length in milliseconds from
     * MediaPlayer.getDuration, or 0 when there is no audio or preparing fails.
     */
    ArrayList<Integer> durations=new ArrayList<>();

    private void bindViews(){
        answerList=(ListView) findViewById(R.id.rl_quesiont_item);
        backButton=(ImageButton)findViewById(R.id.iv_back);
        refreshView=findViewById(R.id.srl);
        headImage = findViewById(R.id.iv_head_image);
        identityView = findViewById(R.id.tv_identity);
        userNameView = findViewById(R.id.tv_user_name);
        contentView = findViewById(R.id.tv_content);
        dateView = findViewById(R.id.tv_data);
        replyButton = findViewById(R.id.btn_reply);
    }

    /**
     * Builds an anonymous GET request whose URL carries questionId. onSuccess then fills every
     * view from the response and ends the refresh spinner that initView started.
     */
    private void loadQuestion() {

        new NetRequest("get") {
            @Override
            protected void onSuccess(String response) {
                if (response == null) {
                    return;
                }
                details =
                        JSON.parseObject(response, QuestionDetails.class);
                // Cleared first, because a reload would otherwise append a second set of durations
                // and shift them away from their answers.
                durations.clear();
                // Measure the audio length of each answer; answers without audio get 0
                for(int i=0;i<details.getAnswers().size();i++){
                    if(!TextUtils.isEmpty(details.getAnswers().get(i).getAudioUri()))
                    {
                        if(!details.getAnswers().get(i).getAudioUri().equals("")) {
                            MediaPlayer player=null;
                            int duration=0;
                            // prepare() here is the blocking MediaPlayer call. If it throws
                            // IOException, duration stays 0 and that 0 is still added, so the
                            // indices stay aligned.
                            try {
                                 player = new MediaPlayer();
                                player.setDataSource(details.getAnswers().get(i).getAudioUri());
                                player.prepare();
                                duration=player.getDuration();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            durations.add(duration);
                            player.release();
                        }
                        else
                        {
                            durations.add(0);
                        }
                    }
                    else
                    {
                        durations.add(0);
                    }

                }

                // Loaded with Glide using a 100 ms cross-fade and a placeholder, and cached on
                // disk; with a null URI the view keeps its current image.
                if (details.getQuestion().getUserHeadImageUri() != null) {
                    Glide.with(context).load(details.getQuestion()
                            .getUserHeadImageUri())
                           .transition(DrawableTransitionOptions.withCrossFade(100))
                            .placeholder(R.drawable.aboutuslogo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(headImage);
                }
                // The literal comes first, so a null user type also counts as not "user" and shows
                // the identity label.
                if (!"user".equals(details.getQuestion().getUserType())) {
                    identityView.setText("老师");
                    identityView.setVisibility(View.VISIBLE);
                } else {
                    identityView.setVisibility(View.GONE);
                }
                userNameView.setText(details.getQuestion().getUserName());
                contentView.setText(details.getQuestion().getContent());
                // With no image URIs the grid is hidden. Otherwise it gets each image's original
                // URL, which onDisplayImage trims at ";".
                if (details.getQuestion().getImageUris().size() == 0) {
                    imageGrid.setVisibility(View.GONE);
                } else {
                    List<String> url = new ArrayList<>();
                    for (int i = 0; i < details.getQuestion().getImageUris().size(); i++) {
                        url.add(details.getQuestion().getImageUris().get(i).getOriginal());
                    }
                    imageGrid.setImagesData(url);
                }
                dateView.setText(details.getQuestion().getCreateTime());
                // For an open question, the click starts QuizActivity in "answer" mode with the
                // question id as a String and the asker's name. For a closed one, the button is
                // disabled.
                open = details.getQuestion().isOpen();
                if (open) {
                    replyButton.setText("回复");
                    replyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, QuizActivity.class);
                            intent.putExtra("Type", "answer");
                            intent.putExtra("QuestionId", details.getQuestion().getQuestionAnswerId() + "");
                            intent.putExtra("UserName",details.getQuestion().getUserName());
                            startActivity(intent);
                        }
                    });
                } else {
                    replyButton.setText("已关闭");
                    replyButton.setEnabled(false);
                }
                // The adapter is created only when there are answers. With zero answers the list
                // is just hidden, and answerAdapter keeps whatever value it had before.
                if(details.getAnswers().size()!=0) {
                    answerAdapter = new QuestionAnswerAdapter2(context, details.getAnswers(),open,details.getQuestion().getQuestionAnswerId()+"");
                    // Must come after durations is filled above, so each answer row gets its own
                    // length.
                    answerAdapter.setPositions(durations);
                    answerList.setAdapter(answerAdapter);
                    answerList.setVisibility(View.VISIBLE);
                }
                else
                {
                    answerList.setVisibility(View.GONE);
                }
                refreshView.setRefreshing(false);

            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            public String getUrl() {
                return ApiUrls.QUESTION_ANSWER_DETAIL + "?questionAnswerId=" + questionId;
            }

        }.setContext(this);

    }

    private void reload() {
        loadQuestion();
    }

    /**
     * Filled by setPreviewImages just before each preview starts; the preview activity gets this
     * list.
     */
    public ArrayList<ThumbViewInfo> thumbInfos = new ArrayList<>();

    /**
     * Glide loads the part of each URL before the first ";". A string that splits to nothing, such
     * as ";;", is loaded as it is.
     */
    public NineGridImageViewAdapter<String> imageAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            String[] v=s.split(";");
           if(v.length>0)
           {
               Glide.with(context).load(v[0]).placeholder(R.drawable.ic_default_image).into(imageView);
           }
           else
           {
               Glide.with(context).load(s).placeholder(R.drawable.ic_default_image).into(imageView);
           }
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        // Bounds are taken at click time so the preview can start from each thumbnail's current
        // place on screen.
        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
            setPreviewImages(list);
            GPreviewActivity.startActivity((Activity) context, thumbInfos, index);
        }
    };

    /**
     * Sets a ListView's height to the sum of its rows' unconstrained heights plus the dividers
     * between them. Example: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
     */
    public static void setListViewHeight(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null){
            return;
        }
        int totalHeight = 0;
        int adCount = listAdapter.getCount();
        for (int i = 0; i < adCount; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void initView(){
        /**
         * 设置刷新时候的颜色
         */
        refreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshView.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright, R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        /**
         *  设置item数量
         */
        refreshView.setItemCount(10 + 10);
        refreshView.measure(0, 0);
        // The spinner starts in the refreshing state and is turned off at the end of onSuccess.
        refreshView.setRefreshing(true);
        /*
         * 设置刷新监听
         */
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        /**
         * 设置加载监听
         */
        refreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        backButton.setVisibility(View.VISIBLE);
        // Asks ActivityStack to remove this class instead of calling finish() directly. Unlike
        // onBackPressed, it does not stop the adapter's playback here.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStack.getInstance().removeByClass(QuestionItemActivity.class);
            }
        });
    }

    @Override
    protected void parseArguments(Bundle arguments) {
    }


    @Override
    protected void initUi(Bundle savedInstanceState) {
        context=this;
        // Phones are locked to portrait; tablets may rotate.
        if (!DeviceUtils.isTablet(this)) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_question_item);
       bindViews();
       ActivityStack.getInstance().push(this);
       // Bound here rather than in bindViews. imageAdapter is a field initializer, so it already
       // exists when it is set.
       imageGrid = findViewById(R.id.ngl_images);
       imageGrid.setAdapter(imageAdapter);
        initView();

        Intent intent = getIntent();
        questionId = intent.getIntExtra("QuestionId", 0);
    }


    @Override
    protected void loadData() {
        loadQuestion();
    }
    /**
     * Stops any answer playback before finishing, so audio does not keep playing after leaving.
     */
    @Override
    public void onBackPressed() {
        if(answerAdapter != null)
        {
            answerAdapter.stop();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(answerAdapter != null)
        {
            answerAdapter.stop();
        }
    }

    /**
     * Pauses rather than stops, so playback can go on after a return; onDestroy does the full
     * stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(answerAdapter != null)
        {
            answerAdapter.pause();
        }
    }

    /**
     * Reloads the question each time the activity comes back after onStop. This refreshes the
     * answer list after returning from QuizActivity, and also rebuilds the adapter and re-measures
     * every answer's audio.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadQuestion();
    }
}
