/*
 * Shows a protocol statement that the user must accept before going on to one of three class
 * sign-up screens. onCreate reads the "CourseId" and "type" extras and sets the title from type.
 * It then calls loadContent, whose GET response fills the content text; type also picks which of
 * two protocol URLs is fetched. The back key is swallowed and the back button hidden, so the agree
 * button is the way forward. That button starts the screen matching type, passes courseId on, and
 * then finishes this activity.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

public class AgreeActivity extends AppCompatActivity {
    private TextView titleText;
    private ImageButton backButton;
    private TextView saveText;
    private Button agreeButton;
    private Context context;
    private TextView contentText;
    private String courseId;
    private String tempText;
    /**
     * Read once in onCreate and compared with "face1v1", "net1v1" and "faceWritten" to choose the
     * title, the protocol URL and the next screen; a null or any other value matches none of them.
     */
    private String type;

    /*
   加载协议面试信息
    */
    private void loadContent(){
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String responseString) {
                Log.e("content",responseString);
                if (responseString==null)
                    return;

                // The body is parsed as Common and only its message is shown as the protocol text.
                Common common=JSON.parseObject(responseString, Common.class);
                contentText.setText(common.getMessage());

            }

            @Override
            public String getUrl() {

                // Only "face1v1" fetches the "face" protocol; every other type, "faceWritten" and
                // null included, falls through to the "net" one.
                if ("face1v1".equals(type))
                {
                    return ApiUrls.PROTOCOL+"face";
                }
                else
                {
                    return ApiUrls.PROTOCOL+"net";
                }

            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(this);

    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the back key for both its down and up events, so pressing back
        // does nothing on this screen.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        //适配不同尺寸的手机屏幕方向
        if(!DeviceUtils.isTablet(this)){ //判断手机是不是平板，不是平板，则竖屏显示。
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_agree);
        agreeButton=(Button)findViewById(R.id.btn_agree);
        backButton=(ImageButton)findViewById(R.id.back_my);
        titleText=(TextView)findViewById(R.id.title_my);
        contentText=(TextView)findViewById(R.id.tv_content_protocol);
        saveText=(TextView)findViewById(R.id.tv_save_my);

        // Save and back are hidden, which leaves the agree button as the way to move on.
        saveText.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        // The extra key is "CourseId" with a capital C, and the same key is used when forwarding
        // the id to the next screen.
        courseId=getIntent().getStringExtra("CourseId");
        type=getIntent().getStringExtra("type");

        //将Activity加入ActivityStack方便管理
        ActivityStack.getInstance().push(this);
        // If type matches none of the three values, the title keeps whatever the layout sets.
        if ("face1v1".equals(type))
            titleText.setText("地面集训营协议声明");

        if ("net1v1".equals(type))
            titleText.setText("网络面试班协议声明");



        if ("faceWritten".equals(type))
            titleText.setText("笔试地面班的信息表");

        /**加载协议的内容**/
        loadContent();

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The three checks are independent, but their values are distinct, so at most one
                // screen is started, each with request code 1000.
                if ("face1v1".equals(type))
                {
                    Intent intent=new Intent();
                    intent.setClass(context,My1V1FloorActivity.class);
                    intent.putExtra("CourseId",courseId);
                    startActivityForResult(intent,1000);
                }

                if ("net1v1".equals(type))
                {
                    Intent intent=new Intent();
                    intent.setClass(context,My1V1NetActivity.class);
                    intent.putExtra("CourseId",courseId);
                    startActivityForResult(intent,1000);
                }

                if ("faceWritten".equals(type))
                {
                    Intent intent=new Intent();
                    intent.setClass(context,My1v1WriteActivity.class);
                    intent.putExtra("CourseId",courseId);
                    startActivityForResult(intent,1000);
                }



                // Runs on every tap, so this screen closes even when type matched nothing and no
                // screen was started.
                finish();
            }
        });

    }
}
