/*
 * Shows a knowledge-point tree for one of three kinds of saved items, "wrong", "favorite" or
 * "note", picked by the type string passed to the constructor. loadTree chooses the endpoint from
 * the type and parses the response into KnowledgeTree roots. It then flattens them to at most
 * three levels and builds a TopicTreeAdapter over that flat list, or shows the empty state when
 * there are no roots. The raw response is kept so that the export area, visible only for "wrong",
 * can pass it to ExportTopicActivity. The tree is loaded from initListeners and again on every
 * onResume.
 */
package com.example.zonghenggongkao.View.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.study.KnowledgeTree;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.activity.ExportTopicActivity;
import com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter.TopicTreeAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ContentFragment extends BaseFragment {
    /**
     * Root nodes from the latest response.
     */
    private List<KnowledgeTree> trees;
    /**
     * Rebuilt from scratch on every flatten call.
     */
    private List< KnowledgeTree > flatTree;
    private TopicTreeAdapter adapter;
    private XHLoadingView loadingView;
    private ListView listView;
    private String type;
    private RelativeLayout exportLayout;
    /**
     * Latest response body, unparsed; it stays null until a non-null response arrives, so an
     * earlier export click sends null.
     */
    private String rawJson;

    /**
     * type must not be null, because getUrl calls type.equals on it.
     */
    public ContentFragment(String type) {
        this.type = type;
    }

    @Override
    protected void handleArguments(Bundle arguments) {

    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.error_content_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.lv_error_content);
        exportLayout = (RelativeLayout) view.findViewById(R.id.rela_export);
        loadingView = (XHLoadingView) view.findViewById(R.id.lv_loading);
        loadingView
                .withEmptyText("暂时没有数据")
                .withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false)
                .withErrorIcon(R.drawable.sxicon)
                .withErrorText("暂时没有数据")
                .withErrorButtonText("重新加载").withNoNetText("你挡着信号啦o(\uffe3\u30d8\uffe3o)\u261e\u15d2\u15d2 你走")
                .withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试")
                .withLoadingIcon(R.drawable.sxicon)
                .withLoadingText("加载中...")
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                    }
                })
                .build();


// 点击跳转

        exportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(getActivity(),ExportTopicActivity.class);
                // The tree JSON travels under the extra key "wrong" whatever the tree holds.
                it.putExtra("wrong",rawJson);
                context.startActivity(it);
            }
        });
        return view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        // Only "wrong" shows the export area; any other type leaves it as the layout inflated it.
        if ("wrong".equals(type)) {
            exportLayout.setVisibility(View.VISIBLE);
        }
        if ("favorite".equals(type)) {
            exportLayout.setVisibility(View.GONE);
        }
        if ("note".equals(type)) {
            exportLayout.setVisibility(View.GONE);
        }
        loadTree();
    }

    private void loadTree() {
        BaseNetRequest request=new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                if (type.equals("wrong")) {
                    return ApiUrls.WRONG_KNOWLEDGE_TREE;
                }
                else if (type.equals("favorite")) {
                    return ApiUrls.FAVORITE_KNOWLEDGE_TREE;
                }
                else if (type.equals("note")) {
                    return ApiUrls.NOTE_KNOWLEDGE_TREE;
                }
                // Any other type gives an empty URL.
                return "";
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String content) {
                if(content==null)return;
                // Stored before parsing, so export gets the body even when it holds no roots.
                rawJson=content;
                trees= JSON.parseArray(content,KnowledgeTree.class);
                if (trees.size()==0){
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                   listView.setVisibility(View.GONE);
                    return;
                }
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                try {
                    // A type outside the three cases creates no adapter, and the previous adapter
                    // (or null) is set on the list.
                    switch (type) {
                        case "wrong":
                            adapter = new TopicTreeAdapter<>("wrong", listView, context, flatten(trees), 0);
                            break;
                        case "favorite":
                            adapter = new TopicTreeAdapter<>("favorite", listView, context, flatten(trees), 0);
                            break;
                        case "note":
                            adapter = new TopicTreeAdapter<>("note", listView, context, flatten(trees), 0);
                            break;
                    }
                    listView.setAdapter(adapter);
            } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        };
            request.setContext(getContext());

        }

    /**
     * Walks the tree in pre-order to three levels: root A with children B (which has child D) and
     * C gives [A, B, D, C]. Nodes below the third level are left out, and getChildren must not
     * return null at the first two levels.
     */
    private List<KnowledgeTree> flatten(List<KnowledgeTree> trees){
        flatTree = new ArrayList<>();
        for (int i = 0; i < trees.size(); i++) {
           flatTree.add(trees.get(i));
            if (trees.get(i).getChildren().size() > 0) {
                for (int a = 0; a < trees.get(i).getChildren().size(); a++) {
                    flatTree.add(trees.get(i).getChildren().get(a));
                    if (trees.get(i).getChildren().get(a).getChildren().size() > 0) {
                        for (int b = 0; b < trees.get(i).getChildren().get(a).getChildren().size(); b++) {
                            flatTree.add(trees.get(i).getChildren().get(a).getChildren().get(b));
                        }
                    }
                }
            }
        }
        Log.e("TAG","List.size()+++"+flatTree.size());
        return flatTree;
    }

    @Override
    public void onResume() {
        // Reapplies the export visibility and asks the server for the tree again each time the
        // fragment resumes.
        super.onResume();
        if ("wrong".equals(type)) {
            exportLayout.setVisibility(View.VISIBLE);
        }
        if ("favorite".equals(type)) {
            exportLayout.setVisibility(View.GONE);
        }
        if ("note".equals(type)) {
            exportLayout.setVisibility(View.GONE);
        }

        loadTree();
    }
}
