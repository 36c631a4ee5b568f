/*
 * Lists shipping addresses in a ListView, reusing row views through a holder kept in each view's
 * tag. Each row shows the recipient's name, phone, area and detail, with a check icon marking the
 * default address. The select, address, change and delete views share the adapter's onClick, which
 * reads the address id from the tapped view's tag and calls onItemClick; the receiver tells the
 * actions apart by the view passed. A tap on the whole row instead calls onLinearItem with that
 * address's id, name, phone and detail. Addresses come in through setAddresses, and until then the
 * list is empty.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zonghenggongkao.Bean.Address;
import com.example.zonghenggongkao.R;

import java.util.List;

public class ListViewAdapter1 extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Null until setAddresses; getCount and getItem both treat null as an empty list.
     */
    private List<Address> addresses;
    private OnGoodsClickListener clickListener = null;


    public ListViewAdapter1(Context context) {
        this.context = context;
    }
    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so the same address gets a different id when rows
        // before it are added or removed.
        return position;
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }




    @Override
    public Address getItem(int position) {
        if (addresses == null)
            return null;
        // Out-of-range positions throw from List.get; the ListView only asks for positions below
        // getCount.
        return addresses.get(position);
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }
    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        // Inflation and the view lookups happen only for new rows; a recycled convertView brings
        // its holder back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.add_goods_list, null);
            holder = new AddressViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (AddressViewHolder) convertView.getTag();
        }

        //数据绑定
        holder.nameView.setText(getItem(position).getRealName());
        holder.phoneView.setText(getItem(position).getLinkPhone());
        holder.cityText.setText(getItem(position).getAreaNames());
        holder.addressText.setText(getItem(position).getDetail());
        holder.qqView.setText(getItem(position).getQqNumber());
        holder.qqView.setVisibility(View.GONE);
        // Reset on every bind, so recycled rows start from the same text color.
        holder.selectButton.setTextColor(context.getResources().getColor(R.color.colorTitle));
        // For the default address, the select button and address layout get no listener; any left
        // from a recycled row is cleared.
        if(getItem(position).isDefault()){
            holder.selectButton.setOnClickListener(null);
            holder.addressLayout.setOnClickListener(null);
            holder.checkIcon.setImageResource(R.drawable.check_yes_addgoods);
            holder.selectButton.setText("默认使用");
        } else {
            // Non-default rows send select and address taps through onClick, each view tagged with
            // the address id it stands for.
            holder.selectButton.setOnClickListener(this);
            holder.selectButton.setTag(getItem(position).getAddressId());
            holder.addressLayout.setOnClickListener(this);
            holder.addressLayout.setTag(getItem(position).getAddressId());
            holder.checkIcon.setImageResource(R.drawable.check_no_addgoods);
            holder.selectButton.setText("默认使用");
        }
        // Change and delete are wired on every row, default or not; the receiver tells them apart
        // by the view it gets.
        holder.changeButton.setOnClickListener(this);
        holder.changeButton.setTag(getItem(position).getAddressId());
        holder.deleteButton.setOnClickListener(this);
        holder.deleteButton.setTag(getItem(position).getAddressId());
        // A new listener on each bind reads the address at this position when tapped and does
        // nothing while no listener is set.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onLinearItem(getItem(position).getAddressId(),
                            getItem(position).getRealName(),getItem(position).getLinkPhone(),getItem(position).getDetail());
                }
            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if(clickListener != null){
            // Every view this adapter registers carries an address id tag; a tag that is not a
            // decimal integer makes parseInt throw NumberFormatException.
            int addID = Integer.parseInt(v.getTag().toString());
            clickListener.onItemClick(v,addID);
        }
    }

    /**
     * Plain holder rather than a RecyclerView one, kept in the row view's tag by getView.
     */
    class AddressViewHolder{

        TextView nameView;
        TextView phoneView;
        TextView qqView;
        TextView cityText;
        TextView addressText;
        TextView selectButton;
        RelativeLayout changeButton;
        RelativeLayout deleteButton;
       private final LinearLayout itemLayout;
       private final ImageView checkIcon;
        private final RelativeLayout addressLayout;

        AddressViewHolder(View view){
            nameView = view.findViewById(R.id.tv_goods_name);
            phoneView = view.findViewById(R.id.tv_goods_phone);
            qqView = view.findViewById(R.id.tv_goods_qq);
            selectButton = view.findViewById(R.id.select_set);
            itemLayout = view.findViewById(R.id.linear_address_item);
            checkIcon = view.findViewById(R.id.iv_checkbutton);
            addressLayout = view.findViewById(R.id.rela_address);
            changeButton = view.findViewById(R.id.goods_change);
            deleteButton = view.findViewById(R.id.goods_deleted);
            addressText = view.findViewById(R.id.tv_addrs);
            cityText = view.findViewById(R.id.tv_city);

        }
    }
    /**
     * onItemClick serves the select, address, change and delete views with the tapped view and
     * address id; onLinearItem serves whole-row taps with the address details.
     */
    public interface OnGoodsClickListener {
        public void onItemClick(View view, int data);
        public void onLinearItem(int addID,String name,String phone,String address);
    }
}
