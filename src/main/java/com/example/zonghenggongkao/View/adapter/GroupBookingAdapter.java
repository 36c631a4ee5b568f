/*
 * Shows group-booking members followed by a set number of empty slots, each cell holding a
 * circular avatar and a nickname.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.GroupBookBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.CircleCropTransform;

import java.util.List;

public class GroupBookingAdapter extends BaseAdapter {
    private Context context;
    private List<GroupBookBean.UsersBean> users;
    private int extraCount;
    private ImageView imageView;
    public GroupBookingAdapter(Context context, List<GroupBookBean.UsersBean> users, int extraCount) {
        this.context = context;
        this.users = users;
        this.extraCount = extraCount;
    }

    @Override
    public int getCount() {
        // Cells past the real users are placeholders; e.g. 2 users and extraCount 3 give 5 cells,
        // and positions 2 to 4 become empty slots.
        return users.size()+extraCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no cell is recycled.
        View view =View.inflate(context, R.layout.group_booking_item,null);
        ImageView imageView=(ImageView) view.findViewById(R.id.user_img);
        TextView tv=(TextView) view.findViewById(R.id.user_name);
        // A real user's avatar URI loads with a placeholder image shown meanwhile; placeholder
        // cells load a local add icon and clear the name.
        if(position<users.size()) {
            tv.setText(users.get(position).getNickname());
            Glide.with(context)
                    .load(users.get(position).getHeadImageUri())
                    .placeholder(R.drawable.icon_cir_logo_yellow)
                    .centerCrop()
                    .transform(new CircleCropTransform())
                    .into(imageView);
        }else {
            Glide.with(context)
                    .load(R.drawable.item_add)
                    .centerCrop()
                    .transform(new CircleCropTransform())
                    .into(imageView);
            tv.setText("");
        }
        return view;
    }
}
