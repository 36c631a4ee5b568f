/*
 * Shows the group-assembly message for one course and gives the user ways to reach contact
 * channels. initUi binds views and reads the integer courseId extra. loadData fetches the assembly
 * info for that id, shows its message, and makes each of the qqGroup, qq and wechat entries
 * visible only when its value is non-empty. Clicks copy a contact value to the clipboard, open a
 * group-joining URI, open the order list, or close the screen. assembleBean, set by the load, is
 * the shared state the contact clicks read.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.inspectorBean.AssembleBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.newTopic.CourseDetailActivity;
import com.example.zonghenggongkao.View.net.NetRequest;

public class AssembleingActivity extends BaseActivity implements View.OnClickListener {
    private TextView goHomeText;
    private ImageButton backButton;
    private TextView topText;
    private ImageView assembleImage;
    private TextView detailText;
    private TextView qqGroupText;
    private TextView qqText;
    private TextView wechatText;
    private TextView checkOrderText;
    private int courseId;
    private AssembleBean assembleBean;

    /**
     * Returns false when getting the clipboard service or setting the clip throws, so callers show
     * the copied toast only on success; the clip label is a fixed "Label".
     */
    private boolean copyToClipboard(String string) {
        try {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", string);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        goHomeText = (TextView) findViewById(R.id.tv_gohome);
        goHomeText.setOnClickListener(this);
        topText = (TextView) findViewById(R.id.tv_top);
        assembleImage = (ImageView) findViewById(R.id.iv_assemble);
        detailText = (TextView) findViewById(R.id.tv_detail);
        qqGroupText = (TextView) findViewById(R.id.tv_qqgroup);
        qqGroupText.setOnClickListener(this);
        qqText = (TextView) findViewById(R.id.tv_qq);
        qqText.setOnClickListener(this);
        wechatText = (TextView) findViewById(R.id.tv_wechat);
        wechatText.setOnClickListener(this);
        checkOrderText = (TextView) findViewById(R.id.tv_check_order);
        checkOrderText.setOnClickListener(this);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        //适配不同尺寸的手机屏幕方向
        if (!DeviceUtils.isTablet(this)) { //判断手机是不是平板，不是平板，则竖屏显示。
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_assembleing);
        bindViews();
        // Read with getIntExtra, so a missing extra gives 0 and the request goes to
        // ApiUrls.ASSEMBLE_INFO + 0.
        courseId = getIntent().getIntExtra("courseId", 0);
    }

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    @Override
    protected void loadData() {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String result) {
                // A null result leaves assembleBean null and the contact entries unchanged.
                if (result == null) {
                    return;
                }
                assembleBean = JSON.parseObject(result, AssembleBean.class);
                detailText.setText(assembleBean.getMessage());
                // Each contact entry is only ever made visible here, and only for a non-null,
                // non-empty value; nothing in this class hides them.
                if (assembleBean.getQqGroup() != null && !assembleBean.getQqGroup().equals(""))
                    qqGroupText.setVisibility(View.VISIBLE);
                if (assembleBean.getWechat() != null && !assembleBean.getWechat().equals(""))
                    wechatText.setVisibility(View.VISIBLE);
                if (assembleBean.getQq() != null && !assembleBean.getQq().equals(""))
                    qqText.setVisibility(View.VISIBLE);
            }

            @Override
            public String getUrl() {
                return ApiUrls.ASSEMBLE_INFO + courseId;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(AssembleingActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_gohome:
                // Removes the course detail screen from ActivityStack as well as closing this one.
                ActivityStack.getInstance().removeByClass(CourseDetailActivity.class);
                finish();
                break;
            case R.id.tv_qqgroup:
                // Uses getQqGroupAndroid as the key, not the getQqGroup value that decided
                // visibility.
                joinQqGroup(assembleBean.getQqGroupAndroid());
                break;
            case R.id.tv_qq:
                // The toast depends on copyToClipboard's result; a failed copy shows nothing.
                if (copyToClipboard(assembleBean.getQq()))
                    ToastUtils.show(this, "已复制");
                break;
            case R.id.tv_wechat:
                if (copyToClipboard(assembleBean.getWechat()))
                    ToastUtils.show(this, "已复制");
                break;
            case R.id.tv_check_order:
                // Starts the order list on top without finishing this screen.
                startActivity(new Intent(AssembleingActivity.this, OrderActivity.class));
                break;
            default:
                break;
        }
    }

    /********************
     * 移步QQ群
     ******************/
    public boolean joinQqGroup(String key) {
        // key is appended as-is to the end of a fixed URI, with no encoding applied to it.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // When no installed app handles the URI, startActivity throws ActivityNotFoundException;
        // the error is logged and false is returned instead of crashing.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Log.e(BaseActivity.activityName, "joinQQGroup: " + e.toString());
            return false;
        }
    }
}
