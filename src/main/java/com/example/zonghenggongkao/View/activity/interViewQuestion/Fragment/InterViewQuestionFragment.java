/*
 * Shows one interview question in a page: an optional material block, the stem, an audio recording
 * with play/pause and a seek bar, the analysis and the reference answer. Each text block is HTML
 * that cleanHtml rewrites before Html.fromHtml renders it, and blocks with empty content are
 * hidden. Audio is prepared asynchronously in onActivityCreated. A Timer thread samples the
 * position every second and hands it to progressHandler, which updates the seek bar and clock on
 * the looper that created it. Night mode and text size come from shared preferences at setup and
 * then from sticky EventBus events, which also save the text size for later pages.
 */
package com.example.zonghenggongkao.View.activity.interViewQuestion.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.example.zonghenggongkao.Bean.interViewBean.InterViewQuestionBean;
import com.example.zonghenggongkao.Bean.interViewBean.InterViewTextSize;
import com.example.zonghenggongkao.Bean.interViewBean.QuestionMaterialBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.View.activity.newTopic.BooleanHolder;
import com.example.zonghenggongkao.View.activity.newTopic.utils.HtmlImageGetters;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint is silenced because the fragment takes its data through constructor arguments kept in
 * fields, not through an arguments Bundle, so a system-recreated instance holds none of it.
 */
