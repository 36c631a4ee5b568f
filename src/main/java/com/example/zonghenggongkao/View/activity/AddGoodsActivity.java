/*
 * Shows the user's saved addresses in a list and lets them add, edit, delete, or pick a default
 * one. The address list is requested from ApiUrls.ADDRESS_LIST on load and on restart, then parsed
 * with fastjson into addressList. A non-empty list reaches the adapter through handler message 0,
 * which also starts a background thread that redraws the list every 100 ms. An empty list shows
 * the loading view in its error state instead. The adapter's click callback routes to delete,
 * edit, or set-default. After a default-address result, message 2 either reloads the list or
 * returns the id and courseName extras as a result. The activity registers itself in ActivityStack
 * and is closed through it.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Address;
import com.example.zonghenggongkao.Bean.removeAddressRequest;
import com.example.zonghenggongkao.Bean.removeAddressRequestItem;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.PunchCard.CardAddressActivity;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.adapter.ListViewAdapter1;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.example.zonghenggongkao.View.net.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddGoodsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private ListView addressListView;
    private TextView addButton;
    private List<Address> addressList;
    private Context context;
    /**
     * True when the caller passed the backAct extra. In that case tapping an address returns it
     * with result code 200 and finishes.
     */
    private boolean fromCardAddress;

    private XHLoadingView loadingView;
    private ListViewAdapter1 adapter;
    /**
     * Background redraw thread started by message 0. It is interrupted before a new one starts and
     * in onDestroy.
     */
    private Thread invalidateThread;

    /**
     * Message 0 shows a newly parsed list, 1 closes this activity, and 2 handles a default-address
     * result.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Each message 0 stops the previous redraw thread and starts a new one that
                    // redraws the list every 100 ms.
                    if (invalidateThread != null) {
                        invalidateThread.interrupt();
                    }
                    invalidateThread = new Thread(new InvalidateLoopTask());
                    invalidateThread.start();
                    // The handler uses the looper of the thread that created it, the main thread
                    // for an activity, so the adapter is updated there rather than in the network
                    // callback.
                    adapter.setAddresses(addressList);
                    break;
                case 1:
                    finishAllActivities();
                    break;

                case 2:
                    Intent intent=getIntent();
                    String id=intent.getStringExtra("id");
                    String courseName=intent.getStringExtra("courseName");
                    // Without both extras the screen just refreshes its list. With both, it
                    // returns them under result code 1000 and removes itself through
                    // ActivityStack.
                    if(id == null || courseName == null){
                        loadAddresses();
                    }else{
                        Intent intent1=new Intent();
                        intent1.putExtra("id",""+id);
                        intent1.putExtra("courseName",""+courseName);
                        setResult(1000,intent1);
                        ActivityStack.getInstance().removeByClass(AddGoodsActivity.class);
                    }
                    break;
            }
        }
    };



    @Override
    protected void initUi(Bundle savedInstanceState) {
        if(!DeviceUtils.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_add_goods);
        bindViews();
        context = this;
        ActivityStack.getInstance().push(this);

        Intent getIntent = getIntent();
        // backAct defaults to false when the extra is absent.
        boolean backPreAct = getIntent.getBooleanExtra("backAct", false);
        fromCardAddress = backPreAct;

        adapter = new ListViewAdapter1(this);
        adapter.setOnGoodsClickListener(new ListViewAdapter1.OnGoodsClickListener() {
            @Override
            public void onItemClick(View view, int addressId) {
                // The clicked view's id selects the action. The row container and the select
                // control both set the default.
                switch (view.getId()){
                    case R.id.goods_deleted:
                        deleteAddress(addressId);
                        break;
                    case R.id.goods_change:
                        editAddress(addressId);
                        break;
                    case R.id.rela_address:
                    case R.id.select_set:
                        setDefaultAddress(addressId);
                        break;
                }
            }

            @Override
            public void onLinearItem(int addressId,String name,String phone,String detailAddress) {
                // No return follows finish(), so the id/courseName check below still runs. With
                // both extras present, this address is also set as the default.
                if (fromCardAddress){
                    Intent intent1 = new Intent(context,CardAddressActivity.class);

                    intent1.putExtra("addressId",addressId);
                    intent1.putExtra("name",name);
                    intent1.putExtra("phone",phone);
                    intent1.putExtra("detail",detailAddress);
                    setResult(200,intent1);
                    finish();
                }
                Intent intent=getIntent();
                String id=intent.getStringExtra("id");
                String courseName=intent.getStringExtra("courseName");
                if(id == null || courseName == null){
                }else{
                    setDefaultAddress(addressId);
                }
            }
        });
        addressListView.setAdapter(adapter);
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void loadData() {
        // Configures the empty, error, no-network and loading looks. The error state, shown here
        // when the list is empty, has a button whose retry opens ChangeGoodsActivity to add an
        // address.
        loadingView.withEmptyText("暂时没有数据").withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false).withErrorIcon(R.drawable.sxicon).withErrorText("去添加地址吧~").withErrorButtonText("去添加地址").withNoNetText("").withNoNetIcon(R.drawable.sxicon).withNoNetButtonText("网弄好了，重试").withLoadingIcon(R.drawable.sxicon).withLoadingText("").withOnRetryListener(new XHLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                Intent intent = new Intent(AddGoodsActivity.this, ChangeGoodsActivity.class);
                intent.putExtra("backAct",fromCardAddress);
                startActivity(intent);
            }
        }).build();

        loadAddresses();

    }
    /**
     * 关闭当前活动
     */
    public void finishAllActivities() {
        ActivityStack.getInstance().removeByClass(AddGoodsActivity.class);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        loadingView = findViewById(R.id.lv_loading);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        addButton = findViewById(R.id.tv_text_add);
        addButton.setOnClickListener(this);
        addressListView = findViewById(R.id.list_adds);
    }
    /**
     * 加载地址
     */
    private void loadAddresses(){
        // The status view is hidden before each request so that it reappears only if the response
        // is empty.
        loadingView.setVisibility(View.GONE);
        BaseNetRequest request = new BaseNetRequest("get") {
            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String responseBody) {
                // parseArray yields the whole list. A size of 0 shows the error state with its
                // add-address button; anything else goes through handler message 0.
                addressList = JSON.parseArray(responseBody,Address.class);
                if (addressList.size()==0){
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_ERROR);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.ADDRESS_LIST;
            }
        };
        request.setContext(this);

    }
    /**
     * 删除地址
     */
    private void deleteAddress(int addressId){
        {
            // Matching entries are removed locally and the adapter refreshed before the server
            // request is built, so the row disappears at once.
            for(int i=0;i <addressList.size();i++){
                if(addressList.get(i).getAddressId() == addressId){
                    addressList.remove(addressList.get(i));
                }
                // Checked on each pass: once the list is empty, the error state replaces the list.
                if (addressList.size()==0){
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_ERROR);
                }else{
                    adapter.notifyDataSetChanged();
                }
            }
            BaseNetRequest request = new BaseNetRequest("delete") {
                @Override
                protected String getRequestBody() {
                    // The body wraps the id in a removeAddressRequest object serialized with
                    // fastjson, and the id is also appended to the URL.
                    removeAddressRequest addressRequest = new removeAddressRequest();
                    removeAddressRequestItem addressRequestItem = new removeAddressRequestItem();
                    addressRequestItem.setId(addressId);
                    addressRequest.setRemoveAddressRequest(addressRequestItem);
                    return JSON.toJSONString(addressRequest);
                }

                @Override
                protected void handleResponse(String responseBody) {
                    Toast.makeText(AddGoodsActivity.this,"地址删除成功",Toast.LENGTH_SHORT).show();
                }

                @Override
                public String getUrl() {
                    return ApiUrls.DELETE_ADDRESS+addressId;
                }
            };
            request.setContext(this);
        }



    }
    /**
     * 编辑地址
     */
    private void editAddress(int addressId){

        // Each address whose id matches opens ChangeGoodsActivity with the Address object, its id,
        // its user id and backAct, under request code 10.
        for (int i=0;i<addressList.size();i++){
            if (addressId==addressList.get(i).getAddressId()){
                Intent intent = new Intent(this,ChangeGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user",addressList.get(i));
                bundle.putInt("id",addressId);
                bundle.putInt("UserId",addressList.get(i).getUserId());
                bundle.putBoolean("backAct",fromCardAddress);
                intent.putExtras(bundle);
                startActivityForResult(intent,10);
            }
        }

    }
    /**
     * 设置默认地址
     */
    private void setDefaultAddress(int addressId){
        PostRequest request = new PostRequest() {
            @Override
            public String getUrl() {
                return ApiUrls.SET_DEFAULT_ADDRESS;
            }

            @Override
            protected Map<String, String> getParams() {
                // The id is sent as a string form parameter, and any result sends handler message
                // 2.
                Map<String,String> map = new HashMap<>();
                map.put("addressId",addressId+"");

                return map;
            }

            @Override
            protected void onResult(String json) {
                    handler.sendEmptyMessage(2);
            }

            @Override
            protected Context getContext() {
                return AddGoodsActivity.this;
            }
        };
    }
    /**
     * 编辑地址返回后重新加载地址
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an edit started with request code 10 that ends with result code 100 reloads the
        // list.
        if (requestCode==10 && resultCode==100){
            loadAddresses();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Closes this screen and any ChangeGoodsActivity still on the stack.
                ActivityStack.getInstance().removeByClass(AddGoodsActivity.class);
                ActivityStack.getInstance().removeByClass(ChangeGoodsActivity.class);
                break;
            case R.id.tv_text_add:
                Intent intent = new Intent(AddGoodsActivity.this, ChangeGoodsActivity.class);
                intent.putExtra("backAct",fromCardAddress);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes both screens before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.getInstance().removeByClass(AddGoodsActivity.class);
            ActivityStack.getInstance().removeByClass(ChangeGoodsActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 子线程每隔100毫秒重绘一次列表
     *
     */
    class InvalidateLoopTask implements Runnable{

        @Override
        public void run() {
            // An interrupt during sleep clears the flag and throws, so the catch sets it again.
            // The loop then posts one last invalidate and exits.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // postInvalidate can be called off the UI thread and schedules the redraw on it.
                addressListView.postInvalidate();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the redraw loop so it does not keep posting to a destroyed view.
        if (invalidateThread != null) {
            invalidateThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
            super.onRestart();
        loadingView.setVisibility(View.GONE);
        // Repeats the address fetch through NetRequest, so the list is reloaded each time the
        // activity returns to the foreground after being stopped.
        new NetRequest("get") {
            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String result) {
                addressList = JSON.parseArray(result,Address.class);
                if (addressList.size()==0){
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_ERROR);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.ADDRESS_LIST;
            }
        }.setContext(this);


    }
}
