/*
 * Shows a list of refund entries, one row per CardRefundItem, each row giving the entry's title
 * and a status label. setRefunds swaps in a new list and asks the list view to redraw. getCount
 * reports zero until a list is set. getView inflates a row only when no recycled view is offered,
 * and keeps the row's two text views in a RefundViewHolder stored as the row's tag, so a reused
 * row skips the findViewById lookups.
 */
package com.example.zonghenggongkao.View.PunchCard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zonghenggongkao.Bean.card.CardRefund;
import com.example.zonghenggongkao.R;

import java.util.List;

public class CardRefundAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<CardRefund.CardRefundItem> refunds;
    public CardRefundAdapter(Context context){
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    public void setRefunds(List<CardRefund.CardRefundItem> refunds){
        this.refunds=refunds;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Null and empty lists both give 0, so getView is not called for any position until
        // setRefunds supplies items.
        return refunds==null||refunds.size()==0?0:refunds.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView==null) {
            view = inflater.inflate(R.layout.back_money_item, parent, false);
            RefundViewHolder holder = new RefundViewHolder(view);
            view.setTag(holder);
        }else {
            view=convertView;
        }
        RefundViewHolder holder = (RefundViewHolder) view.getTag();
        // Maps the status string to a Chinese label: finish gives refunded, wait gives awaiting
        // refund, and error gives no data. Any other status sets no state text, so the label stays
        // as the layout or a recycled row left it.
        switch (refunds.get(position).getStatus()){
            case "finish":
                holder.stateText.setText("已返款");
                break;
            case "wait":
                holder.stateText.setText("待返款");
                break;
            case "error":
                holder.stateText.setText("暂无数据");
                break;
        }
        holder.titleText.setText(refunds.get(position).getTitle());
        return view;
    }

    class RefundViewHolder{
        TextView stateText,titleText;
        public RefundViewHolder(View view) {
            stateText= (TextView) view.findViewById(R.id.tv_back_money_states);
            titleText= (TextView) view.findViewById(R.id.tv_back_money_title);
        }
    }
}
