/*
 * Lets the user pick a delivery address for a card and submit it. initUi reads the card id, the
 * current address id and a display string from the intent, and loadData shows that string if it is
 * non-empty. Tapping the choose view starts AddGoodsActivity for a result, and a returned address
 * replaces both addressId and the label. Save then builds a request posting cardId and addressId;
 * its handler shows the server message as a toast and finishes the screen on success.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.AddGoodsActivity;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;

import java.util.HashMap;
import java.util.Map;

public class CardAddressActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton backButton;
    private TextView detailText;
    private TextView chooseAddressView;
    private TextView addressText;
    private TextView saveButton;

    /**
     * Both ids default to 0 when the intent lacks them, and 0 is what gets posted unless an
     * address is picked.
     */
    private int cardId;
    private int addressId;
    private String address;

    /**
     * The field initializer runs during construction, so this holds the activity instance used for
     * toasts, the request and the picker intent.
     */
    private Context context = this;

    private void bindViews() {
        backButton = ((ImageButton) findViewById(R.id.iv_back));
        backButton.setOnClickListener(this);
        detailText = ((TextView) findViewById(R.id.tv_detail));
        chooseAddressView = (TextView) findViewById(R.id.tv_choice_address);
        chooseAddressView.setOnClickListener(this);
        addressText = ((TextView) findViewById(R.id.tv_address));
        saveButton = (TextView) findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);

    }



    /**
     * The anonymous request sends both ids as string parameters; cardId 5 and addressId 9 become
     * "5" and "9".
     */
    private void submitAddress() {

        BaseHttpRequest baseHttpRequest = new BaseHttpRequest() {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> maps = new HashMap<>();
                maps.put("cardId", cardId + "");
                maps.put("addressId", addressId + "");
                return maps;
            }

            @Override
            protected Context getContext() {
                return context;
            }

            @Override
            protected void onResult(String result) {

                // A null result ends handling with no toast and no change.
                if (result == null) {
                    return;
                }

                Common common = JSON.parseObject(result, Common.class);
                ToastUtils.showToast(context, common.getMessage());

                // On failure the screen stays open, so the user can pick another address and try
                // again.
                if (common.isSuccess()) {
                    finish();
                }


            }

            @Override
            public String getUrl() {
                return ApiUrls.CARD_ADDRESS_URL;
            }


        };

    }





    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_address);
        bindViews();
        // The keys read here are "CardId", "addressId" and "Address", with these exact capitals; a
        // sender using other keys leaves the ids at 0 and the address null.
        cardId = getIntent().getIntExtra("CardId", 0);
        addressId = getIntent().getIntExtra("addressId", 0);
        address = getIntent().getStringExtra("Address");
    }


    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
        if (address != null && !address.equals("")) {
            addressText.setText(address);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 200 counts as a picked address, and any other code keeps the previous
        // choice. The label is built as "name,phone,detail".
        if (resultCode == 200) {
            addressId = data.getIntExtra("addressId", 0);
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            String detail = data.getStringExtra("detail");
            addressText.setText(name + "," + phone + "," + detail);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_choice_address:
                // The "backAct" flag goes to the picker with request code 100; onActivityResult
                // reads only the result code, not the request code.
                Intent intent = new Intent(context, AddGoodsActivity.class);
                intent.putExtra("backAct", true);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_save:
                // Saving is refused with a toast while the label is judged empty; otherwise
                // submitAddress builds the request.
                if (addressText.getText().equals("")) {
                    ToastUtils.showToast(context, "您还没有选择地址！");
                } else {
                    submitAddress();
                }
                break;
            default:
                break;
        }
    }
}
