/*
 * Searches courses by keyword and lists the matches, with a no-data panel when none match. The
 * search button sends the typed text, throttled by ClickUtils.canClick. Each resume repeats the
 * search with the contenttxt field, which stays an empty string in this class. A touch that
 * KeyboardUtils2 judges to be outside the focused input closes the soft keyboard. Progress events
 * from EventBus update single rows through the adapter.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.AdapterEventBean;
import com.example.zonghenggongkao.Bean.bean.MyCourseList;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.KeyboardUtils2;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.adapter.CourseLiveAdapter;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InspectorCourseActivity extends BaseActivity {
    private ListView listView;
    private CourseLiveAdapter adapter;
    private RelativeLayout noDataRl;
    /**
     * Never reassigned here. loadCourses' parameter of the same name shadows it, so onResume
     * always searches with "".
     */
    private String contenttxt = "";

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press starts the check. v is null when nothing has focus, and KeyboardUtils2
        // decides whether this touch should hide the keyboard. super is still called, so the touch
        // reaches its target either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();      //获得当前是否有焦点
            if (KeyboardUtils2.shouldHideKeyboard(v, ev)) {
                KeyboardUtils2.hideKeyboard(v.getWindowToken(), MyApplication.getContext());   //关闭软键盘
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initUi(Bundle bundle) {
        setContentView(R.layout.activity_inspector_course);
        listView = (ListView) findViewById(R.id.listview);
        final EditText textView = (EditText) findViewById(R.id.edit_search);
        Button button = (Button) findViewById(R.id.btn_search);
        noDataRl = (RelativeLayout) findViewById(R.id.rl_no_data);
        // One adapter instance is made here and reused by every search.
        adapter = new CourseLiveAdapter(InspectorCourseActivity.this, "recent");
        ImageButton backView = (ImageButton) findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.canClick())
                    return;
                loadCourses(textView.getText().toString());
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCourses(contenttxt);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setProgress(AdapterEventBean adapterEventBean) {
        adapter.updateProgress(listView,adapterEventBean.getPosition(), adapterEventBean.getProgress());
    }


    /**
     * The keyword is appended to the search URL as given, with no encoding in this code.
     */
    private void loadCourses(final String contenttxt) {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String respStr) {
                List<MyCourseList.CourseInfoBean> courseInfoBeanList = JSON.parseArray(respStr, MyCourseList.CourseInfoBean.class);
                if (courseInfoBeanList.size() > 0) {
                    noDataRl.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setCourses(courseInfoBeanList);
                    adapter.notifyDataSetChanged();
                    // The adapter is reassigned on every non-empty result, so the list rebinds
                    // from the start.
                    listView.setAdapter(adapter);
                } else {
                    // An empty result hides the list and shows the no-data panel; the adapter
                    // still holds the previous courses.
                    noDataRl.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

            }

            @Override
            public String getUrl() {
                return ApiUrls.COURSE_SEARCH_URL + contenttxt;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(MyApplication.getContext());
    }
}