@SuppressLint("ValidFragment")
public class InterViewQuestionFragment extends BaseFragment implements MediaPlayer.OnCompletionListener{
    /**
     * Held from the constructor and used both for preference reads and writes and to build the
     * HTML image getters.
     */
    private Context context2;
    private InterViewQuestionBean.AbstractQuestionsBean question;
    private QuestionMaterialBean material;
    /**
     * Only the value "material" is tested; it makes initView show the material block, which then
     * requires a non-null material.
     */
    private String type;
    /**
     * Set in createView2 so setUserVisibleHint does not touch the TextViews before bindViews has
     * assigned them.
     */
    private boolean viewCreated;//判断视图是否已经创建
    private TextView materialTitle;//材料
    private TextView materialContent;
    private RelativeLayout materialLayout;
    private RelativeLayout answerLayout;
    private RelativeLayout analysisLayout;
    private TextView questionTitle;//问题
    private TextView questionContent;
    private RelativeLayout questionLayout;
    private RelativeLayout recordLayout;
    private TextView analysisTitle;//解析
    private TextView analysisContent;
    private TextView answerTitle;//参考答案
    private TextView answerContent;
    private RelativeLayout mp3Button;//播放MP3
    private ImageView startIcon;
    private ImageView pauseIcon;
    private SeekBar seekBar;
    private TextView endTime;
    private TextView startTime;
    private MediaPlayer mediaPlayer;
    /**
     * Decides what the next tap on mp3Button does; onPause and onCompletion set it back to false
     * along with the play icon.
     */
    private boolean playing = false;//是否播放的标记
    private int position = 0;
    /**
     * onDetach cancels this timer and sets it to null, so play creates a new one when it finds
     * null.
     */
    private Timer timer = new Timer();
    private NestedScrollView scrollView;
    private LinearLayout allLayout;
    private TextView topTextView;
    /**
     * The Handler takes the looper of the thread that builds the fragment, so the TimerTask's
     * messages are applied there; msg.what carries the position in milliseconds, e.g. 75000 shows
     * as "01:15".
     */
    private Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            seekBar.setProgress(msg.what);//实时设置进度
            startTime.setText(formatTime(msg.what));
        }
    };

    /** For the system after a recreation; its host drops that copy (see TopicPageAdapter.dropRestoredPages). */
    public InterViewQuestionFragment() {
    }

    /**
     * Leaves material null, so this form fits only a type other than "material", since initView
     * calls material.getDescribe() for that type.
     */
    public InterViewQuestionFragment(Context context, InterViewQuestionBean.AbstractQuestionsBean question, String type) {
        context2=context;
        this.question=question;
        this.type=type;
    }

    /**
     * Used for material-type questions; the material supplies the HTML shown in the material
     * block.
     */
    public InterViewQuestionFragment(Context context, InterViewQuestionBean.AbstractQuestionsBean question, String type, QuestionMaterialBean material) {
        context2 = context;
        this.question = question;
        this.type = type;
        this.material=material;
    }

    /**
     * Needs bindViews to have run; each block is shown when its text is neither null nor empty,
     * and its HTML goes through cleanHtml with an image getter bound to the TextView that displays
     * it.
     */
    private void initView() {
        //设置材料
        if(type.equals("material")){
            // No else branch here, so for other types the material block keeps whatever visibility
            // the layout gives it.
            materialLayout.setVisibility(View.VISIBLE);
            materialContent.setText(Html.fromHtml(cleanHtml(material.getDescribe()), HtmlImageGetters.createForMaterial(context2, materialContent),null));
        }
        //设置题目
        if(question.getStem()!=null&&!question.getStem().equals("")) {
            questionLayout.setVisibility(View.VISIBLE);
            questionContent.setText(Html.fromHtml(cleanHtml(question.getStem()), HtmlImageGetters.createForMaterial(context2, questionContent),null));
        }
        else{
            questionLayout.setVisibility(View.GONE);
        }
        //设置录音
        if(question.getAudioUri()!=null&&!question.getAudioUri().replace(" ","").equals("")) {
           // A URI made only of spaces counts as missing; prepareAudio uses the same test, so the
           // player gets a source exactly when this block is visible.
           recordLayout.setVisibility(View.VISIBLE);
            pauseIcon.setVisibility(View.GONE);
        }
        else{
            recordLayout.setVisibility(View.GONE);
        }
        //设置解析
        if(question.getAnalysis()!=null&&!question.getAnalysis().equals("")) {
           analysisLayout.setVisibility(View.VISIBLE);
            analysisContent.setText(Html.fromHtml(cleanHtml(question.getAnalysis()), HtmlImageGetters.createForMaterial(context2, analysisContent),null) );
        }
        else{
            analysisLayout.setVisibility(View.GONE);
        }
        //设置答案
        if(question.getExample()!=null&&!question.getExample().equals("")) {
            answerLayout.setVisibility(View.VISIBLE);
            answerContent.setText(Html.fromHtml(cleanHtml(question.getExample()), HtmlImageGetters.createForMaterial(context2, answerContent),null) );
        }
        else{
            answerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes from where pause left off; every second the task reads the position on the timer
     * thread and passes it on by message rather than touching views from that thread.
     */
    private void play() {
        mediaPlayer.start();                    // 开始播放
        if(timer==null){
            timer=new Timer();
        }
        timer.schedule(new TimerTask() {  //timer任务处理进度条同步
            public void run() {
                if(mediaPlayer==null){
                    return;
                }
                // No update while the user holds the seek bar, so the thumb is not pulled back
                // during a drag. mediaPlayer is also rechecked because onDetach sets it to null.
                if(mediaPlayer.isPlaying() && !seekBar.isPressed()) {//正在播放且未拖动进度条
                    progressHandler.sendEmptyMessage(mediaPlayer.getCurrentPosition());//发送处理消息
                }
            }
        }, 0, 1000);
    }

    private void bindViews(View view) {
        //材料控件、布局
        materialTitle = (TextView) view.findViewById(R.id.tv_interview_material);
        materialContent = (TextView) view.findViewById(R.id.tv_content_material);
        materialLayout = (RelativeLayout) view.findViewById(R.id.rela_material);
        //答案控件、布局
        answerLayout = (RelativeLayout) view.findViewById(R.id.rela_answer);
        //解析控件、布局
        analysisLayout = (RelativeLayout) view.findViewById(R.id.rela_analysis);
        //问题
        questionTitle = (TextView) view.findViewById(R.id.tv_interview_question);
        questionContent = (TextView) view.findViewById(R.id.tv_content_question);
        questionLayout = (RelativeLayout) view.findViewById(R.id.rela_question);
        //录音
        recordLayout = (RelativeLayout) view.findViewById(R.id.rela_record);
        //解析
        analysisTitle = (TextView) view.findViewById(R.id.tv_interview_analysis);
        analysisContent = (TextView) view.findViewById(R.id.tv_content_analysis);
        //参考答案
        answerTitle = (TextView) view.findViewById(R.id.tv_interview_answer);
        answerContent = (TextView) view.findViewById(R.id.tv_content_answer);
        // 获取标签并初始化播放组件
        mp3Button = (RelativeLayout) view.findViewById(R.id.rela_mp3_btn);
        // The first tap starts playback and shows the pause icon, the next one pauses, and so on,
        // driven by the playing flag.
        mp3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playing){
                    // 处于播放状态，那么按一次之后应该暂停
                    playing = false;
                    pauseIcon.setVisibility(View.GONE);
                    startIcon.setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                }
                else{
                    // 处于未播放状态，那么按一次之后应该播放
                    playing = true;
                    startIcon.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.VISIBLE);
                    play();
                }
            }
        });
        startIcon = (ImageView) view.findViewById(R.id.iv_start);
        pauseIcon = (ImageView) view.findViewById(R.id.iv_pause);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        endTime = (TextView) view.findViewById(R.id.tv_end_time);
        startTime = (TextView) view.findViewById(R.id.tv_start_time);
        //滑动控件
        scrollView=(NestedScrollView)view.findViewById(R.id.interview_scrollview);
        //大布局
        allLayout=(LinearLayout)view.findViewById(R.id.linear_all);
        //顶部布局
        topTextView=(TextView) view.findViewById(R.id.tv_top);
    }

    //将音频毫秒数转换为可读的时间格式
    private String formatTime(int time) {
        // The milliseconds are read as a time of day in UTC and only minutes and seconds are
        // printed, so 125000 gives "02:05"; the minute field runs from 00 to 59 and hours are not
        // shown.
        Date date=new Date(time);
        String pattern="mm:ss";
        SimpleDateFormat s=new SimpleDateFormat(pattern);
        s.setTimeZone(TimeZone.getTimeZone("UTC"));//按UTC格式化，避免时区偏移影响分钟
        return s.format(date);
    }

    //设置浅色模式
    private void applyLightTheme() {
        scrollView.setBackgroundResource(R.color.color_f5);
        allLayout.setBackgroundResource(R.color.color_f5);
        topTextView.setBackgroundResource(R.color.colorWhite);
        materialLayout.setBackgroundResource(R.color.colorWhite);
        questionLayout.setBackgroundResource(R.drawable.interview_rela);
        recordLayout.setBackgroundResource(R.drawable.interview_rela);
        answerLayout.setBackgroundResource(R.drawable.interview_rela);
        analysisLayout.setBackgroundResource(R.drawable.interview_rela);
    }

    /**
     * Reuses the existing player after reset(), which returns it to the idle state that
     * setDataSource requires.
     */
    private void prepareAudio() {
        if(mediaPlayer==null){
           mediaPlayer=new MediaPlayer();
        }
        else{
            mediaPlayer.reset();
        }
        if(question.getAudioUri()!=null&&!question.getAudioUri().replace(" ","").equals("")) {
            String url = question.getAudioUri();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // If setDataSource throws, prepareAsync is skipped and the stack trace is printed,
                // so no duration is ever shown.
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();//异步，返回结果在监听中
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The seek bar maximum is the duration in milliseconds, so progress values and seekTo
            // positions share one unit with the handler's messages.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    int duration = mp.getDuration();              // 预加载，返回播放时间
                    endTime.setText(formatTime(duration));
                    seekBar.setMax(duration);                      // 将总时长设为seekbar的总长度
                }
            });
            // The fragment itself receives completion through onCompletion.
            mediaPlayer.setOnCompletionListener(this);  //播放完毕监听
        }
    }

    //设置夜间模式
    private void applyDarkTheme() {
        scrollView.setBackgroundResource(R.color.colorDark_back);
        allLayout.setBackgroundResource(R.color.colorDark_back);
        topTextView.setBackgroundResource(R.color.colorDark);
        materialLayout.setBackgroundResource(R.color.colorDark);
        questionLayout.setBackgroundResource(R.drawable.interview_rela_night);
        recordLayout.setBackgroundResource(R.drawable.interview_rela_night);
        answerLayout.setBackgroundResource(R.drawable.interview_rela_night);
        analysisLayout.setBackgroundResource(R.drawable.interview_rela_night);
    }

    //设置字体大小
    private void applyTextSize(){
        // The size is read under the "InterViewFragment" key with a default of 14;
        // setTextSize(float) treats the number as scaled pixels.
        int i= (Integer)SharedPrefsUtil.get(context2,"InterViewFragment",14);
        materialContent.setTextSize(i);
        questionContent.setTextSize(i);
        analysisContent.setTextSize(i);
        answerContent.setTextSize(i);
    }

    // html内容相关处理
    private String cleanHtml(String html) {
        Log.e("InterViewFragment",html+"--");
        // Only for strings of at least 25 characters that end in "<br/>": every "<br/>" in the
        // text is then removed, not just the last one, since replaceAll matches all occurrences.
        if(html.length()>=25){
            String t=html.substring(html.length()-5);
            if(t.equals("<br/>")){
                html=html.replaceAll(t,"");
            }
        }
        // Only the first "<img " gets a "<br/>" placed before it, so that image starts on its own
        // line.
        int index=html.indexOf("<img ");  //对图片的单独处理
        if(index!=-1){
            StringBuffer stringBuffer = new StringBuffer(html);
            html=stringBuffer.insert(index,"<br/>").toString();
        }
        //html一些基本处理
        while(html.indexOf("<p style=\"")!=-1){
            // Cuts each opening tag that begins with a p style attribute, up to its closing '>';
            // String.replace also removes other identical copies of that tag, and the matching
            // closing tags are left in place.
            int index1=html.indexOf("<p style=\"");
            int index2=html.indexOf(">",index1);
            html=html.replace(html.substring(index1,index2+1),"");
        }
        // Turns each CSS underline into a u tag, for example <span
        // style="text-decoration:underline;">ab</span> becomes <span style=""><u>ab</u></span>;
        // the loop ends once no "text-decoration:" remains.
        while(html.indexOf("text-decoration:")!=-1){
            int index1=html.indexOf("text-decoration:");
            int index2=html.indexOf(";",index1);
            int index3=html.indexOf(">",index2);
            int index4=html.indexOf("</span>",index3);
            StringBuffer stringBuffer = new StringBuffer(html);
            // The later offset is used first so that inserting at index3+1 does not shift index4;
            // both inserts lie after index2, so the cut below can still use the old index1 and
            // index2.
            stringBuffer.insert(index4,"</u>");
            stringBuffer.insert(index3+1,"<u>");
            String s=stringBuffer.toString();
            html=s.substring(0,index1)+s.substring(index2+1);
        }
        return html;
    }

    //设置日夜间模式
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void ChengeBack(BooleanHolder booleanHolder){
        // The boolean matches the "isDark" preference, so true applies the night backgrounds;
        // being sticky, the last posted value arrives as soon as the fragment registers.
        if(booleanHolder.value){
            applyDarkTheme();
        }
        else{
            applyLightTheme();
        }
    }

    //创建view
    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null root, so the container supplies no layout parameters; bindViews
        // caches every view the other methods use.
        viewCreated=true;
        View view= inflater.inflate(R.layout.interview_question_fragment,null);
        bindViews(view);
        return view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Preferences set text size and theme first, then initView fills the content; sticky
        // events delivered on registering in onActivityCreated may override these values.
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        applyTextSize();
        Boolean dark=(Boolean) SharedPrefsUtil.get(context2,"isDark",false);
        if(dark){
            applyDarkTheme();
        }
        else{
            applyLightTheme();
        }
        initView();
    }

    @Override
    protected void handleArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The player is prepared here whether or not the page is visible yet, so the duration is
        // usually known before the user taps play.
        prepareAudio();
        // Registered once the views exist, since sticky events are delivered on registering.
        // Guarded so a repeated call does not register twice with EventBus, which would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated; without it the destroyed views would
        // keep getting theme and size events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Puts the button and clock back to the start state so the next tap plays again.
        playing=false;
        startTime.setText("00:00");
        pauseIcon.setVisibility(View.GONE);
        startIcon.setVisibility(View.VISIBLE);
    }

    //seekBar设置
    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user seek; the handler's setProgress calls arrive with fromUser
            // false, so they do not feed back into the player.
            if(fromUser)
                mediaPlayer.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the timer before releasing the player; a tick that still runs sees mediaPlayer
        // null and returns.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        if(mediaPlayer!=null){
            mediaPlayer.release();
        }
        mediaPlayer=null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resets the toggle so the fragment never plays in the background.
        if(mediaPlayer!=null) {
            playing = false;
            pauseIcon.setVisibility(View.GONE);
            startIcon.setVisibility(View.VISIBLE);
            mediaPlayer.pause();
        }
    }

    //设置字体大小
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reapplies the stored text size when a page becomes visible, so a page built before a
        // size change matches the current choice.
        if(isVisibleToUser&&viewCreated){
            int i= (Integer)SharedPrefsUtil.get(context2,"InterViewFragment",14);
            materialContent.setTextSize(i);
            questionContent.setTextSize(i);
            analysisContent.setTextSize(i);
            answerContent.setTextSize(i);
        }

    }

    //字体改变监听
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void update(InterViewTextSize interViewTextSize){
        // Only the sizes 12, 14 and 16 are applied and saved; any other value leaves the views and
        // the preference unchanged.
        if(interViewTextSize.getInt()==12){
            materialContent.setTextSize(interViewTextSize.getInt());
            questionContent.setTextSize(interViewTextSize.getInt());
            analysisContent.setTextSize(interViewTextSize.getInt());
            answerContent.setTextSize(interViewTextSize.getInt());

            // The saved value is what applyTextSize and setUserVisibleHint read back for other
            // pages and later sessions.
            SharedPrefsUtil.remove(context2,"InterViewFragment");
            SharedPrefsUtil.put(context2,"InterViewFragment",interViewTextSize.getInt());
        }
        else if(interViewTextSize.getInt()==14){
            materialContent.setTextSize(interViewTextSize.getInt());
            questionContent.setTextSize(interViewTextSize.getInt());
            analysisContent.setTextSize(interViewTextSize.getInt());
            answerContent.setTextSize(interViewTextSize.getInt());

            SharedPrefsUtil.remove(context2,"InterViewFragment");
            SharedPrefsUtil.put(context2,"InterViewFragment",interViewTextSize.getInt());
        }
        else if(interViewTextSize.getInt()==16){
            materialContent.setTextSize(interViewTextSize.getInt());
            questionContent.setTextSize(interViewTextSize.getInt());
            analysisContent.setTextSize(interViewTextSize.getInt());
            answerContent.setTextSize(interViewTextSize.getInt());

            SharedPrefsUtil.remove(context2,"InterViewFragment");
            SharedPrefsUtil.put(context2,"InterViewFragment",interViewTextSize.getInt());
        }
    }

}
