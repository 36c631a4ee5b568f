/*
 * Feeds a RecyclerView with order cards or, in message mode, message rows, using one of three
 * layouts per item. getItemViewType picks the layout from the mode flag and each order's
 * isDelivery value. onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it
 * from orderList or messageItems at that position. Order cards show a payment-state label whose
 * text, colors and click action follow isAdminAdd, payStatusEnum, isGroup and groupOrderStatus.
 * They can also show contact and contract sections, and delivery cards add shipping and waybill
 * sections. Taps either start activities, copy text or open a group link here, or go to the
 * OrderPagerItemOnClickListener set through setListener.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.MessageItem;
import com.example.zonghenggongkao.Bean.OrderIndex;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.ContractInformationActivity;
import com.example.zonghenggongkao.View.activity.OrderWayBillsActivity;
import com.example.zonghenggongkao.View.activity.ReturnBillActivity;
import com.example.zonghenggongkao.View.activity.SignContractActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderPagerAdapter extends RecyclerView.Adapter<OrderPagerAdapter.ViewHolder> {

    /**
     * Built once from the constructor's context and used by onCreateViewHolder for all three
     * layouts.
     */
    private final LayoutInflater inflater;
    /**
     * Used for resource colors and drawables, for starting activities from click handlers and for
     * reaching the clipboard service. It must stay usable for as long as rows can be tapped.
     */
    private Context context;
    /**
     * The constructor keeps the caller's reference rather than a copy, and every bind and every
     * click handler reads this list by index. Changes made to it outside the adapter show up only
     * after a notify call.
     */
    private List<OrderIndex> orderList;
    /**
     * Null until setListener is called. Each forwarding handler checks for null, so delete, pay
     * and grouping taps do nothing before then.
     */
    private OrderPagerItemOnClickListener listener;

    /**
     * 消息列表
     */
    private List<MessageItem> messageItems = new ArrayList<>();
    /**
     * Order view types. A delivery order uses the pay layout with shipping fields, and any other
     * order uses the admin layout.
     */
    private static final int VIEW_TYPE_PAY = 0;
    /**
     * The value 1 is also the admin holder's key in onCreateViewHolder, so it must stay distinct
     * from VIEW_TYPE_PAY and VIEW_TYPE_MESSAGE.
     */
    private static final int VIEW_TYPE_ADMIN = 1;

    /**
     * An int field defaults to 0, so the adapter is in order mode unless this is set equal to
     * VIEW_TYPE_MESSAGE. getItemCount, getItemViewType and onBindViewHolder all branch on that
     * comparison.
     */
    int messageMode;
    /**
     * Value 3 marks message mode when stored in messageMode, and is also the view type every row
     * reports in that mode.
     */
    int VIEW_TYPE_MESSAGE = 3;

    /**
     * A null list is accepted here: getItemCount then reports zero rows in order mode, so
     * getItemViewType never reads it.
     */
    public OrderPagerAdapter(Context context, List<OrderIndex> orderList) {
        this.inflater = LayoutInflater.from(context);
        this.orderList = orderList;

        this.context = context;
    }


    /**
     * Puts data on the primary clip as plain text under the label "Label" and returns true. Any
     * exception, for example from a null clipboard service, makes it return false, so the caller's
     * "已复制" toast is skipped.
     */
    private boolean copyToClipboard(String data) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData trueData = ClipData.newPlainText("Label", data);
            cm.setPrimaryClip(trueData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 调用api接口加入QQ群的方法
     *
     * @param key 加群用的key
     * @return 是否成功打开QQ
     */
    public boolean joinQqGroup(String key) {
        // Builds an implicit intent whose data URI is a fixed prefix with key appended unescaped
        // at the end. No component is set, so the system must find an installed app that handles
        // that scheme.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // When no app can take the intent, startActivity throws, and the catch logs the error
            // and returns false. The row handlers that call this ignore the result, so a failed
            // launch is silent to the user.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            //未安装QQ或版本不支持
            Log.e("MyPagerAdapter", "joinQQGroup: " + e.toString());
            return false;
        }
    }

    /**
     * Fills a recycled holder for position. Every handler registered here captures that position
     * and reads orderList.get(position) again at click time. That is why handlers are set anew on
     * each bind rather than once per holder.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Guard only: onBindViewHolder leaves a null holder untouched.
        if (holder == null) return;

        // Message rows are bound only on this path, so message mode needs orderList to be null or
        // empty. With orders present, the type checks below handle only types 0 and 1.
        if (orderList == null || orderList.size() == 0) {
            if (messageMode == VIEW_TYPE_MESSAGE) {
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;

                // An unread message shows the lookIcon marker and a read one hides it. Both
                // branches set visibility because the holder may come back from an earlier row.
                if (messageItems.get(position).isRead()) {
                    messageViewHolder.lookIcon.setVisibility(View.GONE);
                } else {
                    messageViewHolder.lookIcon.setVisibility(View.VISIBLE);
                }
                // Title and submit time are read from messageItems at the same position whose size
                // getItemCount reported.
                messageViewHolder.titleView.setText(messageItems.get(position).getTitle());
                messageViewHolder.dateView.setText(messageItems.get(position).getSubmitTime());
                // The delete button is hidden on every message row. The message id is stored as
                // the layout's tag so it travels with the recycled view.
                messageViewHolder.deleteButton.setVisibility(View.GONE);
                messageViewHolder.messageLayout.setTag(messageItems.get(position).getMessageId());
            }
            return;
        }

        // Delivery orders use the pay layout. The same getItemViewType result chose
        // PayOrderViewHolder in onCreateViewHolder, so this cast matches the holder.
        if (getItemViewType(position) == VIEW_TYPE_PAY) {
            PayOrderViewHolder payOrderViewHolder = (PayOrderViewHolder) holder;
            // getOrderId is numeric, and appending "" makes it a String. setText then takes the
            // text overload instead of treating the int as a resource id.
            payOrderViewHolder.orderIdView.setText(orderList.get(position).getOrderId() + "");
            payOrderViewHolder.courseNameView.setText(orderList.get(position).getCourseName());
            payOrderViewHolder.priceView.setText(orderList.get(position).getPrice());
            // The order id is also kept as the delete view's tag. Whether delete is visible is
            // decided later by the payment-state branches.
            payOrderViewHolder.deleteOrderView.setTag(orderList.get(position).getOrderId());
            payOrderViewHolder.deleteOrderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap forwards the bound position and that row's order id, so the listener
                    // can remove the item and notify the adapter.
                    if (listener != null) {
                        listener.onDelete(position, orderList.get(position).getOrderId());
                    }
                }
            });

            //根据数据判断收货信息信息显示与否
            payOrderViewHolder.deliveryInfoView.setVisibility(View.GONE);
            // These resets run before any test so a reused card never keeps the shipping parts of
            // a previous order.
            payOrderViewHolder.expressDetailView.setVisibility(View.GONE);
            payOrderViewHolder.deliveryLayout.setVisibility(View.GONE);
            // The section stays hidden only when name, mobile and express detail are all empty;
            // otherwise the header shows and each part shows on its own. With name "A" and the
            // other two empty, the header and deliveryLayout with "A" appear while
            // expressDetailView stays hidden.
            if (TextUtils.isEmpty(orderList.get(position).getDeliveryName()) &&
                    TextUtils.isEmpty(orderList.get(position).getDeliveryMobile()) &&
                    TextUtils.isEmpty(orderList.get(position).getExpressDetail())) {
                payOrderViewHolder.deliveryInfoView.setVisibility(View.GONE);
                payOrderViewHolder.expressDetailView.setVisibility(View.GONE);
                payOrderViewHolder.deliveryLayout.setVisibility(View.GONE);
            } else {
                payOrderViewHolder.deliveryInfoView.setVisibility(View.VISIBLE);
                // Name or mobile alone is enough to reveal deliveryLayout. Each condition sets
                // only its own text view.
                if (!TextUtils.isEmpty(orderList.get(position).getDeliveryName()) &&
                        !orderList.get(position).getDeliveryName().equals("")) {
                    payOrderViewHolder.deliveryLayout.setVisibility(View.VISIBLE);
                    payOrderViewHolder.deliveryNameView.setText(orderList.get(position).getDeliveryName());
                }
                if (!TextUtils.isEmpty(orderList.get(position).getDeliveryMobile()) &&
                        !orderList.get(position).getDeliveryMobile().equals("")) {
                    payOrderViewHolder.deliveryLayout.setVisibility(View.VISIBLE);
                    payOrderViewHolder.deliveryMobileView.setText(orderList.get(position).getDeliveryMobile());
                }
                // Express detail has its own view outside deliveryLayout, so it can show even when
                // name and mobile are both empty.
                if (!TextUtils.isEmpty(orderList.get(position).getExpressDetail()) &&
                        !orderList.get(position).getExpressDetail().equals("")) {
                    payOrderViewHolder.expressDetailView.setVisibility(View.VISIBLE);
                    payOrderViewHolder.expressDetailView.setText(orderList.get(position).getExpressDetail());
                }
            }

            // Company label and value start hidden and appear together only for a non-empty
            // getExpressCompany. The empty first branch leaves them hidden.
            payOrderViewHolder.expressLabelView.setVisibility(View.GONE);
            payOrderViewHolder.expressCompanyView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(orderList.get(position).getExpressCompany()) ||
                    orderList.get(position).getExpressCompany().equals("")) {

            } else {
                payOrderViewHolder.expressLabelView.setVisibility(View.VISIBLE);
                payOrderViewHolder.expressCompanyView.setVisibility(View.VISIBLE);
                payOrderViewHolder.expressCompanyView.setText(orderList.get(position).getExpressCompany());
            }

            // The tracking number follows the same pattern, tested with a null-or-"" check. A
            // value of " " counts as present and is shown.
            payOrderViewHolder.expressNumberLabelView.setVisibility(View.GONE);
            payOrderViewHolder.expressNumberView.setVisibility(View.GONE);
            if ((orderList.get(position).getExpressNumber() == null) ||
                    orderList.get(position).getExpressNumber().equals("")) {

            } else {
                payOrderViewHolder.expressNumberLabelView.setVisibility(View.VISIBLE);
                payOrderViewHolder.expressNumberView.setVisibility(View.VISIBLE);
                payOrderViewHolder.expressNumberView.setText(orderList.get(position).getExpressNumber());
            }

            // isAdminAdd is checked before payStatusEnum, so an admin-added order never reaches
            // the payed, paying or top-level refund branches. It starts as the "·管理添加" label with
            // delete hidden. Only refund, waitInformation or waitRefund replace that label; a
            // status such as payed keeps it.
            if (orderList.get(position).isAdminAdd()) {
                payOrderViewHolder.payStateView.setText("·管理添加");
                // Disabling the label matters because the holder may still carry a click listener
                // from an earlier bind. A disabled view consumes taps without calling that
                // listener.
                payOrderViewHolder.payStateView.setEnabled(false);
                payOrderViewHolder.payStateView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                payOrderViewHolder.payStateView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                payOrderViewHolder.deleteOrderView.setEnabled(false);
                payOrderViewHolder.deleteOrderView.setVisibility(View.GONE);
                // The refund label appends the amount when there is one. An amount of "99.00"
                // gives "·已退款:¥99.00", and an empty or null amount gives the bare "·已退款".
                if ("refund".equals(orderList.get(position).getPayStatusEnum())) {//退款
                    if (TextUtils.isEmpty(orderList.get(position).getRefundAmount())) {
                        payOrderViewHolder.payStateView.setText("·已退款");
                    } else {
                        payOrderViewHolder.payStateView.setText("·已退款:¥" + orderList.get(position).getRefundAmount());
                    }
                    payOrderViewHolder.payStateView.setEnabled(false);
                    payOrderViewHolder.payStateView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                    payOrderViewHolder.payStateView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                    payOrderViewHolder.deleteOrderView.setEnabled(false);
                    payOrderViewHolder.deleteOrderView.setVisibility(View.GONE);
                } else if ("waitInformation".equals(orderList.get(position).getPayStatusEnum())) {//待录入退款信息
                    payOrderViewHolder.deleteOrderView.setEnabled(false);
                    payOrderViewHolder.deleteOrderView.setVisibility(View.GONE);
                    payOrderViewHolder.payStateView.setText("退款申请表");
                    payOrderViewHolder.payStateView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    // Only the waitInformation state swaps in a drawable background with white
                    // text. setPadding takes pixels, so this is 15 px on each side regardless of
                    // screen density.
                    payOrderViewHolder.payStateView.setBackgroundResource(R.drawable.bg_identify_yellow_press);
                    payOrderViewHolder.payStateView.setPadding(15, 15, 15, 15);
                    payOrderViewHolder.payStateView.setEnabled(true);
                    payOrderViewHolder.payStateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            Intent intent = new Intent(context, ReturnBillActivity.class);
                            // The refund information id is sent as a String extra named
                            // "informationId", built by appending "". ReturnBillActivity is
                            // started from the adapter's context.
                            intent.putExtra("informationId", orderList.get(position).getRefundInformationId() + "");
                            context.startActivity(intent);
                        }
                    });
                } else if ("waitRefund".equals(orderList.get(position).getPayStatusEnum())) {//退款中
                    payOrderViewHolder.deleteOrderView.setEnabled(false);
                    payOrderViewHolder.deleteOrderView.setVisibility(View.GONE);
                    payOrderViewHolder.payStateView.setEnabled(false);
                    payOrderViewHolder.payStateView.setText("·退款处理中");
                    payOrderViewHolder.payStateView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                    payOrderViewHolder.payStateView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                }

            } else if ("payed".equals(orderList.get(position).getPayStatusEnum())) {//已支付
                // Group courses take their label from groupOrderStatus. "doing" is clickable,
                // while "success" and "fail" are disabled labels. A status other than these three
                // sets no label text here.
                if (orderList.get(position).isGroup()) {//班级拼团课程
                    if ("doing".equals(orderList.get(position).getGroupOrderStatus())) {
                        payOrderViewHolder.payStateView.setText("·拼团中");
                        payOrderViewHolder.payStateView.setEnabled(true);
                        payOrderViewHolder.payStateView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                        payOrderViewHolder.payStateView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                        payOrderViewHolder.payStateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    // The group token of this row is read at click time and handed
                                    // to the listener; this adapter does nothing else with it.
                                    listener.onGrouping(orderList.get(position).getGroupToken());
                                }
                            }
                        });
                        payOrderViewHolder.deleteOrderView.setEnabled(false);
                        payOrderViewHolder.deleteOrderView.setVisibility(View.GONE);
                    } else if ("success".equals(orderList.get(position).getGroupOrderStatus())) {
                        payOrderViewHolder.payStateView.setText("·拼团成功");
                        payOrderViewHolder.payStateView.setEnabled(false);
                        payOrderViewHolder.payStateView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                        payOrderViewHolder.payStateView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                        payOrderViewHolder.deleteOrderView.setEnabled(false);
                        payOrderViewHolder.deleteOrderView.setVisibility(View.GONE);
                    } else if ("fail".equals(orderList.get(position).getGroupOrderStatus())) {
                        payOrderViewHolder.payStateView.setText("·退款中");
                        payOrderViewHolder.payStateView.setEnabled(false);
                        payOrderViewHolder.payStateView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                        payOrderViewHolder.payStateView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                        payOrderViewHolder.deleteOrderView.setEnabled(false);
                        payOrderViewHolder.deleteOrderView.setVisibility(View.GONE);
                    }
                } else {
                    // A paid order outside a group gets a plain disabled paid label with delete
                    // hidden.
                    payOrderViewHolder.payStateView.setText("·已支付");
                    payOrderViewHolder.payStateView.setEnabled(false);
                    payOrderViewHolder.payStateView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                    payOrderViewHolder.payStateView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                    payOrderViewHolder.deleteOrderView.setEnabled(false);
                    payOrderViewHolder.deleteOrderView.setVisibility(View.GONE);
                }
            } else if ("paying".equals(orderList.get(position).getPayStatusEnum()) || "waiting".equals(orderList.get(position).getPayStatusEnum())) {//支付中
                payOrderViewHolder.deleteOrderView.setVisibility(View.VISIBLE);
                payOrderViewHolder.deleteOrderView.setEnabled(true);
                // courseId is also stored as the label's tag. The click reads courseId and
                // getSerialNumber from the list, and the serial number fills the listener
                // parameter named tag.
                payOrderViewHolder.payStateView.setTag(orderList.get(position).getCourseId());
                payOrderViewHolder.payStateView.setText("·继续支付");
                payOrderViewHolder.payStateView.setEnabled(true);
                payOrderViewHolder.payStateView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                payOrderViewHolder.payStateView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                payOrderViewHolder.payStateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position goes along so the listener can refer back to this row
                            // after payment.
                            listener.onPay(orderList.get(position).getCourseId(), orderList.get(position).getSerialNumber(), position);
                        }
                    }
                });


            } else if ("refund".equals(orderList.get(position).getPayStatusEnum())) {//退款
                if (TextUtils.isEmpty(orderList.get(position).getRefundAmount())) {
                    payOrderViewHolder.payStateView.setText("·已退款");
                } else {
                    payOrderViewHolder.payStateView.setText("·已退款:¥" + orderList.get(position).getRefundAmount());
                }
                // As in every non-payable state, delete is disabled and hidden after the label is
                // set.
                payOrderViewHolder.payStateView.setEnabled(false);
                payOrderViewHolder.payStateView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                payOrderViewHolder.payStateView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                payOrderViewHolder.deleteOrderView.setEnabled(false);
                payOrderViewHolder.deleteOrderView.setVisibility(View.GONE);
            } else if ("waitInformation".equals(orderList.get(position).getPayStatusEnum())) {//待录入退款信息
                payOrderViewHolder.deleteOrderView.setEnabled(false);
                payOrderViewHolder.deleteOrderView.setVisibility(View.GONE);
                payOrderViewHolder.payStateView.setText("退款申请表");
                payOrderViewHolder.payStateView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                payOrderViewHolder.payStateView.setBackgroundResource(R.drawable.bg_identify_yellow_press);
                payOrderViewHolder.payStateView.setPadding(15, 15, 15, 15);
                payOrderViewHolder.payStateView.setEnabled(true);
                payOrderViewHolder.payStateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Intent intent = new Intent(context, ReturnBillActivity.class);
                        intent.putExtra("informationId", orderList.get(position).getRefundInformationId() + "");
                        context.startActivity(intent);
                    }
                });
            } else if ("waitRefund".equals(orderList.get(position).getPayStatusEnum())) {//退款中
                payOrderViewHolder.deleteOrderView.setEnabled(false);
                payOrderViewHolder.deleteOrderView.setVisibility(View.GONE);
                payOrderViewHolder.payStateView.setEnabled(false);
                payOrderViewHolder.payStateView.setText("·退款处理中");
                payOrderViewHolder.payStateView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                payOrderViewHolder.payStateView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }

            // The contact row is hidden only when all three values are null, so a blank value
            // still shows the row. With qqGroup "" and wechat and qq null, the row is visible but
            // each entry is hidden. Each entry needs a value that is non-blank after trim.
            if (orderList.get(position).getQqGroup() == null &&
                    orderList.get(position).getWechat() == null &&
                    orderList.get(position).getQq() == null) {
                payOrderViewHolder.contactLayout.setVisibility(View.GONE);
            } else {
                payOrderViewHolder.contactLayout.setVisibility(View.VISIBLE);
                // trim() makes a value of spaces count as missing, so " " hides the group entry.
                if (orderList.get(position).getQqGroup() == null || orderList.get(position).getQqGroup().trim().equals("")) {
                    payOrderViewHolder.qqGroupView.setVisibility(View.GONE);
                } else {
                    payOrderViewHolder.qqGroupView.setVisibility(View.VISIBLE);
                }
                if (orderList.get(position).getWechat() == null || orderList.get(position).getWechat().trim().equals("")) {
                    payOrderViewHolder.wechatView.setVisibility(View.GONE);
                } else {
                    payOrderViewHolder.wechatView.setVisibility(View.VISIBLE);
                }
                if (orderList.get(position).getQq() == null || orderList.get(position).getQq().trim().equals("")) {
                    payOrderViewHolder.qqView.setVisibility(View.GONE);
                } else {
                    payOrderViewHolder.qqView.setVisibility(View.VISIBLE);
                }
            }

            // getWayBills must return a list, not null, since isEmpty is called on it directly.
            // With at least one waybill the link shows and opens OrderWayBillsActivity.
            if (orderList.get(position).getWayBills().isEmpty()) {
                payOrderViewHolder.wayBillsView.setVisibility(View.GONE);
            } else {
                payOrderViewHolder.wayBillsView.setVisibility(View.VISIBLE);
                payOrderViewHolder.wayBillsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This handler is the only one in the adapter gated by
                        // ClickUtils.canClick. It returns before building the intent when that
                        // check fails.
                        if (!ClickUtils.canClick())
                            return;
                        Intent intent = new Intent(context, OrderWayBillsActivity.class);
                        // The list travels as a Serializable extra named "data". The cast compiles
                        // for any List but throws ClassCastException at run time unless the actual
                        // list class implements Serializable.
                        intent.putExtra("data", (Serializable) orderList.get(position).getWayBills());
                        context.startActivity(intent);
                    }
                });
            }

            // A contract id of -1 or 0 means no contract, and the whole section is hidden.
            if (orderList.get(position).getContractId() == -1 ||
                    orderList.get(position).getContractId() == 0) {
                payOrderViewHolder.contractLayout.setVisibility(View.GONE);
            } else {
                payOrderViewHolder.contractLayout.setVisibility(View.VISIBLE);
                // The button text follows the status. A status outside 1 to 4 sets no text, and
                // only status 2 changes the button's text color and background.
                int status = orderList.get(position).getContractStatus();// 1 尚未签署 2 后台制定中 3 填写信息成功 4 签署成功
                switch (status) {
                    case 1:
                        payOrderViewHolder.contractView.setText("填写合同信息");
                        break;
                    case 2:
                        // Status 2 greys the button with colorTextHui and the mycourse_newui_hui
                        // drawable. The click handler below also does nothing for this status.
                        payOrderViewHolder.contractView.setTextColor(context.getResources().getColor(R.color.colorTextHui));
                        payOrderViewHolder.contractView.setBackground(context.getResources().getDrawable(R.drawable.mycourse_newui_hui));
                        payOrderViewHolder.contractView.setText("合同制定中");
                        break;
                    case 3:
                        payOrderViewHolder.contractView.setText("签署合同");
                        break;
                    case 4:
                        payOrderViewHolder.contractView.setText("查看合同");
                        break;
                }
            }

            payOrderViewHolder.qqGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The join key comes from getQqGroupAndroid, a separate field from the
                    // getQqGroup value that decided whether this entry is visible.
                    joinQqGroup(orderList.get(position).getQqGroupAndroid());
                }
            });
            payOrderViewHolder.wechatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the wechat value exactly as stored. The toast appears only when
                    // copyToClipboard returned true.
                    if (copyToClipboard(orderList.get(position).getWechat())) {
                        ToastUtils.show(context, "已复制");
                    }
                }
            });
            payOrderViewHolder.qqView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the qq value the same way, with the same toast on success.
                    if (copyToClipboard(orderList.get(position).getQq())) {
                        ToastUtils.show(context, "已复制");
                    }
                }
            });

            // The same no-contract test as above, so a card without a contract gets no contract
            // click handler in this bind.
            if (orderList.get(position).getContractId() == -1 ||
                    orderList.get(position).getContractId() == 0) {
            } else {
                payOrderViewHolder.contractView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The status is read again at click time, not taken from the bind. Status
                        // 1 opens ContractInformationActivity, 3 and 4 open SignContractActivity,
                        // and 2 does nothing.
                        int status = orderList.get(position).getContractStatus();// 1 尚未签署 2 后台制定中 3 填写信息成功 4 签署成功
                        switch (status) {
                            case 1:
                                Intent intent = new Intent(context, ContractInformationActivity.class);
                                // contractId goes as an int extra named "contractId" in both
                                // launches.
                                intent.putExtra("contractId", orderList.get(position).getContractId());
                                context.startActivity(intent);
                                break;
                            case 2:
                                break;
                            case 3:
                            case 4:
                                Intent intent1 = new Intent(context, SignContractActivity.class);
                                intent1.putExtra("contractId", orderList.get(position).getContractId());
                                context.startActivity(intent1);
                                break;
                        }
                    }
                });
            }
        } else if (getItemViewType(position) == VIEW_TYPE_ADMIN) {
            AdminOrderViewHolder adminOrderViewHolder = (AdminOrderViewHolder) holder;

            // Same String conversion of the numeric order id as on the pay card, so setText does
            // not treat it as a resource id.
            adminOrderViewHolder.orderIdView.setText(orderList.get(position).getOrderId() + "");
            adminOrderViewHolder.courseNameView.setText(orderList.get(position).getCourseName());
            adminOrderViewHolder.priceView.setText(orderList.get(position).getPrice());
            adminOrderViewHolder.deleteView.setTag(orderList.get(position).getOrderId());
            // Delete forwards the bound position and order id exactly as on the pay card. Whether
            // it is shown is decided by the status branches below.
            adminOrderViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(position, orderList.get(position).getOrderId());
                    }
                }
            });

            // The admin-added check takes precedence here as well. Only its refund,
            // waitInformation and waitRefund sub-states replace the "·管理添加" label.
            if (orderList.get(position).isAdminAdd()) {
                adminOrderViewHolder.statusView.setText("·管理添加");
                adminOrderViewHolder.statusView.setEnabled(false);
                adminOrderViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                adminOrderViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                adminOrderViewHolder.deleteView.setEnabled(false);
                adminOrderViewHolder.deleteView.setVisibility(View.GONE);
                // Refund amount formatting matches the pay card: an empty amount gives the bare
                // label, otherwise "¥" and the amount are appended.
                if ("refund".equals(orderList.get(position).getPayStatusEnum())) {//退款信息
                    if (TextUtils.isEmpty(orderList.get(position).getRefundAmount())) {
                        adminOrderViewHolder.statusView.setText("·已退款");
                    } else {
                        adminOrderViewHolder.statusView.setText("·已退款:¥" + orderList.get(position).getRefundAmount());
                    }
                    adminOrderViewHolder.statusView.setEnabled(false);
                    adminOrderViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                    adminOrderViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                    adminOrderViewHolder.deleteView.setEnabled(false);
                    adminOrderViewHolder.deleteView.setVisibility(View.GONE);
                } else if ("waitInformation".equals(orderList.get(position).getPayStatusEnum())) {//待录入退款信息
                    adminOrderViewHolder.deleteView.setEnabled(false);
                    adminOrderViewHolder.deleteView.setVisibility(View.GONE);
                    adminOrderViewHolder.statusView.setText("退款申请表");
                    adminOrderViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    adminOrderViewHolder.statusView.setBackgroundResource(R.drawable.bg_identify_yellow_press);
                    adminOrderViewHolder.statusView.setPadding(15, 15, 15, 15);
                    adminOrderViewHolder.statusView.setEnabled(true);
                    // Opens ReturnBillActivity with the refund information id as a String
                    // "informationId" extra, read from the list at click time.
                    adminOrderViewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            Intent intent = new Intent(context, ReturnBillActivity.class);
                            intent.putExtra("informationId", orderList.get(position).getRefundInformationId() + "");
                            context.startActivity(intent);
                        }
                    });
                } else if ("waitRefund".equals(orderList.get(position).getPayStatusEnum())) {//退款进行中
                    adminOrderViewHolder.statusView.setText("·退款处理中");
                    adminOrderViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                    adminOrderViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                    adminOrderViewHolder.statusView.setEnabled(false);
                    adminOrderViewHolder.deleteView.setEnabled(false);
                    adminOrderViewHolder.deleteView.setVisibility(View.GONE);
                }
            } else if ("payed".equals(orderList.get(position).getPayStatusEnum())) {//已支付
                // Group labels follow groupOrderStatus as on the pay card. Only "doing" is
                // clickable and forwards the group token.
                if (orderList.get(position).isGroup()) {//班级拼团课程
                    if ("doing".equals(orderList.get(position).getGroupOrderStatus())) {
                        adminOrderViewHolder.statusView.setText("·拼团中");
                        adminOrderViewHolder.statusView.setEnabled(true);
                        adminOrderViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                        adminOrderViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                        adminOrderViewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onGrouping(orderList.get(position).getGroupToken());
                                }
                            }
                        });
                        adminOrderViewHolder.deleteView.setEnabled(false);
                        adminOrderViewHolder.deleteView.setVisibility(View.GONE);
                    } else if ("success".equals(orderList.get(position).getGroupOrderStatus())) {
                        adminOrderViewHolder.statusView.setText("·拼团成功");
                        adminOrderViewHolder.statusView.setEnabled(false);
                        adminOrderViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                        adminOrderViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                        adminOrderViewHolder.deleteView.setEnabled(false);
                        adminOrderViewHolder.deleteView.setVisibility(View.GONE);
                    } else if ("fail".equals(orderList.get(position).getGroupOrderStatus())) {
                        adminOrderViewHolder.statusView.setText("·退款中");
                        adminOrderViewHolder.statusView.setEnabled(false);
                        adminOrderViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                        adminOrderViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                        adminOrderViewHolder.deleteView.setEnabled(false);
                        adminOrderViewHolder.deleteView.setVisibility(View.GONE);
                    }
                } else {
                    adminOrderViewHolder.statusView.setText("·已支付");
                    adminOrderViewHolder.statusView.setEnabled(false);
                    adminOrderViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                    adminOrderViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                    adminOrderViewHolder.deleteView.setEnabled(false);
                    adminOrderViewHolder.deleteView.setVisibility(View.GONE);
                }
            } else if ("paying".equals(orderList.get(position).getPayStatusEnum()) || "waiting".equals(orderList.get(position).getPayStatusEnum())) {//支付中
                adminOrderViewHolder.deleteView.setVisibility(View.VISIBLE);
                adminOrderViewHolder.deleteView.setEnabled(true);
                adminOrderViewHolder.contactLayout.setVisibility(View.GONE);
                adminOrderViewHolder.statusView.setTag(orderList.get(position).getCourseId());
                adminOrderViewHolder.statusView.setText("·继续支付");
                adminOrderViewHolder.statusView.setEnabled(true);
                adminOrderViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                adminOrderViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                // Pay arguments are course id, serial number and position, matching the pay card's
                // call.
                adminOrderViewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPay(orderList.get(position).getCourseId(), orderList.get(position).getSerialNumber(), position);
                        }
                    }
                });
            } else if ("refund".equals(orderList.get(position).getPayStatusEnum())) {//退款信息
                if (TextUtils.isEmpty(orderList.get(position).getRefundAmount())) {
                    adminOrderViewHolder.statusView.setText("·已退款");
                } else {
                    adminOrderViewHolder.statusView.setText("·已退款:¥" + orderList.get(position).getRefundAmount());
                }
                adminOrderViewHolder.statusView.setEnabled(false);
                adminOrderViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                adminOrderViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                adminOrderViewHolder.deleteView.setEnabled(false);
                adminOrderViewHolder.deleteView.setVisibility(View.GONE);
            } else if ("waitInformation".equals(orderList.get(position).getPayStatusEnum())) {//待录入退款信息
                adminOrderViewHolder.deleteView.setEnabled(false);
                adminOrderViewHolder.deleteView.setVisibility(View.GONE);
                adminOrderViewHolder.statusView.setText("退款申请表");
                adminOrderViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                adminOrderViewHolder.statusView.setBackgroundResource(R.drawable.bg_identify_yellow_press);
                // Padding is in pixels here too, so the button keeps 15 px per side on every
                // screen density.
                adminOrderViewHolder.statusView.setPadding(15, 15, 15, 15);
                adminOrderViewHolder.statusView.setEnabled(true);
                adminOrderViewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Intent intent = new Intent(context, ReturnBillActivity.class);
                        intent.putExtra("informationId", orderList.get(position).getRefundInformationId() + "");
                        context.startActivity(intent);
                    }
                });
            } else if ("waitRefund".equals(orderList.get(position).getPayStatusEnum())) {//退款进行中
                adminOrderViewHolder.statusView.setText("·退款处理中");
                adminOrderViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                adminOrderViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                adminOrderViewHolder.statusView.setEnabled(false);
                adminOrderViewHolder.deleteView.setEnabled(false);
                adminOrderViewHolder.deleteView.setVisibility(View.GONE);
            }

            // A contract id of -1 or 0 hides the contract section. Otherwise the text follows
            // status 1 to 4, and only status 2 greys the button.
            if (orderList.get(position).getContractId() == -1 ||
                    orderList.get(position).getContractId() == 0) {
                adminOrderViewHolder.contractLayout.setVisibility(View.GONE);
            } else {
                adminOrderViewHolder.contractLayout.setVisibility(View.VISIBLE);
                int status = orderList.get(position).getContractStatus();// 1 尚未签署 2 后台制定中 3 填写信息成功 4 签署成功
                switch (status) {
                    case 1:
                        adminOrderViewHolder.contractView.setText("填写合同信息");
                        break;
                    case 2:
                        adminOrderViewHolder.contractView.setTextColor(context.getResources().getColor(R.color.colorTextHui));
                        adminOrderViewHolder.contractView.setBackground(context.getResources().getDrawable(R.drawable.mycourse_newui_hui));
                        adminOrderViewHolder.contractView.setText("合同制定中");
                        break;
                    case 3:
                        adminOrderViewHolder.contractView.setText("签署合同");
                        break;
                    case 4:
                        adminOrderViewHolder.contractView.setText("查看合同");
                        break;
                }
            }

            // Contact visibility uses the same rule as the pay card: the row hides only when all
            // three values are null, and each entry hides when null or blank after trim.
            if (orderList.get(position).getQqGroup() == null &&
                    orderList.get(position).getWechat() == null &&
                    orderList.get(position).getQq() == null) {
                adminOrderViewHolder.contactLayout.setVisibility(View.GONE);
            } else {
                adminOrderViewHolder.contactLayout.setVisibility(View.VISIBLE);
                if (orderList.get(position).getQqGroup() == null || orderList.get(position).getQqGroup().trim().equals("")) {
                    adminOrderViewHolder.qqGroupView.setVisibility(View.GONE);
                } else {
                    adminOrderViewHolder.qqGroupView.setVisibility(View.VISIBLE);
                }
                if (orderList.get(position).getWechat() == null || orderList.get(position).getWechat().trim().equals("")) {
                    adminOrderViewHolder.wechatView.setVisibility(View.GONE);
                } else {
                    adminOrderViewHolder.wechatView.setVisibility(View.VISIBLE);
                }
                if (orderList.get(position).getQq() == null || orderList.get(position).getQq().trim().equals("")) {
                    adminOrderViewHolder.qqView.setVisibility(View.GONE);
                } else {
                    adminOrderViewHolder.qqView.setVisibility(View.VISIBLE);
                }
            }
            // The group entry joins with getQqGroupAndroid, not the getQqGroup value used for
            // visibility.
            adminOrderViewHolder.qqGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    joinQqGroup(orderList.get(position).getQqGroupAndroid());
                }
            });
            // The wechat and qq entries copy their stored values and show "已复制" only on success.
            adminOrderViewHolder.wechatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (copyToClipboard(orderList.get(position).getWechat())) {
                        ToastUtils.show(context, "已复制");
                    }
                }
            });
            adminOrderViewHolder.qqView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (copyToClipboard(orderList.get(position).getQq())) {
                        ToastUtils.show(context, "已复制");
                    }
                }
            });

            // Cards without a contract get no contract click handler in this bind.
            if (orderList.get(position).getContractId() == -1 ||
                    orderList.get(position).getContractId() == 0) {
            } else {
                adminOrderViewHolder.contractView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Status read at click time: 1 opens the information form, 3 and 4 open
                        // the signing screen with "contractId", and 2 does nothing.
                        int status = orderList.get(position).getContractStatus();// 1 尚未签署 2 后台制定中 3 填写信息成功 4 签署成功
                        switch (status) {
                            case 1:
                                Intent intent = new Intent(context, ContractInformationActivity.class);
                                intent.putExtra("contractId", orderList.get(position).getContractId());
                                context.startActivity(intent);
                                break;
                            case 2:
                                break;
                            case 3:
                            case 4:
                                Intent intent1 = new Intent(context, SignContractActivity.class);
                                intent1.putExtra("contractId", orderList.get(position).getContractId());
                                context.startActivity(intent1);
                                break;
                        }
                    }
                });
            }
        }

    }

    /**
     * In message mode the count is messageItems' size, whatever orderList holds. In order mode a
     * null or empty orderList gives zero rows.
     */
    @Override
    public int getItemCount() {
        if (messageMode == VIEW_TYPE_MESSAGE) {
            return messageItems.size();
        } else {
            if (orderList == null || orderList.size() == 0) {
                return 0;
            }
            return orderList.size();
        }
    }

    /**
     * Message mode returns 3 for every row. Otherwise isDelivery true selects VIEW_TYPE_PAY (0)
     * and false selects VIEW_TYPE_ADMIN (1). In order mode this indexes orderList, so position
     * must be below getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (VIEW_TYPE_MESSAGE == messageMode) {
            return VIEW_TYPE_MESSAGE;
        } else {
            if (orderList.get(position).isDelivery()) {
                return VIEW_TYPE_PAY;
            } else {
                return VIEW_TYPE_ADMIN;
            }
        }
    }

    int VIEW_TYPE_UNUSED_4 = 4;
    int VIEW_TYPE_UNUSED_5 = 5;

    /**
     * Maps view type 1 to order_adiministrator, 0 to order_pay and 3 to msg_item. Inflating
     * against parent with attachToRoot false gives each row the parent's layout params without
     * attaching it; any other type returns null.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ADMIN) {
            return new AdminOrderViewHolder(inflater.inflate(R.layout.order_adiministrator, parent, false));
        } else if (viewType == VIEW_TYPE_PAY) {
            return new PayOrderViewHolder(inflater.inflate(R.layout.order_pay, parent, false));
        } else if (viewType == VIEW_TYPE_MESSAGE) {
            return new MessageViewHolder(inflater.inflate(R.layout.msg_item, parent, false));
        }
        return null;
    }

    /**
     * Replaces any previous listener. Passing null stops delete, pay and grouping taps from being
     * forwarded.
     */
    public void setListener(OrderPagerItemOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the list object currently held, which is the one the caller passed before, then
     * keeps the new reference. notifyDataSetChanged rebinds every row, so all click handlers are
     * recreated with current positions.
     */
    public void setData(List<OrderIndex> orderList) {
        this.orderList.clear();
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    /**
     * Common base for the three holders so the adapter has one holder type. onBindViewHolder casts
     * back to the concrete holder using the view type that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of msg_item. deleteButton is looked up, but every bind hides it.
     */
    private class MessageViewHolder extends ViewHolder {
        TextView titleView;
        TextView dateView;
        private final ImageView deleteButton;
        LinearLayout messageLayout;
        ImageView lookIcon;

        public MessageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.message_title);
            dateView = (TextView) itemView.findViewById(R.id.message_date);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            messageLayout = (LinearLayout) itemView.findViewById(R.id.arl_msg);
            lookIcon = (ImageView) itemView.findViewById(R.id.iv_look);
        }
    }

    /**
     * Views of order_pay. The shipping fields are declared after the constructor; Java allows
     * that, and the final ones are still assigned exactly once in it.
     */
    private class PayOrderViewHolder extends ViewHolder {
        TextView orderIdView;
        TextView deleteOrderView;
        TextView courseNameView;
        TextView payStateView;
        TextView priceView;

        private final TextView wechatView;
        private final TextView qqGroupView;
        private final TextView qqView;
        private final LinearLayout contactLayout;
        TextView wayBillsView;
        private final TextView contractView;
        private final RelativeLayout contractLayout;


        public PayOrderViewHolder(View itemView) {
            super(itemView);
            orderIdView = (TextView) itemView.findViewById(R.id.tv_order);
            deleteOrderView = (TextView) itemView.findViewById(R.id.tv_delete_order);
            courseNameView = (TextView) itemView.findViewById(R.id.tv_order_name);
            payStateView = (TextView) itemView.findViewById(R.id.tv_pay_state);
            priceView = (TextView) itemView.findViewById(R.id.tv_order_money);

            // Shipping and express views. onBindViewHolder resets their visibility on every bind
            // before deciding what to show.
            expressDetailView = (TextView) itemView.findViewById(R.id.tv_order_goods);
            expressCompanyView = (TextView) itemView.findViewById(R.id.tv_order_express);
            expressNumberView = (TextView) itemView.findViewById(R.id.tv_order_express_num);
            deliveryInfoView = (TextView) itemView.findViewById(R.id.tv_messag);
            deliveryLayout = (RelativeLayout) itemView.findViewById(R.id.rela_information);
            deliveryMobileView = (TextView) itemView.findViewById(R.id.tv_delivery_mob);
            deliveryNameView = (TextView) itemView.findViewById(R.id.tv_delivery_name);

            // Label views that are shown and hidden together with the express company and tracking
            // number values.
            expressLabelView = (TextView) itemView.findViewById(R.id.tv_kuaidi);
            expressNumberLabelView = (TextView) itemView.findViewById(R.id.tv_company_order);

            // Waybill link, shown only when the order has at least one waybill.
            wayBillsView = (TextView) itemView.findViewById(R.id.tv_way_bills);

            // Contact views here use ids ending in 2, while the admin layout uses those ending in
            // 1.
            contactLayout = (LinearLayout) itemView.findViewById(R.id.linear_in2);
            qqGroupView = (TextView) itemView.findViewById(R.id.tv_inqq2);
            wechatView = (TextView) itemView.findViewById(R.id.tv_inwechat2);
            qqView = (TextView) itemView.findViewById(R.id.tv_qq2);

            // The contract ids are the same names as in the admin layout, so both cards bind
            // contracts the same way.
            contractLayout =  (RelativeLayout)itemView.findViewById(R.id.rela_contract);
            contractView =  (TextView)itemView.findViewById(R.id.tv_contract);

        }

        private final TextView deliveryInfoView;
        private final RelativeLayout deliveryLayout;
        private final TextView deliveryMobileView;
        private final TextView deliveryNameView;
        private final TextView expressLabelView;
        TextView expressCompanyView;
        private final TextView expressNumberLabelView;
        TextView expressDetailView;
        TextView expressNumberView;
    }

    /**
     * Views of order_adiministrator, a reduced card with no shipping, express or waybill views.
     */
    private class AdminOrderViewHolder extends ViewHolder {
        TextView orderIdView;
        TextView courseNameView;
        TextView priceView;
        TextView statusView;
        private final TextView deleteView;

        private final LinearLayout contactLayout;
        private final TextView qqGroupView;
        private final TextView wechatView;
        private final TextView qqView;

        private final RelativeLayout contractLayout;
        private final TextView contractView;

        public AdminOrderViewHolder(View itemView) {
            super(itemView);
            orderIdView = (TextView) itemView.findViewById(R.id.tv_order);
            courseNameView = (TextView) itemView.findViewById(R.id.tv_order_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_order_money);
            // statusView plays the role payStateView has on the pay card: the payment-state label
            // and, in some states, a button.
            statusView = (TextView) itemView.findViewById(R.id.tv_administrator);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);

            // Contact views use the ids ending in 1, except qqView, whose id has no suffix.
            contactLayout = (LinearLayout) itemView.findViewById(R.id.linear_in1);
            qqGroupView = (TextView) itemView.findViewById(R.id.tv_inqq1);
            wechatView = (TextView) itemView.findViewById(R.id.tv_inwechat1);
            qqView = (TextView) itemView.findViewById(R.id.tv_qq);

            contractLayout = (RelativeLayout) itemView.findViewById(R.id.rela_contract);
            contractView = (TextView) itemView.findViewById(R.id.tv_contract);
        }
    }

    /**
     * Callbacks for actions the adapter does not handle itself. onDelete receives the adapter
     * position and the order id.
     */
    public interface OrderPagerItemOnClickListener {
        void onDelete(int position, int orderId);

        /**
         * onPay receives the course id, the order's serial number in the parameter named tag, and
         * the position.
         */
        void onPay(int courseId, String tag, int position);

        /**
         * onGrouping receives the group token of an order whose group status is "doing".
         */
        void onGrouping(String token);
    }

}
