/*
 * Lets the user pick one study target from a server-supplied list and save it. getAllTargetdata
 * parses the response into targets and posts a delayed message, and handler then builds a
 * three-column grid whose item clicks keep a single checked entry and record its index in
 * priovice. Tapping the save text calls onClick, which hands that index to saveSetTarget. A
 * successful save stores a flag in SharedPreferences, opens MainActivity and removes this screen
 * from ActivityStack. targets and priovice are shared by the handler, the click listener and the
 * save path, so the list must arrive before any selection can exist.
 */
package com.example.zonghenggongkao.View.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.StudyTarget;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityJumper;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.adapter.MyProvinceAdapter;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//设置目标
public class SetTargetActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backto_my_refresh;
    private TextView backto_mypage;
    private TextView quit_my;
    private TextView tv_set_target;
    private RecyclerView rv_target;
    private MyProvinceAdapter adapter;
    protected Context context;
    private SharedPreferences preferences;
    /**
     * Used as the preference key under which a successful save writes the value "target".
     */
    private String KEY_LOGIN = "isLogin";
    //目标的数据
    private List<StudyTarget> targets;
    private XHLoadingView lv_loading;

    /**
     * Index into targets of the chosen item, or -1 while nothing is chosen; tapping the third grid
     * cell sets it to 2.
     */
    private int priovice =(-1) ;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Log.e("TAG", "province"+targets.size());

            // Clears any checked flag carried in the parsed data so the grid starts with no
            // highlighted item, matching priovice being -1.
            for (int i = 0; i <targets.size() ; i++) {
                targets.get(i).setChceked(false);
            }

            // A fresh adapter is built around the same targets list, so later setChceked calls on
            // its elements show up on the next notifyDataSetChanged.
            adapter = new MyProvinceAdapter((List<StudyTarget>) targets, context);
            adapter.setOnItemClickListener(new MyProvinceAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {


                    // Single-choice selection: every item is unchecked before the tapped one is
                    // checked, so at most one cell is highlighted.
                    for (int i = 0; i <targets.size() ; i++) {
                        targets.get(i).setChceked(false);
                    }
                    targets.get(position).setChceked(true);
                    adapter.notifyDataSetChanged();

                    Log.e("TAG", "provinceprovince" + targets.get(position).getName());

                    adapter.notifyDataSetChanged();
                    // The saved index is what onClick later passes to saveSetTarget; it stays
                    // valid only while targets is not replaced.
                    priovice = position;
                }
            });
            rv_target.setAdapter(adapter);
        }
    };

    private void initView() {

        backto_my_refresh = (ImageButton) findViewById(R.id.back_my);
        backto_mypage = (TextView) findViewById(R.id.title_my);
        quit_my = (TextView) findViewById(R.id.tv_save_my);
        tv_set_target = (TextView) findViewById(R.id.tv_set_target);
        lv_loading = (XHLoadingView) findViewById(R.id.lv_loading);
        rv_target = (RecyclerView) findViewById(R.id.rv_target);

        backto_my_refresh.setVisibility(View.GONE);
        backto_mypage.setText("请选择学习目标");
        quit_my.setVisibility(View.GONE);
        // Configures the loading view's empty, error, no-network and loading texts and icons; the
        // retry listener does nothing when triggered.
        lv_loading.withEmptyText("暂时没有数据")
                .withEmptyIcon(R.drawable.sxicon)
                .withEmptyButtonEnabled(false)
                .withErrorIcon(R.drawable.sxicon)
                .withErrorText("暂时没有数据")
                .withErrorButtonText("重新加载")
                .withNoNetText("你挡着信号啦o(￣ヘ￣o)☞ᗒᗒ 你走")
                .withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试")
                .withLoadingIcon(R.drawable.loading_animation)
                .withLoadingText("加载中...")
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {

                    }
                })
                .build();
        // Three columns, so for example seven targets fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
         rv_target.setLayoutManager(layoutManager);
    }

    //获取目标的数据
    private void getAllTargetdata() {
        // GET request with no body; its response handler replaces the whole targets list.
        new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.STUDY_TARGET_LIST;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String content) {
                Log.e("TAG", "contentcontentcontentProvice" + content);

                //解析数据
                targets = JSON.parseArray(content, StudyTarget.class);

                //延迟交给handler刷新列表
                Message message = handler.obtainMessage();
                message.what = 0;
                // The list is refreshed through handler 200 ms later instead of directly here, so
                // the adapter is built in handleMessage.
                handler.sendMessageDelayed(message, 200);
            }
        }.setContext(SetTargetActivity.this);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {

        context = SetTargetActivity.this;
        // Phones are locked to portrait, and tablets keep whatever orientation the system chooses.
        if (!DeviceUtils.isTablet(this)) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_set_target);
        // Registering in ActivityStack is what lets saveSetTarget later close this screen with
        // remove.
        ActivityStack.getInstance().push(this);
        initView();
        //获取目标的数据
        getAllTargetdata();
        //点击事件
        tv_set_target.setOnClickListener(this);


    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Only tv_set_target is given this listener, so any click here means "save the current
     * choice".
     */
    @Override
    public void onClick(View v) {

        //获取到点击的item
        if (priovice != -1) {
            //保存点击的item
            saveSetTarget(priovice);
            // This screen closes only after the server confirms the save.

        } else {
            Toast.makeText(SetTargetActivity.this, "您还没有设置您的学习目标", Toast.LENGTH_SHORT).show();
        }


    }

    //保存点击的item
    private void saveSetTarget(int priovice) {
        StudyTarget target = new StudyTarget();
        Log.e("TAG", "txididididi" + priovice);
//异常
        if (priovice == -1) {
            return;
        }

        // The id of the chosen target is read from targets by index; forwardNum is the copy the
        // request's params use.
        target.setStudyTargetId(targets.get(priovice).getStudyTargetId());
        final String forwardNum=targets.get(priovice).getStudyTargetId();
        //获取网络请求保存目标
        new BaseHttpRequest(){
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> map = new HashMap<>();
                // Sent as the only form field; appending "" turns a null id into the text "null"
                // instead of failing.
                map.put("studyTargetId",forwardNum+"");
                return map;
            }

            @Override
            protected Context getContext() {
                return SetTargetActivity.this.getActivity();
            }

            @Override
            protected void onResult(String jsonResult) {
                if (jsonResult == null) {
                    return;
                }
                //点了确定后，存储一下状态是老用户了
                preferences = MyApplication.getInstance().getSharedPreferences("target", Context.MODE_PRIVATE);
                // Only a non-null server reply reaches this point, so the flag is written just
                // after the request has returned something.
                preferences.edit().putString(KEY_LOGIN, "target").commit();
                Toast.makeText(SetTargetActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                //存了后跳转到首页
                Bundle bundle = new Bundle();
                // MainActivity receives login = "old" in its extras.
                bundle.putString("login", "old");
                ActivityJumper.with(SetTargetActivity.this.getActivity(), MainActivity.class)
                        .putExtras(bundle).start();
                // Removal goes through ActivityStack instead of finish(), matching the push done
                // in initUi.
                ActivityStack.getInstance().remove(SetTargetActivity.this);
            }
            @Override
            public String getUrl() {
                return ApiUrls.SET_STUDY_TARGET;
            }
        };
    }


}
