/*
 * Shows the waybills of one order, read-only, from the serializable "data" extra of the launching
 * intent. initUi builds the list and a nested adapter whose holders show delivery name, mobile,
 * goods detail, express company and express number for each entry. Nothing is fetched from the
 * network.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.OrderIndex;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;

import java.util.List;

public class OrderWayBillsActivity extends BaseActivity {

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_way_bills);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with finish directly; the screen is not registered in ActivityStack.
                finish();
            }
        });
        RecyclerView rvOrder = findViewById(R.id.rv_order);
        LinearLayout llEnd = findViewById(R.id.linear_end);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvOrder.setLayoutManager(layoutManager);
        Intent intent = getIntent();
        // The launching intent must carry a List under "data"; the list is used below without a
        // null check.
        List<OrderIndex.OrderIndexWayBill> wayBills = (List<OrderIndex.OrderIndexWayBill>) intent.getSerializableExtra("data");
        WayBillAdapter wayBillAdapter = new WayBillAdapter(this, wayBills);
        rvOrder.setAdapter(wayBillAdapter);
        // More than 10 entries shows the end marker, otherwise it is hidden: 11 waybills show it,
        // 10 do not.
        if (wayBills.size() > 10) {
            llEnd.setVisibility(View.VISIBLE);
        } else {
            llEnd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Binds each waybill from the list it was given, with one row type.
     */
    private class WayBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<OrderIndex.OrderIndexWayBill> wayBills;
        private Context context;

        public WayBillAdapter(Context context, List<OrderIndex.OrderIndexWayBill> wayBills) {
            this.context = context;
            this.wayBills = wayBills;
        }

        @Override
        public int getItemCount() {
            return wayBills.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns WayBillViewHolder.
            WayBillViewHolder wayBillViewHolder = (WayBillViewHolder) holder;
            wayBillViewHolder.deliveryNameView.setText(wayBills.get(position).getDeliveryName());
            wayBillViewHolder.deliveryMobileView.setText(wayBills.get(position).getDeliveryMobile());
            wayBillViewHolder.orderGoodsView.setText(wayBills.get(position).getDeliveryDetail());
            wayBillViewHolder.expressCompanyView.setText(wayBills.get(position).getExpressCompany());
            wayBillViewHolder.expressNumberView.setText(wayBills.get(position).getExpressNumber());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout_ attributes on the item's root are not
            // applied from the XML.
            return new WayBillViewHolder(View.inflate(context, R.layout.order_way_bills_item, null));
        }

        /**
         * Looks up the five text views once per row so binding only sets text.
         */
        class WayBillViewHolder extends RecyclerView.ViewHolder {
            private final TextView deliveryNameView;
            private final TextView deliveryMobileView;
            private final TextView orderGoodsView;
            private final TextView expressCompanyView;
            private final TextView expressNumberView;

            public WayBillViewHolder(@NonNull View itemView) {
                super(itemView);
                deliveryNameView = itemView.findViewById(R.id.tv_delivery_name);
                deliveryMobileView = itemView.findViewById(R.id.tv_delivery_mob);
                orderGoodsView = itemView.findViewById(R.id.tv_order_goods);
                expressCompanyView = itemView.findViewById(R.id.tv_order_express);
                expressNumberView = itemView.findViewById(R.id.tv_order_express_num);
            }
        }
    }
}
