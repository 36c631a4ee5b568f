/*
 * Shows one image per row in a NineGridImageView and opens a full-screen preview when that image
 * is tapped. An entry may hold several values separated by ";", and only the first is used as the
 * image address for both loading and preview. On tap, the holder's grid adapter collects each
 * thumbnail's on-screen bounds into the adapter-wide mThumbViewInfoList, then starts
 * GPreviewActivity with that list and the tapped index.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.R;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class TeacherImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> data;


 //图片预览
    public ArrayList<ThumbViewInfo> mThumbViewInfoList = new ArrayList<>();

    public TeacherImageAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        // A one-element list, so each row's grid shows exactly one image.
        List<String> singleImages = new ArrayList<>();
        singleImages.add(data.get(position));
        // Logs every bound entry at error level.
        Log.e("TeacherImageAdapter",data.get(position));
        holder.gridView.setImagesData(singleImages);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        final View view = View.inflate(context, R.layout.teacher_image_item, null);

        final ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder has its own grid adapter, so prepareThumbs reads the grid of the tapped row.
         */
        public NineGridImageViewAdapter<String> adapter = new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String str) {

                // Split drops trailing empty parts, so "a.jpg;b.jpg" loads "a.jpg". The array is
                // empty only for strings made of ";" alone, such as ";;", and only then is the
                // whole string loaded.
                String[] stringss = str.split(";");
                if (stringss.length > 0) {

                    Glide.with(context).load(stringss[0]).placeholder(R.drawable.ic_default_image).into(imageView);
                } else {
                    Glide.with(context).load(str).placeholder(R.drawable.ic_default_image).into(imageView);
                }
            }

            @Override
            protected ImageView generateImageView(Context context) {

                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {

                prepareThumbs(list);
                // The grid's context is cast to Activity, so the grid must sit in an Activity
                // context.
                GPreviewActivity.startActivity((Activity) context, mThumbViewInfoList, index);

            }

            /**
             * 准备缩略图信息
             */
            private void prepareThumbs(List<String> list) {
                mThumbViewInfoList.clear();
                // The loop runs over child views and reads list.get(i), so the list needs at least
                // as many entries as the grid has children; with one image per row that is one.
                for (int i = 0; i < gridView.getChildCount(); i++) {
                    View itemView = gridView.getChildAt(i);
                    Rect bounds = new Rect();

                    if (itemView != null) {
                        ImageView thumbView = (ImageView) itemView;
                        // Screen coordinates of the thumbnail, passed to the preview. If the child
                        // is missing, the Rect stays empty.
                        thumbView.getGlobalVisibleRect(bounds);

                    }
                    ThumbViewInfo info;
                    Log.e("TAG", "url>>>>>Images" + list.get(i));
                    // Takes the first ";"-separated part of the entry, the same rule used when
                    // displaying the image.
                    String[] picture = (list.get(i)).split(";");
                    if (picture.length > 0) {
                        info = new ThumbViewInfo(picture[0]);
                    } else {
                        info = new ThumbViewInfo(list.get(i));
                    }

                    info.setBounds(bounds);

                    mThumbViewInfoList.add(info);
                }


            }
        };

        private final NineGridImageView<String> gridView;
      

        public ImageViewHolder(View itemView) {
            super(itemView);    //初始化
            gridView = itemView.findViewById(R.id.iv_item);
            // The adapter must be set here, before onBindViewHolder calls setImagesData.
            gridView.setAdapter(adapter);
        }
    }
}
