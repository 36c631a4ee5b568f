/*
 * Builds the rows of a punch-card feed, each showing the poster's avatar and name, optional text,
 * an image grid, submit time, day count, and like and comment counts. setCardTask pulls the entry
 * list out of a CurrentCardTask, and appendDataList adds more entries to that same list, so
 * setCardTask has to run first. Taps on the comment area, and on the like area of an unliked
 * entry, go to the OnImageClickListener if one is set, with the row position and the entry's card
 * step id. A tap on the row body opens PunchCardDetailItemActivity, and a tap on a grid image
 * opens a GPreviewActivity preview built from the thumbnails' on-screen bounds.
 */
package com.example.zonghenggongkao.View.PunchCard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.example.zonghenggongkao.Bean.card.CurrentCardTask;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.utilView.ExpandTextView;
import com.example.zonghenggongkao.Utils.utilView.RoundImageView;
import com.example.zonghenggongkao.View.PunchCard.PunchCardDetailItemActivity;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class PunchListAdapter extends BaseAdapter {
    /**
     * The icons are loaded once in the constructor and shared by every row.
     */
    Drawable goodDrawable;
    Drawable goodCheckedDrawable;
    Drawable commentDrawable;
    Drawable commentCheckedDrawable;

    private List<CurrentCardTask.UserCardItemsBean.DataListBean> dataList;
    private LayoutInflater inflater;
    private Context context;
    private String label;
    public OnImageClickListener imageClickListener = null;
    private CurrentCardTask cardTask;
    private CurrentCardTask.UserCardItemsBean userCardItems;

    public PunchListAdapter(Context context) {
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        goodDrawable = context.getResources().getDrawable(R.drawable.good);
        goodCheckedDrawable = context.getResources().getDrawable(R.drawable.good_y);
        commentDrawable = context.getResources().getDrawable(R.drawable.comment);
        commentCheckedDrawable = context.getResources().getDrawable(R.drawable.comment_y);
        commentDrawable.setBounds(0, 0, 55, 55);//第一0是距左边距离，第二0是距上边距离，55分别是长宽
        goodDrawable.setBounds(0, 0, 55, 55);
        goodCheckedDrawable.setBounds(0, 0, 55, 55);
    }

    public void appendDataList(List<CurrentCardTask.UserCardItemsBean.DataListBean> dataList) {
        // dataList is null until setCardTask has assigned it, so setCardTask must be called before
        // this method.
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setCardTask(CurrentCardTask cardTask) {
        this.cardTask = cardTask;
        userCardItems = cardTask.getUserCardItems();
        // dataList is only assigned here, and this replaces any list set or appended to earlier.
        dataList = userCardItems.getDataList();
        notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself, so an entry's id changes when entries before it
        // shift.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row and holder are inflated on every call and convertView is not used, so no
        // visibility, icon or colour carries over from another entry.
        View view = inflater.inflate(R.layout.punch_card_item, parent, false);
        final ItemHolder holder = new ItemHolder(view);
        view.setTag(holder);
       String content=dataList.get(position).getContent();
       // Content must be non-null. An empty string leaves the text view as the layout inflates it.
       if (!content.equals("")){
           holder.contentText.setVisibility(View.VISIBLE);
           holder.contentText.setText(content);
       }
        /**
         * 点赞评论设置
         * */
        holder.commentCountText.setText(""+dataList.get(position).getCommentCount());
        // Liked entries get the checked icon and the highlight colour. Unliked ones keep the text
        // colour from the layout.
        if (dataList.get(position).isLike()){
            holder.likeIcon.setImageDrawable(goodCheckedDrawable);
            // A liked row shows its stored count as is, whatever the list size.
            holder.likeCountText.setText(""+dataList.get(position).getLikeCount());
            holder.likeCountText.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
        }else {
            holder.likeIcon.setImageDrawable(goodDrawable);
            holder.likeCountText.setText(""+dataList.get(position).getLikeCount());
        }

        // The listener receives the tapped view, the row position and the entry's card step id as
        // its tag argument.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener!=null)
                    imageClickListener.onCommentClick(v,position,dataList.get(position).getCardStepId());
            }
        });
        holder.commentIcon.setImageDrawable(commentDrawable);
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A tap on an already liked entry only shows a toast, so onLikeClick fires at most
               // once per entry while its flag stays set.
               if(dataList.get(position).isLike()){
                   Toast.makeText(context,"已点赞",Toast.LENGTH_SHORT).show();
               }else {
                   // The row switches to the checked icon, and the like flag is set on the entry
                   // itself, so a later getView for this position draws it as liked. The count
                   // text is not changed here.
                   holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.good_y));
                   holder.likeCountText.setTextColor(Color.GRAY);
                   dataList.get(position).setLike(true);
                   if (imageClickListener!=null)
                       imageClickListener.onLikeClick(v,position,dataList.get(position).getCardStepId());
               }

            }
        });

        // Collects each image's original URL in order. The grid adapter below loads and previews
        // these strings.
        List<String> list=new ArrayList<>();
        for (int i =0 ;i<dataList.get(position).getImages().size();i++){
            list.add(dataList.get(position).getImages().get(i).getOriginal());
        }
        holder.imageGrid.setImagesData(list);
        // Without a URL, the head image keeps whatever the layout gives it. With one, Glide
        // crossfades the image in over 100 ms after showing the placeholder, and caches both the
        // source and the resized data on disk.
        if (dataList.get(position).getUserHeadImageUri()!=null){
            String headUrl = dataList.get(position).getUserHeadImageUri();
            Glide.with(context).load(headUrl)
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .placeholder(R.mipmap.icon_logon_logon1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.headImage);
        }
        holder.userNameText.setText(dataList.get(position).getUserName());
        //打卡条目点击事件
        holder.itemLayout.setTag(dataList.get(position).getCardStepId()+"");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PunchCardDetailItemActivity.class);
                // The detail activity gets the step id as a string under the taskUserId key.
                intent.putExtra("taskUserId", dataList.get(position).getCardStepId() + "");
                Log.e("TaskUserId", dataList.get(position).getCardStepId() + "");
                context.startActivity(intent);
            }
        });

        holder.dataText.setText(dataList.get(position).getSubmitTime());
        holder.punchDayText.setText("已打卡" + dataList.get(position).getCardDayCount() + "天");
        return view;
    }

    /**
     * Callbacks for the comment area and the like area. The tag argument carries the entry's card
     * step id, not a view tag.
     */
    public interface OnImageClickListener {

        public void onLikeClick(View view, int position, int tag);

        public void onCommentClick(View view, int position, int tag);
    }

    class ItemHolder {
        /**
         * Cleared and rebuilt on each image tap, then handed to the preview activity.
         */
        public ArrayList<ThumbViewInfo> thumbInfos = new ArrayList<>();
        public RoundImageView headImage;//用户头像
        public LinearLayout itemLayout;//打卡列表item
        public ExpandTextView contentText;//打卡内容
        public NineGridImageView<String> imageGrid;//多张图片
        public TextView userNameText;//用户名
        public TextView punchDayText;//打卡天数
        public TextView dataText;//打卡时间
        public LinearLayout likeLayout;//点赞
        public LinearLayout commentLayout;//评论
        private final ImageView likeIcon;
        private final ImageView commentIcon;
        private final TextView likeCountText;
        private final TextView commentCountText;

        /**
         * Each holder has its own adapter, so onItemImageClick reaches this holder's grid and
         * thumbInfos.
         */
        public NineGridImageViewAdapter<String> imageAdapter = new NineGridImageViewAdapter<String>() {

            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                // Only the part before the first semicolon is loaded, so "a.jpg;b" loads "a.jpg"
                // and a string with no semicolon loads whole. The else branch runs only when s is
                // all semicolons, such as ";;", because split drops trailing empty strings and
                // returns an empty array for it.
                String[] split = s.split(";");
                if (split.length > 0) {
                    Glide.with(context)
                            .load(split[0])
                            .placeholder(R.drawable.icon_timing)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(s)
                            .placeholder(R.drawable.icon_timing)
                            .into(imageView);
                }

            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                buildThumbInfos(list);
                // The grid's context must be an Activity for this cast. index picks the thumbnail
                // the preview opens on.
                GPreviewActivity.startActivity((Activity) context, thumbInfos, index);
            }

        };

        ItemHolder(View view) {
            headImage = view.findViewById(R.id.iv_head_image);
            itemLayout = (LinearLayout)view.findViewById(R.id.ll_today_detail_item);
            contentText = (ExpandTextView)view.findViewById(R.id.tv_content);
            userNameText = (TextView) view.findViewById(R.id.tv_user_name);
            likeLayout = (LinearLayout)view.findViewById(R.id.lin_like);
            commentLayout = (LinearLayout)view.findViewById(R.id.lin_comment);
            likeIcon=(ImageView)view.findViewById(R.id.iv_like);
            commentIcon=(ImageView)view.findViewById(R.id.iv_comment);
            likeCountText=(TextView)view.findViewById(R.id.tv_like);
            commentCountText=(TextView)view.findViewById(R.id.tv_comment);
            punchDayText = (TextView) view.findViewById(R.id.tv_punch_day);
            dataText = (TextView) view.findViewById(R.id.tv_data);
            imageGrid =  view.findViewById(R.id.ngl_images);
            // The grid gets its adapter here, before getView calls setImagesData.
            imageGrid.setAdapter(imageAdapter);
        }

        private void buildThumbInfos(List<String> list) {
            thumbInfos.clear();
            ThumbViewInfo info;
            // Child i is paired with URL i, so the grid must not have more children than the list
            // has URLs. A null child gets an empty Rect.
            for (int i = 0; i < imageGrid.getChildCount(); i++) {
                View childAt = imageGrid.getChildAt(i);
                Rect bounds = new Rect();
                if (childAt != null) {
                    ImageView imageView = (ImageView) childAt;
                    // Fills bounds with the thumbnail's on-screen area, which is set on the
                    // ThumbViewInfo passed to the preview.
                    imageView.getGlobalVisibleRect(bounds);
                }
                Log.e("TAG", "url>>>>>Images" + list.get(i));
                // Uses the same semicolon rule as onDisplayImage, so the preview gets the same URL
                // the grid displayed.
                String[] split = list.get(i).split(";");
                if (split.length > 0) {
                    info = new ThumbViewInfo(split[0]);
                } else {
                    info = new ThumbViewInfo(list.get(i));
                }
                info.setBounds(bounds);
                thumbInfos.add(info);
            }
        }

    }

}
