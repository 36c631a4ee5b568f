/*
 * RecyclerView adapter over a welfare's coupon batch list, with one row per batch showing its
 * price, name and description. It holds the list as given and reads it by position on each bind.
 * The view holder looks up the three text views once per inflated row.
 */
package com.example.zonghenggongkao.View.adapter.WelfareAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.WelfareDetail_Bean;
import com.example.zonghenggongkao.R;

import java.util.List;

/**
 * The coupon batches of a received welfare: amount, name and what they apply to.
 */
public class WelfareCouponAdapter extends RecyclerView.Adapter<WelfareCouponAdapter.CouponViewHolder> {
    private final Context context;
    private final List<WelfareDetail_Bean.WelfareDetailBean.CouponBatchListBean> coupons;

    public WelfareCouponAdapter(Context context, List<WelfareDetail_Bean.WelfareDetailBean.CouponBatchListBean> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(context).inflate(R.layout.welfare_coupon_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        WelfareDetail_Bean.WelfareDetailBean.CouponBatchListBean coupon = coupons.get(position);
        // Every bind sets all three texts, so a recycled row keeps nothing of the previous coupon;
        // a price of 20 shows as "¥20".
        holder.priceText.setText("¥" + coupon.getPrice());
        holder.nameText.setText(coupon.getName());
        holder.descriptionText.setText(coupon.getDescription());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size.
        return coupons.size();
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        final TextView priceText;
        final TextView nameText;
        final TextView descriptionText;

        CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tv_coupon_price);
            nameText = itemView.findViewById(R.id.tv_coupon_name);
            descriptionText = itemView.findViewById(R.id.tv_coupon_description);
        }
    }
}
