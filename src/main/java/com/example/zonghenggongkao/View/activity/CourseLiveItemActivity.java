/*
 * Shows the task details of a live lesson in up to four lists: after-class, before-class,
 * courseware and material items. initUi reads courseId from the intent and registers the activity
 * with ActivityStack. loadData fetches the LESSON_TASK entry for that id and parses it into
 * lessonTask. showLessonTasks then reveals each list and its heading only when that category has
 * items. Finally each list is given a fixed height equal to its full content, so every row shows
 * inside a scrolling parent.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.bean.LessonTask;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.utilView.MyListView;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.adapter.LessonTaskAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.List;

/**
 * 直播任务详情
 */
public class CourseLiveItemActivity extends BaseActivity {

    /**
     * Set in initUi from getActivity(); used for the adapters and as the request's context.
     */
    private Context context;
    private TextView title;
    private ImageButton backImage;

    private String courseId;

    private MyListView list1, list2, list3, list4;
    private TextView tv1, tv2, tv3, tv4;

    /**
     * Null until the LESSON_TASK response is parsed; showLessonTasks runs only after that.
     */
    private LessonTask lessonTask;

    private void initViews() {
        backImage = (ImageButton) findViewById(R.id.ib_back);
        title = (TextView) findViewById(R.id.tv_title);

        list1 = (MyListView) findViewById(R.id.list_task1);
        list2 = (MyListView) findViewById(R.id.list_task2);
        list3 = (MyListView) findViewById(R.id.list_task3);
        list4 = (MyListView) findViewById(R.id.list_task4);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
    }


    /**
     * Pairs each category with a list and a heading: afterClass with list1 and tv1, beforeClass
     * with list2 and tv2, courseWare with list3 and tv3, material with list4 and tv4. A null or
     * empty category leaves its pair as the layout set it, and its list gets no adapter.
     */
    private void showLessonTasks() {
        boolean flag;
        flag = (lessonTask.getAfterClass() != null) && (lessonTask.getAfterClass().size() != 0);
        if (flag) {
            List<LessonTask.Item> list = lessonTask.getAfterClass();
            list1.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.VISIBLE);
            LessonTaskAdapter adapter = new LessonTaskAdapter(context, list);
            list1.setAdapter(adapter);
        }

        flag = (lessonTask.getBeforeClass() != null) && (lessonTask.getBeforeClass().size() != 0);
        if (flag) {
            List<LessonTask.Item> list = lessonTask.getBeforeClass();
            list2.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            LessonTaskAdapter adapter = new LessonTaskAdapter(context, list);
            list2.setAdapter(adapter);
        }

        flag = (lessonTask.getCourseWare() != null) && (lessonTask.getCourseWare().size() != 0);
        if (flag) {
            List<LessonTask.Item> list = lessonTask.getCourseWare();
            list3.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
            LessonTaskAdapter adapter = new LessonTaskAdapter(context, list);
            list3.setAdapter(adapter);
        }

        flag = (lessonTask.getMaterial() != null) && (lessonTask.getMaterial().size() != 0);
        if (flag) {
            List<LessonTask.Item> list = lessonTask.getMaterial();
            list4.setVisibility(View.VISIBLE);
            tv4.setVisibility(View.VISIBLE);
            LessonTaskAdapter adapter = new LessonTaskAdapter(context, list);
            list4.setAdapter(adapter);
        }

        //解决ScrollView嵌套ListView只显示一行
        setListViewHeight(list1);
        setListViewHeight(list2);
        setListViewHeight(list3);
        setListViewHeight(list4);
    }

    @Override
    protected void parseArguments(Bundle extras) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(this)) {
            // 在手机上
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_course_detail_item);
        initViews();
        //从上一个界面获取
        courseId = getIntent().getStringExtra("courseId");

        // Registers this activity with ActivityStack. The back button removes it through the same
        // stack rather than by calling finish() directly.
        ActivityStack.getInstance().push(this);
        context = getActivity();
        title.setText("任务详情");
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().removeByClass(CourseLiveItemActivity.class);
            }
        });
    }

    @Override
    protected void loadData() {
        // Issues a GET to LESSON_TASK with courseId appended and no body; the context is attached
        // by the chained setContext call.
        new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.LESSON_TASK + courseId;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String response) {
                // A null response leaves the screen unchanged and lessonTask null.
                if (response == null) return;
                lessonTask = JSON.parseObject(response, LessonTask.class);
                showLessonTasks();
            }
        }.setContext(context);
    }

    //解决ScrollView嵌套ListView只显示一行
    public void setListViewHeight(ListView listView) {
        // The cast assumes a LessonTaskAdapter, which is the only adapter showLessonTasks
        // installs.
        LessonTaskAdapter listAdapter = (LessonTaskAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Each row is built fresh and measured with unspecified constraints (measure(0, 0)),
            // and the heights are summed.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. Three rows of 100 pixels with a 2-pixel
        // divider give 300 + 2 × 2 = 304 pixels, so the list shows every row without scrolling
        // itself.
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
