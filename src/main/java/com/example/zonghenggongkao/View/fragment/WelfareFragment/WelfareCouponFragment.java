/*
 * Shows a welfare item's coupon batches. A host passes the list and a description to setData, and
 * BaseFragment then inflates the layout through createView2 and calls initViews. initViews either
 * puts the XHLoadingView into its empty state, or hides it and fills the description text and a
 * vertical RecyclerView backed by WelfareCouponAdapter. setData must run before the view is first
 * created, because initViews reads the list size without a null check.
 */
package com.example.zonghenggongkao.View.fragment.WelfareFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.WelfareDetail_Bean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.adapter.WelfareAdapter.WelfareCouponAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.List;

public class WelfareCouponFragment extends BaseFragment {
    private RecyclerView couponRecycler;
    /**
     * Set only through setData and read once, when initViews builds the adapter. BaseFragment
     * reuses its cached root view, so a later setData call replaces this field but does not run
     * initViews again.
     */
    private List<WelfareDetail_Bean.WelfareDetailBean.CouponBatchListBean> coupons;
    private TextView detailText;
    private String description;
    private XHLoadingView loadingView;

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {

        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against a container; BaseFragment keeps this view as its cached root.
        View view = inflater.inflate(R.layout.welfare_coupon_fragment, null);
        couponRecycler = (RecyclerView) view.findViewById(R.id.rcv_coupon);
        detailText = (TextView) view.findViewById(R.id.tv_detail);

        loadingView = (XHLoadingView) view.findViewById(R.id.lv_load);
        // Sets the texts and icons for the empty, error, no-network and loading states, and
        // build() completes the setup; initViews here only ever selects the empty state.
        loadingView.withEmptyText("暂时没有数据")
                .withEmptyIcon(R.drawable.sxicon)
                .withEmptyButtonEnabled(false)
                .withErrorIcon(R.drawable.sxicon)
                .withErrorText("暂时没有数据")
                .withErrorButtonText("重新加载")
                .withNoNetText("\u4f60\u6321\u7740\u4fe1\u53f7\u5566o(\uffe3\u30d8\uffe3o)\u261e\u15d2\u15d2 \u4f60\u8d70")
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

        return  view;
    }

    @Override
    protected void handleArguments(Bundle bundle) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Log.e("WelfareFragment",coupons.size()+"-");
        // An empty list (size 0) shows the empty state and leaves the description and RecyclerView
        // untouched. Any other size, for example 3 batches, hides the loading view and passes all
        // of them to the adapter.
        if(coupons.size()==0){
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(LoadingState.STATE_EMPTY);
        }else {
            loadingView.setVisibility(View.GONE);
            detailText.setText(description);
            // context is the activity that BaseFragment stored just before it called initViews.
            couponRecycler.setLayoutManager(new LinearLayoutManager(context));
            WelfareCouponAdapter adapter = new WelfareCouponAdapter(context, coupons);
            couponRecycler.setAdapter(adapter);
        }

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Stores references to the caller's list and string without copying them; call this before the
     * fragment's view is created.
     */
    public void setData(List<WelfareDetail_Bean.WelfareDetailBean.CouponBatchListBean> coupon, String description) {
        this.coupons = coupon;
        this.description = description;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
