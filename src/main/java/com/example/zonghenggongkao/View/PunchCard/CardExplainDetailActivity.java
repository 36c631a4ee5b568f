/*
 * Shows one card explanation: the title in a text view and the instruction HTML in a WebView.
 * initUi reads both strings from the extras sent by the list screen and hands the HTML to
 * loadContent. loadContent strips line-height styling, loads the markup and, once the page
 * finishes, runs a script that scales images to the view width. An empty content string hides the
 * WebView instead.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.HtmlLabelUtil;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;

/**
 * 卡功能说明详情的界面
 */


public class CardExplainDetailActivity extends BaseActivity{

    private ImageButton backButton;
    TextView titleText;

    WebView webView;

    private String explainTitle;
    private String explainContent;

    private void bindViews() {
        backButton = ((ImageButton) findViewById(R.id.iv_back));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.tv_explain_name);
        webView = (WebView) findViewById(R.id.webview_detail);
    }

    private void readIntentExtras() {
        explainTitle = getIntent().getStringExtra("explainTitle");
        explainContent = getIntent().getStringExtra("explainContent");
        Log.e("CardExplainDetail",explainTitle+"--"+explainContent);
    }


    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_card_explain_detail);
        bindViews();
         readIntentExtras();
         // Only the empty string counts as missing here; a null title is not equal to "" and so
         // goes to setText.
         if (!"".equals(explainTitle)){
            titleText.setText(explainTitle);
         }else {
             ToastUtils.showToast(this,"ExplainName is null");
         }
         // Same check for the content; a null content reaches loadContent, which returns at once
         // and leaves the WebView visible with nothing loaded.
         if (!"".equals(explainContent)){
            loadContent(explainContent);
         }else {
             webView.setVisibility(View.GONE);
         }
    }

// 去html中的行间距
    public String removeLineHeight(String html) {
        return HtmlLabelUtil.removeLineHeight(html);
    }

    public void loadContent(String content) {

        if (content == null) {
            return;
        }
        // The loop ends only once no "line-height" text remains, so each removeLineHeight call
        // must remove at least one occurrence.
        while (content.indexOf("line-height") != -1) {
            content = removeLineHeight(content);
        }
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A default font of 20 with a text zoom of 80 renders body text at about 16, and the zoom
        // controls below are off so the reader cannot rescale it.
        webView.getSettings().setDefaultFontSize(20);
        // JavaScript has to be on for the image-resizing script in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setTextZoom(80);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webView == null) {
                    return;
                }
                // Each img gets a max-width of 100% and height auto, so a picture wider than the
                // view shrinks to fit that width and keeps its aspect ratio.
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++) " +
                        " {" +
                        "var img = objs[i]; " +
                        "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                        "}" +
                        "})()");
            }
        });

    }


    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

}
