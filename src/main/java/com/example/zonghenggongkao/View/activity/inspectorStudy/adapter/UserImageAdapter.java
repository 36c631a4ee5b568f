/*
 * Shows one image per row in a NineGridImageView, using the user_image_item layout, and opens
 * GPreviewActivity when it is tapped. An entry may hold several values separated by ";", and only
 * the first is used as the address. On tap, the holder records each thumbnail's screen bounds into
 * the adapter-wide thumbInfos list, then starts the preview at the tapped index.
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

public class UserImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One list for the whole adapter, cleared and refilled on each tap, so it reflects only the
     * last tapped row.
     */
    public ArrayList<ThumbViewInfo> thumbInfos = new ArrayList<>();
    private Context context;
    private List<String> data;

    public UserImageAdapter(Context context, List<String> data) {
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
        // Wraps the entry in a one-element list so the grid shows a single image.
        List<String> singleImages = new ArrayList<>();
        singleImages.add(data.get(position));

        holder.gridView.setImagesData(singleImages);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        final View view = View.inflate(context, R.layout.user_image_item, null);

        final ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        public NineGridImageViewAdapter<String> adapter = new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String str) {

                // For example, "x.png;y.png" loads "x.png". Only a string of ";" characters alone
                // splits to an empty array, and then the entry is loaded whole.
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

                // The thumbnail list must be rebuilt before starting the preview, because it is
                // shared with every other row.
                prepareThumbs(list);
                // The cast requires the grid's context to be an Activity.
                GPreviewActivity.startActivity((Activity) context, thumbInfos, index);

            }
        };

        private final NineGridImageView<String> gridView;
        /**
         * Builds one ThumbViewInfo per child of this holder's grid, in child order, so the indices
         * match the tapped index. list.get(i) requires at least as many entries as children.
         */
        private void prepareThumbs(List<String> list) {
            thumbInfos.clear();
            for (int i = 0; i < gridView.getChildCount(); i++) {
                View itemView = gridView.getChildAt(i);
                Rect bounds = new Rect();
                if (itemView != null) {
                    ImageView thumbView = (ImageView) itemView;
                    // Screen bounds of the thumbnail for the preview; an absent child leaves the
                    // Rect empty.
                    thumbView.getGlobalVisibleRect(bounds);
                }
                ThumbViewInfo info;
                Log.e("TAG", "url>>>>>Images" + list.get(i));
                String[] picture = (list.get(i)).split(";");
                if (picture.length > 0) {
                    info = new ThumbViewInfo(picture[0]);
                } else {
                    info = new ThumbViewInfo(list.get(i));
                }
                info.setBounds(bounds);
                thumbInfos.add(info);
            }
        }
    

        public ImageViewHolder(View itemView) {
            super(itemView);    //初始化
            gridView = itemView.findViewById(R.id.iv_item);
            // The adapter is attached here, before onBindViewHolder calls setImagesData.
            gridView.setAdapter(adapter);
        }
    }
}
