/*
 * Shows coupons in a RecyclerView, each row built from the coupon_itme layout with the coupon's
 * name, its amount after a yen sign and a background chosen by whether the coupon is checked. Data
 * arrives through setData, which swaps the list reference and redraws every row; before that the
 * adapter reports no items. A tap on a row's coupon layout comes back to the adapter itself, which
 * reads the coupon id stored in the view's tag and hands it to the listener registered through
 * setOnItemClickListener.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.Coupon;
import com.example.zonghenggongkao.R;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Held by reference from setData and null until the first call, which getItemCount counts as
     * zero rows.
     */
    private List<Coupon> coupons;
    private LayoutInflater inflater;
    private OnProvinceItemClickListener itemClickListener = null;


    public CouponAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder == null)
            return;

        // The cast holds because onCreateViewHolder only ever builds CouponViewHolder instances.
        CouponViewHolder itemViewHolder = (CouponViewHolder) holder;
        itemViewHolder.priceView.setText("¥ "+coupons.get(position).getAmount());
        if(coupons.get(position).getStatus().equals("doing")){

        }
        // Both branches set a drawable, so a recycled row never keeps the background of the coupon
        // it showed before.
        if(coupons.get(position).isChecked()){
            itemViewHolder.couponLayout.setBackgroundResource(R.drawable.bg_identify_yellow_press);
        }else {
            itemViewHolder.couponLayout.setBackgroundResource(R.drawable.bg_identify_w_y_press);
        }
        itemViewHolder.titleView.setText(coupons.get(position).getName());
        // The coupon id rides on the tag so the shared onClick can recover it without knowing the
        // row's position.
        itemViewHolder.couponLayout.setTag(coupons.get(position).getCouponId());
        itemViewHolder.couponLayout.setOnClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View mView = inflater.inflate(R.layout.coupon_itme, viewGroup, false);
        CouponViewHolder holder = new CouponViewHolder(mView);
        return holder;

    }

    public void setOnItemClickListener(OnProvinceItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        if (coupons == null) {
            return 0;
        }
        return coupons.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is turned back into an int through its string form; a tag that is not a
            // decimal integer makes parseInt throw NumberFormatException.
            itemClickListener.onItemClick(v, Integer.parseInt(v.getTag().toString()));
        }
    }


    //设置数据数组
    public void setData(List<Coupon> coupons) {
        // The caller's list is stored as is, not copied, and notifyDataSetChanged makes the
        // RecyclerView rebind every visible row from it.
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    //点击事件的监听接口
    public interface OnProvinceItemClickListener {
        public void onItemClick(View view, int data);
    }

    /**
     * Caches the title, price and clickable layout views once per created row so each bind skips
     * the lookups.
     */
    private class CouponViewHolder extends ViewHolder{
        private TextView titleView;
        private TextView priceView;
        private RelativeLayout couponLayout;
        public CouponViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            couponLayout = itemView.findViewById(R.id.rl_coupon);
        }
    }
}
