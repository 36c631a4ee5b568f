/*
 * Shows the page at the "url" extra in a WebView with JavaScript on, under the title 托管班, with a
 * back button that closes the screen.
 */
package com.example.zonghenggongkao.View.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;

/**
 * 托管班: the hosted-class page whose address the home page passes as "url".
 */
public class HostedAdsClassActivity extends BaseActivity {

    private String url;

    @Override
    protected void parseArguments(Bundle bundle) {
        // The address is stored here for initUi to load, so this must run before initUi.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_host);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("托管班");
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps links opened on this page inside the WebView instead
        // of handing them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
