/*
 * Lets the user choose wrong questions grouped by knowledge point and export them as a PDF. The
 * knowledge tree arrives as a JSON string in the "wrong" intent extra; loadData parses it,
 * flattens it to three levels and hands it to an ExportWrongTreeAdapter that drives the list view.
 * The lin_checkall button exports the ids the adapter reports as selected, and lin_export exports
 * the ids of every top-level node. Both go through exportPdf, which posts the ids to
 * EXPORT_WRONG_PDF and, on success, opens PDFActivity with the message returned by the server.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.study.KnowledgeTree;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.adapter.ExportWrongTreeAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.ArrayList;
import java.util.List;

public class ExportTopicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Top-level nodes parsed from the "wrong" extra; null until loadData runs with a non-null
     * extra, which the lin_export branch checks.
     */
    private List<KnowledgeTree> topics;
    /**
     * Scratch buffer for the lin_export branch; it is reset to "" after each export so repeated
     * taps do not add up ids.
     */
    private String selectedIds = "";
    private List<KnowledgeTree> flatTopics;
    private ImageButton backButton;
    private TextView titleText;
    private ImageView titleIcon;
    private ImageView messageIcon;
    private ListView topicListView;
    private ExportWrongTreeAdapter topicAdapter;
    private LinearLayout checkAllLayout;
    private LinearLayout exportLayout;
    private String wrongIds;
    private Context context = this;

    /**
     * Posts ids, a bracketed comma-separated string such as "[5,9]", as the request body; a null
     * response or a false success flag does nothing.
     */
    private void exportPdf(final String ids){

        BaseNetRequest pdfRequest = new BaseNetRequest("post") {

            @Override
            public String getUrl() {
                return ApiUrls.EXPORT_WRONG_PDF;
            }

            @Override
            protected void handleResponse(String result) {
                if(result == null) return;
                JSONObject object = JSON.parseObject(result);
                if(object.getBoolean("success")){
                    String message = object.getString("message");
                    Intent intent = new Intent(ExportTopicActivity.this, PDFActivity.class);
                    // The server's "message" value is passed as the PDF location under "Uri", with
                    // a fixed file name and the type "error".
                    intent.putExtra("Uri", message);
                    intent.putExtra("Name", "分享的错题PDF.pdf");
                    intent.putExtra("type", "error");
                    ExportTopicActivity.this.startActivity(intent);
                }
            }

            @Override
            protected String getRequestBody() {
                return ids;
            }
        };
        pdfRequest.setContext(this);
    }

    private void initViews(){
        backButton = (ImageButton) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleIcon = (ImageView) findViewById(R.id.iv_title_icon);
        titleText = (TextView) findViewById(R.id.tv_title_text);
        messageIcon = (ImageView) findViewById(R.id.iv_msg);
        topicListView = (ListView) findViewById(R.id.listview);
        checkAllLayout = (LinearLayout) findViewById(R.id.lin_checkall);
        checkAllLayout.setOnClickListener(this);
        exportLayout = (LinearLayout) findViewById(R.id.lin_export);
        exportLayout.setOnClickListener(this);
    }

    //将树形结构转换列表问题
    private List<KnowledgeTree> flattenTree(List<KnowledgeTree> topics) {
        // Builds the list in pre-order over three levels: each root, then each child followed by
        // that child's own children. Example: root A with children B (which has child C) and D
        // gives [A, B, C, D]. Nodes below the third level are left out, and every node's
        // getChildren() must be non-null because its size is read.
        flatTopics = new ArrayList<>();
        for (int i = 0; i < topics.size(); i++) {
            flatTopics.add(topics.get(i));
            if (topics.get(i).getChildren().size() > 0) {
                for (int j = 0; j < topics.get(i).getChildren().size(); j++) {
                    flatTopics.add((KnowledgeTree) topics.get(i).getChildren().get(j));
                    if (((KnowledgeTree) topics.get(i).getChildren().get(j)).getChildren().size() > 0) {
                        for (int k = 0; k < ((KnowledgeTree) topics.get(i).getChildren().get(j)).getChildren().size(); k++) {
                            flatTopics.add((KnowledgeTree) ((KnowledgeTree) topics.get(i).getChildren().get(j)).getChildren().get(k));
                        }
                    }
                }
            }
        }
        return flatTopics;
    }


    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(context)){
            //非平板设备固定为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_export_topic);
        initViews();
        // When the extra is absent, wrongIds stays null and loadData returns before building the
        // list.
        wrongIds = getIntent().getStringExtra("wrong");
        backButton.setVisibility(View.VISIBLE);
        titleIcon.setVisibility(View.GONE);
        titleText.setText("导出错题");
        messageIcon.setVisibility(View.GONE);
    }


    @Override
    protected void loadData() {
        if(wrongIds == null) return;
        topics = JSON.parseArray(wrongIds, KnowledgeTree.class);
        try {
            // If the adapter constructor throws, topicAdapter stays null, the list gets no
            // adapter, and the null check in onClick keeps lin_checkall from acting.
            topicAdapter = new ExportWrongTreeAdapter<>(topicListView, ExportTopicActivity.this, flattenTree(topics), 0);
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
        topicListView.setAdapter(topicAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.lin_checkall:
                if(topicAdapter == null) break;
                // Spaces are stripped from the adapter's selection text; a result exactly 2
                // characters long is treated as nothing selected, so it shows a toast instead of
                // exporting.
                String checkedIds = topicAdapter.getSelectedText().replaceAll(" ","");
                if(checkedIds.length() == 2){
                    ToastUtils.show(context,"您还未选中题目~");
                }else{
                    exportPdf(checkedIds);
                }
                break;
            case R.id.lin_export:
                if(topics == null) break;
                // Only top-level knowledge ids are collected, not child ids.
                for(int i=0;i<topics.size();i++) {
                    selectedIds = selectedIds + topics.get(i).getKnowledgeId() + " ";
                }
                // Example: ids 5 and 9 give "5 9 ", which is trimmed to "5 9" and becomes "[5,9]";
                // an empty list gives "[]".
                String name = "["+selectedIds.trim().replaceAll(" ",",")+"]";
                exportPdf(name);
                selectedIds = "";
                break;
        }
    }
    @Override
    protected void parseArguments(Bundle bundle) {

    }
}
