/*
 * Binds question posts to grid-style rows showing the author avatar, name, time, content, an
 * official badge and a nine-cell image grid. setAnswers replaces the whole list and refreshes the
 * view, and getView then reads that list by position after reusing the row's holder. The reply
 * button and the row container both open QuestionItemActivity with the question's id. Tapping a
 * thumbnail builds preview entries from the grid's on-screen cells and opens GPreviewActivity at
 * the tapped index.
 */
package com.example.zonghenggongkao.View.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.QuestionAnswer;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.utilView.RoundImageView;
import com.example.zonghenggongkao.View.activity.QuestionItemActivity;
import com.jaeger.ninegridimageview.ItemImageClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setAnswers is called; getCount reports zero rows for null, so the adapter can be
     * attached before data arrives.
     */
    private List<QuestionAnswer> answers;
    private LayoutInflater inflater;



    public QuestionAnswerAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the caller's list and notifies the view, so every row is rebound from the new data.
     */
    public void setAnswers(List<QuestionAnswer> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    public void setKeyword(String s){

    }

    @Override
    public int getCount() {
        if (answers == null){
            return 0;
        }
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        if (answers == null || answers.size() == 0){
            return 0;
        }
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnswerViewHolder holder;
        if (convertView==null){
            // Inflated against parent with attachToRoot false, so the row's XML layout params are
            // applied while the ListView attaches the row itself.
            convertView=inflater.inflate(R.layout.item_post_grid_style,parent,false);
            holder = new AnswerViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (AnswerViewHolder) convertView.getTag();
        }
        // With an empty list, the reused row is returned as it is and no binding is done.
        if (answers.size() ==0){
            return convertView;
        }
        QuestionAnswer answer=answers.get(position);

        // Closed questions label the button "已关闭" but still set a click listener, so they open the
        // detail screen too.
        if(!answers.get(position).isOpen()){
            holder.replyButton.setText("已关闭");
            // The position goes into the tag and is read back at click time, so the listener acts
            // on whichever row the button is currently bound to.
            holder.replyButton.setTag(position);
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();
                    Intent intent = new Intent(QuestionAnswerAdapter.this.context, QuestionItemActivity.class);
                    intent.putExtra("QuestionId",answers.get(position).getQuestionAnswerId());
                    QuestionAnswerAdapter.this.context.startActivity(intent);
                }
            });
        }else {
            holder.replyButton.setEnabled(true);
            holder.replyButton.setTag(position);
            // A nonzero count becomes a label such as "3个回答" for 3 answers; a count of zero shows
            // "回复".
            if (answers.get(position).getAnswerCount()!=0){
                holder.replyButton.setText(String.valueOf(answers.get(position).getAnswerCount()+"个回答"));
            }else {
                holder.replyButton.setText("回复");
            }
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();
                    Intent intent = new Intent(QuestionAnswerAdapter.this.context, QuestionItemActivity.class);
                    intent.putExtra("QuestionId",answers.get(position).getQuestionAnswerId());
                    QuestionAnswerAdapter.this.context.startActivity(intent);
                }
            });

        }
        //只有官方的用户才显示标识
        if (!"user".equals(answer.getUserType())){
            // The test is "user".equals(type), so a null user type also lands in this branch and
            // shows the badge.
            holder.identityView.setVisibility(View.VISIBLE);
        }else {
            holder.identityView.setVisibility(View.GONE);
        }
        // Collects each image's original URL in order; entries of getImageUris are cast to
        // QuestionAnswerImage to reach getOriginal.
        List<String> imagesList = new ArrayList<>();
        for (int i = 0; i < answer.getImageUris().size(); i++) {
            imagesList.add(((QuestionAnswer.QuestionAnswerImage)answer.getImageUris().get(i)).getOriginal());
        }

        holder.contentView.setText(answer.getContent());
        // The grid draws each of these strings through imageAdapter.onDisplayImage below.
        holder.imageGrid.setImagesData(imagesList);
        // The avatar is loaded only for a non-null URI. Glide crossfades it in over 100 ms, shows
        // the logo placeholder while loading, and caches both source and transformed images on
        // disk.
        if (answer.getUserHeadImageUri()!=null){
            String image = answer.getUserHeadImageUri();
            // 利用Glide加载图片
            Glide.with(context).load(image).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .placeholder(R.mipmap.icon_logon_logon1)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(holder.headImage);
        }

        holder.timeView.setText(answer.getCreateTime());
        holder.userNameView.setText(answer.getUserName());
        // Captures the final position argument, so a tap anywhere on the row opens the question
        // that was bound when this listener was set.
        holder.questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionAnswerAdapter.this.context, QuestionItemActivity.class);
                intent.putExtra("QuestionId",answers.get(position).getQuestionAnswerId());
                QuestionAnswerAdapter.this.context.startActivity(intent);
            }
        });

        return convertView;
    }

    class AnswerViewHolder{
        public LinearLayout questionLayout;
        public RoundImageView headImage;
        public TextView contentView;    //问题内容
        public TextView identityView;  //身份
        public TextView userNameView;  //用户名称
        public TextView timeView;      //发布时间
        public Button replyButton;
        public NineGridImageView<String> imageGrid;
        /**
         * Reused for the holder's lifetime; collectThumbInfo clears and refills it on every
         * thumbnail tap before the preview opens.
         */
        public ArrayList<ThumbViewInfo> thumbInfos = new ArrayList<>();

        /**
         * One image adapter per holder. Field initializers run before the constructor body, so
         * this adapter already exists when the constructor passes it to setAdapter.
         */
        public NineGridImageViewAdapter<String> imageAdapter=new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String imgUrl) {
                // A stored string may hold several URLs separated by ";", and only the first is
                // shown. String.split drops trailing empty strings, so the fallback branch runs
                // only for a string made entirely of semicolons, such as ";;".
                String[] urls=imgUrl.split(";");
                if (urls.length>0) {
                    Glide.with(context)
                            .load(urls[0])
                            .placeholder(R.drawable.ic_default_image)
                            .into(imageView);
                }else{
                    Glide.with(context)
                            .load(imgUrl)
                            .placeholder(R.drawable.ic_default_image)
                            .into(imageView);
                }
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> urlList) {
                // The context is cast to Activity, so the grid must live in a view hierarchy whose
                // context is an Activity.
                collectThumbInfo(urlList);
                GPreviewActivity.startActivity((Activity) context, thumbInfos, index);
            }
        };



        AnswerViewHolder(View convertView){
            questionLayout=(LinearLayout) convertView.findViewById(R.id.ll_question_itme);
            headImage=(RoundImageView)convertView.findViewById(R.id.iv_head_image);
            contentView=(TextView)convertView.findViewById(R.id.tv_content);   //内容
            identityView=(TextView)convertView.findViewById(R.id.tv_identity);
            userNameView=(TextView)convertView.findViewById(R.id.tv_user_name);
            timeView=(TextView)convertView.findViewById(R.id.tv_data);
            replyButton=(Button)convertView.findViewById(R.id.btn_reply);
            imageGrid=(NineGridImageView<String>)convertView.findViewById(R.id.ngl_images);
            imageGrid.setAdapter(imageAdapter);
            // This listener only writes a log line when an image is tapped.
            imageGrid.setItemImageClickListener(new ItemImageClickListener<String>() {
                @Override
                public void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                    Log.e("TAG",">>>>>>>>>>>>>>点击点击点击");
                }
            });
        }

        /**
         * Builds one preview entry per grid cell, pairing the first ";"-separated URL of
         * urlList.get(i) with that cell's on-screen rectangle. urlList needs at least as many
         * entries as the grid has children.
         */
        private void collectThumbInfo(List<String> urlList) {
            thumbInfos.clear();
            for (int i = 0; i < imageGrid.getChildCount(); i++) {
                View imageView = imageGrid.getChildAt(i);
                Rect bounds = new Rect();
                // A null child leaves bounds as the default all-zero rectangle, and the entry is
                // still added.
                if (imageView != null) {
                    ImageView thumbImg = (ImageView) imageView;
                    thumbImg.getGlobalVisibleRect(bounds);
                }
                Log.e("TAG", "url>>>>>Images"+ urlList.get(i));
                String[] urls=urlList.get(i).split(";");
                ThumbViewInfo info;
                if (urls.length>0){
                    info = new ThumbViewInfo(urls[0]);
                }else {
                    info = new ThumbViewInfo(urlList.get(i));
                }
                info.setBounds(bounds);
                thumbInfos.add(info);
            }
        }

    }
}
