/*
 * Shows a caller-supplied list of anytime courses through a CourseAdapter. It has an empty state,
 * a footer once the list passes ten entries, and a tip dialog opened by tapping the mark area. The
 * list arrives through the constructor or setAnytimeList and is drawn by refreshList, which
 * initListeners and the retry button both call. No event bus or download manager is involved, and
 * the adapter exists only as a local inside refreshList.
 */
package com.example.zonghenggongkao.View.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.example.zonghenggongkao.Bean.bean.MyCourseList;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.adapter.MyCourseAdapter.CourseAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.List;

@SuppressLint("ValidFragment")
public class PickLearningFragment extends BaseFragment {
    ListView listView;
    LinearLayout markLayout;
    private XHLoadingView loadingView;
    private List<MyCourseList.AnytimeBean> anytimeList;

    /**
     * The list passed here is lost when the system re-creates the fragment through the empty
     * constructor, leaving refreshList with nothing to draw.
     */
    public PickLearningFragment(List<MyCourseList.AnytimeBean> anytimeList) {
        this.anytimeList = anytimeList;
    }

    public PickLearningFragment() {
    }

    private String tipText = "「听课情况」根据听课时长判断，因为拖拽、倍速等原因并不精准，仅供学习中参考";

    /**
     * A null list leaves the views untouched, and an empty one shows the empty state. For 11
     * entries a list_footer_view_all footer is added before the adapter is set; for 10 or fewer
     * there is none.
     */
    private void refreshList() {
        if (anytimeList == null) {
            return;
        }
        if (anytimeList.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(LoadingState.STATE_EMPTY);
        } else {
            loadingView.setVisibility(View.GONE);
            if (anytimeList.size() > 10) {
                View footerView = View.inflate(context, R.layout.list_footer_view_all, null);
                listView.addFooterView(footerView);
            }
            // The fragment keeps no reference to this adapter, so it cannot notify it later;
            // showing a changed list means calling refreshList again, which builds a fresh
            // adapter.
            CourseAdapter adapter = new CourseAdapter(context, anytimeList);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void handleArguments(Bundle args) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.pick_learning_fragment, container, false);
        listView = view.findViewById(R.id.rv_recent);

        loadingView = view.findViewById(R.id.lv_loading);
        // Bound here so the tip dialog can be opened by tapping this layout.
        markLayout = view.findViewById(R.id.linear_mark);
        loadingView
                .withEmptyText("暂时没有数据")
                .withEmptyIcon(R.drawable.sxicon)
                .withEmptyButtonEnabled(false)
                .withErrorIcon(R.drawable.sxicon)
                .withErrorText("暂时没有数据")
                .withErrorButtonText("重新加载")
                .withNoNetText("你挡着信号啦o(\uffe3\u30d8\uffe3o)\u261e\u15d2\u15d2 你走")
                .withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试")
                .withLoadingIcon(R.drawable.sxicon)
                .withLoadingText("加载中...")
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        refreshList();
                    }
                })
                .build();
        markLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setMessage(tipText).create().show();
            }
        });

        return view;
    }

    @Override
    protected void initListeners() {
        refreshList();
    }

    /**
     * Only stores the list; it is drawn on the next refreshList from initListeners or retry.
     */
    public void setAnytimeList(List<MyCourseList.AnytimeBean> courseList) {
        this.anytimeList = courseList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
