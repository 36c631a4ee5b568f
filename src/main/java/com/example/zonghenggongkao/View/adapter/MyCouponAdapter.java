/*
 * Shows a list of Coupon records as RecyclerView rows. Each row gives the coupon's validity range,
 * name, description and amount, and is styled by the coupon's status string. The list stays null
 * until setData supplies one, and getItemCount reports zero until then. Rows for "wait" and
 * "doing" coupons are made clickable, with the adapter itself as the shared listener. The coupon
 * id is stored as the clicked view's tag, and onClick reads it back and hands it to whichever
 * OnProvinceItemClickListener was registered.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.Coupon;
import com.example.zonghenggongkao.R;

import java.util.List;

public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private OnProvinceItemClickListener itemClickListener = null;
    private Context context;
    private List<Coupon> coupons;

    public MyCouponAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The cast holds because onCreateViewHolder only ever creates CouponViewHolder instances.
        CouponViewHolder holder1 = (CouponViewHolder) holder;
        // With start date S and end date E this reads "有效期:S至E".
        holder1.dateText.setText("有效期:" + coupons.get(position).getStartDate() + "至" + coupons.get(position).getEndDate());
        holder1.titleText.setText(coupons.get(position).getName());
        holder1.courseNameText.setText(coupons.get(position).getDescribe());
        holder1.priceText.setText("¥" + coupons.get(position).getAmount());
        // Holders are recycled, so listeners and background are reset first. Otherwise an expired
        // coupon shown in a holder that last showed an active one would stay clickable.
        holder1.couponRootLayout.setOnClickListener(null);
        holder1.couponItemLayout.setOnClickListener(null);
        holder1.couponRootLayout.setBackgroundResource(R.drawable.bg_identify_white_press);
        switch (coupons.get(position).getStatus()) {
            case "wait":
            case "doing":
                holder1.iconImage.setVisibility(View.GONE);
                // onClick unboxes this tag with an (int) cast, so the id must arrive as an
                // Integer.
                holder1.couponRootLayout.setTag(coupons.get(position).getCouponId());
                holder1.couponRootLayout.setOnClickListener(this);
                holder1.couponItemLayout.setTag(coupons.get(position).getCouponId());
                holder1.couponItemLayout.setOnClickListener(this);
                holder1.priceText.setTextColor(context.getResources().getColor(R.color.actionsheet_red));
                break;
            // Expired and finished rows get a stamp icon and a gray price but no listener, so the
            // earlier clearing leaves them unclickable.
            case "expire":
                holder1.iconImage.setVisibility(View.VISIBLE);
                holder1.iconImage.setBackgroundResource(R.drawable.expire1);
                holder1.priceText.setTextColor(context.getResources().getColor(R.color.colorGrayGray));
                break;
            case "finish":
                holder1.iconImage.setVisibility(View.VISIBLE);
                holder1.iconImage.setBackgroundResource(R.drawable.finish);
                holder1.priceText.setTextColor(context.getResources().getColor(R.color.colorGrayGray));
                break;
        }

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_coupon_itme, parent, false);
        return new CouponViewHolder(view);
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

    /**
     * Receives clicks from both layouts of active rows and passes on the coupon id, not the row
     * position.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    /**
     * The findViewById initializers run after super(itemView) has set itemView, so the lookups
     * search the inflated row.
     */
    private class CouponViewHolder extends ViewHolder {
        private TextView titleText = itemView.findViewById(R.id.tv_title_coupon);
        private TextView dateText = itemView.findViewById(R.id.tv_data_coupon);
        private TextView priceText = itemView.findViewById(R.id.tv_price_coupon);
        private TextView courseNameText = itemView.findViewById(R.id.tv_course_name);
        private ImageView iconImage = itemView.findViewById(R.id.iv_icon);
        private RelativeLayout couponRootLayout = itemView.findViewById(R.id.rv_coupon_item);
        private final LinearLayout couponItemLayout = itemView.findViewById(R.id.lin_coupon_item);


        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface OnProvinceItemClickListener {
        void onItemClick(View view, int couponId);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<Coupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }
}
