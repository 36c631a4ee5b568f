/*
 * Hosts the mock exam web page in a WebView under the title "模考"; the back button closes the
 * activity.
 */
package com.example.zonghenggongkao.View.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;

/**
 * 模考: the mock exam page for the "mockId" extra (a string). The optional "type" extra, such as
 * "miniTest" from the records list, is passed on to the page.
 */
public class MockActivity extends BaseActivity {

    private String mockId;
    private String type;

    @Override
    protected void parseArguments(Bundle bundle) {
        // Read from the intent directly rather than from the bundle passed in; either extra may be
        // null.
        mockId = getIntent().getStringExtra("mockId");
        type = getIntent().getStringExtra("type");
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
        ((TextView) findViewById(R.id.tv_title)).setText("模考");
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // The id is appended straight after ApiUrls.MOCK_PAGE and the type as a further query
        // parameter. For example, mockId "12" with type "miniTest" gives MOCK_PAGE +
        // "12&type=miniTest"; without a type nothing is appended.
        webView.loadUrl(ApiUrls.MOCK_PAGE + mockId + (type == null ? "" : "&type=" + type));
    }
}
