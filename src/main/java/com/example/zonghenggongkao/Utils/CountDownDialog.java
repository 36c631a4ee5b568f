/*
 * Shows a modal notice whose HTML content is rendered in a WebView, with one acknowledge button
 * that reports taps through DiaologManagerClickListener. onCreate builds the whole view from the
 * constructor arguments. When counting down, the button is disabled and shows the remaining
 * seconds until the timer ends. The window is sized to 80% of the screen in both width and height.
 */
package com.example.zonghenggongkao.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

public class CountDownDialog extends Dialog implements View.OnClickListener {

    private  DiaologManagerClickListener listener;
    private String content;
    private int duration;
    private boolean isCountingDown;
    private boolean isHightLight;

    private Context context;

    public CountDownDialog(Context context, String content, int duration, boolean isCountingDown, boolean isHightLight) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.content = content;
        // Duration is in milliseconds, because it is passed straight to CountDownTimer as the
        // total time. It is only used when isCountingDown is true.
        this.duration = duration;
        this.isCountingDown = isCountingDown;
        this.isHightLight = isHightLight;
    }

    public void setListener(DiaologManagerClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // setListener must be called before the button is tapped, since listener is used without a
        // null check.
        if (v.getId()==R.id.tv_iknow) {
            listener.tvKnow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(context).inflate(R.layout.count_down_dialog,null));
        RelativeLayout rl_shared= (RelativeLayout) findViewById(R.id.ll_shared);
        final TextView tv_iknow= (TextView) findViewById(R.id.tv_iknow);
        WebView wvNotice = (WebView) findViewById(R.id.wv_notice);
        // The content string is loaded as an HTML document with a null base URL.
        wvNotice.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        WebSettings settings=wvNotice.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        wvNotice.getSettings().setJavaScriptEnabled(true);
        wvNotice.requestFocus();
        // Returning true after loading the URL keeps tapped links inside this WebView.
        wvNotice.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        if (isHightLight) {
            tv_iknow.setTextColor(context.getResources().getColor(R.color.colorNoticeRed));
        }else {
            tv_iknow.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
        }
        tv_iknow.setOnClickListener(this);

        if (isCountingDown) {
            // Ticks once a second, and millisUntilFinished is divided by 1000 with integer
            // truncation, so a tick at 4998 ms left shows 4 seconds.
            CountDownTimer timer=new CountDownTimer(duration, 1000) {
                @Override
                public void onFinish() {
                    // Only this callback makes the button clickable again and restores its
                    // acknowledge text.
                    tv_iknow.setClickable(true);
                    tv_iknow.setText("我知道了");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    tv_iknow.setText(Html.fromHtml("<font color='#989893'>倒计时"+millisUntilFinished/1000+"秒</font>"));
                    tv_iknow.setClickable(false);

                }
            }.start();
        }else {
            tv_iknow.setText("我知道了");
        }


        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For example, a 1080 x 1920 screen gives an 864 x 1536 window, because the int cast drops
        // any fraction.
        lp.width = (int) (d.widthPixels *  0.8);
        lp.height= (int) (d.heightPixels*0.8);
        dialogWindow.setAttributes(lp);
    }

    public interface DiaologManagerClickListener {
        void tvKnow();

    }
}
