/*
 * Supplies rows for the promo-image list: each row loads its item's image URL through Glide with a
 * 5-unit rounded-corner transform. Tapping a row's image opens `CourseDetailActivity` for that
 * item's course. Row views are reused through a `ViewHolder` stored in the view tag.
 */
package com.example.zonghenggongkao.View.activity.novice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.NoviceImageListEntity;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.RoundedCornersTransform;
import com.example.zonghenggongkao.View.activity.newTopic.CourseDetailActivity;

import java.util.List;

public class NoviceImageAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, and each adapter method reads it directly.
     */
    private List<NoviceImageListEntity> noviceImages;
    private Context context;

    public NoviceImageAdapter(Context context, List<NoviceImageListEntity> noviceImages) {
        this.noviceImages = noviceImages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return noviceImages.size();
    }

    @Override
    public Object getItem(int position) {
        return noviceImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and gets a holder; a recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.image_advertising_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load(noviceImages.get(position).getImageUrl())
                .transform(new RoundedCornersTransform(5)).into(holder.imageView);
        // The listener is replaced on every bind, so a recycled row opens the course of the item
        // it now shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseDetailActivity.class);
                // The course id is passed as a string through concatenation, e.g. 37 becomes "37".
                intent.putExtra("tagID", ""+noviceImages.get(position).getCourseId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_advertising);
        }
    }
}
