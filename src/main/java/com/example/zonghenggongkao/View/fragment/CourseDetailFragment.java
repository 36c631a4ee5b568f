/*
 * Shows a course's description as HTML in a WebView. setDetail stores parts of a CourseDetail, and
 * initViews renders only the describe text. If setDetail has not run by then, setupWebView returns
 * without loading anything. After each page finishes loading, injected JavaScript scales every
 * image to fit the page width.
 */
package com.example.zonghenggongkao.View.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.zonghenggongkao.Bean.study.CourseDetail;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.List;

@SuppressLint("ValidFragment")
public class CourseDetailFragment extends BaseFragment {
    WebView webView ;
    private String notice;
    private String describe ;
    private String html;
    /**
     * Filled by setDetail together with teachers and notice; only describe is rendered.
     */
    private List<CourseDetail.RecommendListBean> recommendList;
    private List<CourseDetail.TeachersBean>teachers;





    @Override
    protected void handleArguments(Bundle arguments) {

    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.course_detail_fragment1, container, false);
        webView=(WebView) view.findViewById(R.id.web_course_details);
        return view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setupWebView();
    }

    @Override
    protected void initListeners() {

    }
    private  void setupWebView(){
        // Nothing is rendered until setDetail has supplied a description.
        if (describe==null)return;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        html =describe;
        if ("".equals(describe)) {
        }
        // The HTML is loaded from a string with no base URL, so relative paths inside it do not
        // resolve against any server.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDefaultFontSize(16);
        webView.getSettings().setJavaScriptEnabled(true); //支持js
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBlockNetworkImage(false);//允许加载网络图片
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                if (webView==null)return;
                // Runs after every finished load: each img gets max-width 100% and automatic
                // height, so a wide image shrinks to the view width and keeps its aspect ratio.
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++) " +
                        " {" +
                        "var img = objs[i]; " +
                        "      img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                        " }" +
                        "})()");
            }
        });
    }
    /**
     * Must be called before initViews to be shown, because a later call stores the values without
     * rendering them again; courseDetail must not be null.
     */
    public void setDetail(CourseDetail courseDetail){
        recommendList = courseDetail.getRecommendList();
        teachers = courseDetail.getTeachers();
        describe=courseDetail.getDescribe();
        notice = courseDetail.getNotice();
    }
}
