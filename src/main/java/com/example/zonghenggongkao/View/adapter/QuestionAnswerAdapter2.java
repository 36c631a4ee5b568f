/*
 * Fills list rows with question answers: text, avatar, author name and date, an image grid that
 * opens GPreviewActivity, an optional reply button that opens QuizActivity, and, for authors who
 * are not plain users, an audio clip. All rows share the one MediaPlayer and Timer kept here.
 * PlayClickListener, PlaybackCompletionListener, ProgressTimerTask and ProgressUpdater read and
 * change them, along with the ready, playing, playingIds and selectedPosition fields. End times
 * for the clips come from setPositions, and the host can halt audio with stop or pause.
 */
package com.example.zonghenggongkao.View.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.example.zonghenggongkao.Bean.QuestionAnswer;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.utilView.RoundImageView;
import com.example.zonghenggongkao.View.activity.QuizActivity;
import com.jaeger.ninegridimageview.ItemImageClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.enitity.ThumbViewInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class QuestionAnswerAdapter2 extends BaseAdapter {
    /**
     * True when the next tap on an audio row should start a new playback rather than pause.
     */
    public boolean ready = true;
    public boolean playing = false;
    /**
     * PlayClickListener only adds an index right after clearing, so this holds at most one row:
     * the one the shared player belongs to.
     */
    public List<Integer> playingIds=new ArrayList<>();
    /**
     * Last tapped audio row, or -1 before any tap; getView uses it to reset the icons of other
     * rows.
     */
    public int selectedPosition=-1;
    private LayoutInflater inflater;
    private Context context;
    private List<QuestionAnswer> answers;
    private boolean showReply;
    private String questionId;
    /**
     * Values indexed by row position and formatted as each audio row's end time.
     */
    private ArrayList<Integer> positions;
    /**
     * Package-private so the listener classes can share the one timer and player across all rows.
     */
    Timer timer;
    MediaPlayer player;
    public void setPositions(ArrayList<Integer> positions) {
        this.positions = positions;
    }

    public QuestionAnswerAdapter2(Context context, List<QuestionAnswer> answers, boolean showReply, String questionId) {
        this.context = context;
        this.answers = answers;
        this.showReply = showReply;
        this.questionId = questionId;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Treats the value as milliseconds since the epoch and prints only minutes and seconds in the
     * default time zone; with a whole-hour offset, 83000 gives 01:23 and 3723000 gives 02:03.
     */
    final String formatTime(int time){
        Date date=new Date(time);
       return new SimpleDateFormat("mm:ss").format(date);

    }

    @Override
    public int getCount() {
        if (answers == null) {
            return 0;
        }
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        if (answers == null || answers.size() == 0) {
            // With no answers this returns the Integer 0 rather than an answer.
            return 0;
        }
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The lint warning is suppressed because each call inflates a new row and never reuses
     * convertView.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View convertView1 = inflater.inflate(R.layout.item_post_grid_style, parent, false);
        // A new holder per call means each row's listeners capture that row's own views.
        final ViewHolder holder = new ViewHolder(convertView1);
        holder.questionLayout = convertView1.findViewById(R.id.rl_question_mp3);
        holder.questionLayout.setTag(position);
        // An empty list returns the bare layout before any answer is read.
        if (answers.size() == 0) return convertView1;
        final QuestionAnswer answer = answers.get(position);
        if (showReply) {
            holder.replyButton.setVisibility(View.VISIBLE);
            holder.replyButton.setEnabled(true);
            holder.replyButton.setTag(position);
            holder.replyButton.setText("回复");
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QuestionAnswerAdapter2.this.context, QuizActivity.class);
                    intent.putExtra("Type", "answer");
                    // Concatenation turns the id into a String extra; a null id is sent as the
                    // text null.
                    intent.putExtra("QuestionId", "" + questionId);
                    intent.putExtra("UserName", answers.get(position).getUserName());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.replyButton.setVisibility(View.GONE);
        }

        List<String> imageUris = new ArrayList<>();
        for (int i = 0; i < answer.getImageUris().size(); i++) {
            // Every occurrence of https in the original URL is rewritten to http, not only the
            // scheme.
            imageUris.add(answer.getImageUris().get(i).getOriginal().replace("https", "http"));
        }
        holder.contentText.setText(answer.getContent());
        holder.imagesGrid.setImagesData(imageUris);
        if (answer.getUserHeadImageUri() != null) {
            String realPath = answer.getUserHeadImageUri().replace("https", "http");
            Glide.with(this.context).load(realPath).transition(DrawableTransitionOptions.withCrossFade(100)).placeholder(R.drawable.aboutuslogo).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.headImage);
        }
        holder.dateText.setText(answer.getCreateTime());
        holder.userNameText.setText(answer.getUserName());
        // Any user type other than exactly user, including null, gets the teacher label, and only
        // these rows may show audio.
        if ("user".equals(answer.getUserType())) {
            holder.identityText.setVisibility(View.GONE);
        } else {
            holder.identityText.setText("【老师】");
            holder.identityText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(answer.getAudioUri())) {
                holder.voiceLayout.setVisibility(View.VISIBLE);
                // Reads positions by row index, so setPositions must have supplied an entry for
                // this position first.
                holder.endTime.setText(formatTime(positions.get(position)));
            } else {
                holder.voiceLayout.setVisibility(View.GONE);
            }
        }
        // Once some row is selected, every other row is forced back to the start icon; the
        // selected row's icons are left as inflated.
        if (selectedPosition != -1 && selectedPosition!=position) {
            holder.startIcon.setVisibility(View.VISIBLE);
            holder.pauseIcon.setVisibility(View.GONE);
        }
        holder.seekBar.setOnSeekBarChangeListener(new ProgressChangeListener());
        // Each row gets its own listener bound to this holder, so progress and icons update only
        // this row's views.
        holder.questionLayout.setOnClickListener(new PlayClickListener(this,position,answer,holder));

        return convertView1;
    }

    public void stop() {
        // Acts only while audio is playing; the timer is cancelled first so no further progress
        // updates are scheduled before the player is released and cleared.
        if (player!=null && player.isPlaying()) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            player.stop();
            player.release();
            player=null;

        }
    }
    public void pause(){
        // Unlike stop, this keeps the player object and leaves ready, playing and playingIds
        // unchanged.
        if (player!=null && player.isPlaying()) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            player.pause();
            player.stop();
        }
    }
    /**
     * Holds one row's views and its image-grid adapter; getView builds a new holder for each call.
     */
    public class ViewHolder {
        public RelativeLayout questionLayout;
        public RelativeLayout voiceLayout;
        public ImageView startIcon;
        public ImageView pauseIcon;
        public TextView startTime;
        public TextView endTime;
        public SeekBar seekBar;
        public LinearLayout questionItemLayout;
        public RoundImageView headImage;
        public TextView contentText;
        public NineGridImageView<String> imagesGrid;
        public TextView identityText;
        public TextView userNameText;
        public TextView dateText;
        public Button replyButton;
        /**
         * Reused across clicks and refilled by buildThumbInfos before each preview launch.
         */
        public ArrayList<ThumbViewInfo> thumbInfos = new ArrayList<>();
        /**
         * 收集每张图片在屏幕上的显示区域 bounds，供预览页使用
         */
        private void buildThumbInfos(List<String> mImages) {
            thumbInfos.clear();
            // Indexes mImages with the child index, so the grid may not have more children than
            // there are images.
            for (int i = 0; i < imagesGrid.getChildCount(); i++) {
                View imageView = imagesGrid.getChildAt(i);
                Rect bounds = new Rect();
                if (imageView != null) {
                    ImageView thumbView = (ImageView) imageView;
                    // Screen rectangle of the thumbnail, stored for the preview page; a null child
                    // keeps an empty rect.
                    thumbView.getGlobalVisibleRect(bounds);
                }
                Log.e("TAG", "url>>>>>Images" + mImages.get(i));

                ThumbViewInfo info;
                String[] split = mImages.get(i).split(";");
                // split drops trailing empty parts, so a bare ; yields no parts and the whole
                // string is used; otherwise the text before the first ; is the URL.
                if (split.length > 0) {
                    info = new ThumbViewInfo(split[0].replace("https", "http"));
                } else {
                    info = new ThumbViewInfo(mImages.get(i).replace("https", "http"));
                }
                info.setBounds(bounds);
                thumbInfos.add(info);
            }

        }

        /**
         * Field initializers run before the constructor body, so this adapter exists when the
         * constructor hands it to the grid.
         */
        public NineGridImageViewAdapter<String> imageAdapter = new
                NineGridImageViewAdapter<String>() {
                    @Override
                    protected void onDisplayImage(Context context, ImageView imageView, String s) {
                        // Same rule as buildThumbInfos: the part before the first ; is loaded, or
                        // the whole string if splitting yields nothing.
                        String[] split = s.split(";");
                        if (split.length > 0) {
                            Glide.with(context).load(split[0].replace("https", "http")).placeholder(R.drawable.ic_default_image).into(imageView);
                        } else
                            Glide.with(context).load(s.replace("https", "http")).placeholder(R.drawable.ic_default_image).into(imageView);
                    }

                    @Override
                    protected ImageView generateImageView(Context context) {
                        return super.generateImageView(context);
                    }

                    @Override
                    protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> mImages) {
                        buildThumbInfos(mImages);
                        // The context must be an Activity, or this cast throws ClassCastException.
                        GPreviewActivity.startActivity((Activity) context, thumbInfos, index);
                    }

                };

        ViewHolder(View view) {
            this.voiceLayout=view.findViewById(R.id.rl_voice);
            this.startIcon=view.findViewById(R.id.iv_start);
            this.pauseIcon=view.findViewById(R.id.iv_pause);
            this.seekBar=view.findViewById(R.id.seek_bar);
            this.startTime=view.findViewById(R.id.tv_start_time);
            this.endTime=view.findViewById(R.id.tv_end_time);
            this.questionItemLayout = view.findViewById(R.id.ll_question_itme);
            this.headImage = view.findViewById(R.id.iv_head_image);
            this.contentText = view.findViewById(R.id.tv_content);
            this.identityText = view.findViewById(R.id.tv_identity);
            this.userNameText = view.findViewById(R.id.tv_user_name);
            this.dateText = view.findViewById(R.id.tv_data);
            this.replyButton = view.findViewById(R.id.btn_reply);
            imagesGrid = view.findViewById(R.id.ngl_images);
            imagesGrid.setAdapter(imageAdapter);
            imagesGrid.setItemImageClickListener(new ItemImageClickListener<String>() {
                @Override
                public void onItemImageClick(Context context, ImageView imageView, int index,
                                             List<String> mImages) {
                    Log.e("TAG", ">>>>>>>>>>>>>>点击点击点击");
                }
            });
        }
    }
    /**
     * Seeks only for user drags with a live player; progress is in milliseconds because
     * PlayClickListener set the bar's max to the clip duration.
     */
    public class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
           if(fromUser&&player!=null){
               player.seekTo(progress);
           }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
