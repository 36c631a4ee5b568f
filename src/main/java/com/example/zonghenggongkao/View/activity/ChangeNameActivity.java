/*
 * Lets the user change their nickname. The save button validates the text and sends it as the
 * "nickname" parameter to the nickname update URL. On a successful reply it stores the name in two
 * preference files and returns it to the caller with result code 10. Layout, views and listeners
 * are set up in parseArguments, while initUi is empty. The preference fields are assigned only in
 * the save click before the request, and the handler that writes them runs only after a successful
 * reply.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.changeNickNameRequest;
import com.example.zonghenggongkao.Bean.changeNickNameRequestItem;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.NetConfigUtils;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangeNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;
    private TextView saveView;
    private EditText nameEdit;
    private RelativeLayout rootLayout;
    private String source;
    private ImageView deleteView;
    /**
     * Both are assigned from PrefsManager in the save click, and both are written by handler and
     * by the back branch.
     */
    private SharedPreferences userPrefs;
    private SharedPreferences namePrefs;

    /**
     * The reply callback posts an empty message here, so the preference writes and saveAndFinish
     * run through this handler. The message content is ignored. userName and NAME both receive the
     * current edit text, which may differ from the trimmed text that was validated.
     */
    Handler   handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            userPrefs.edit().putString("userName", nameEdit.getText().toString()).commit();
            namePrefs.edit().putString("NAME", nameEdit.getText().toString()).commit();

            saveAndFinish();
        }
    };



    private void initListener() {
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    deleteView.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Returns the current text to the caller by putting it into the launching intent as "NAME" and
     * setting result code 10 before finishing.
     */
    private void saveAndFinish() {
        Intent intent = getIntent();
        final String etChangeName = nameEdit.getText().toString();
        intent.putExtra("NAME", etChangeName);
        if ("".equals(etChangeName)){
            Toast.makeText(this,"请输入昵称",Toast.LENGTH_SHORT).show();
            finish();
        }
        Log.e("TAG","etChangeName"+nameEdit.getText().toString());
            setResult(10, intent);
            finish();
    }


    private void initView() {
        backView = (ImageView) findViewById(R.id.iv_back);
        saveView = (TextView) findViewById(R.id.tv_save_my);
        nameEdit = (EditText) findViewById(R.id.et_change_name);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_change_name);
        deleteView = (ImageView) findViewById(R.id.iv_delete_all);
    }


    // Counts characters in the full-width range as two, all others as one
    public static int getCharLength(String str) {
        // Example: "ab" counts 2 and passes the save check's minimum of 2. A single ASCII letter
        // counts 1 and is rejected, while a single character inside the range counts 2 and is
        // accepted.
        int allLength = 0;
        for (int len = 0; len < str.length(); len++) {
            String c = str.substring(len, len + 1);
            if (c.matches("[\u0391-\uFFE5]")) {
                allLength += 2;
            } else {
                allLength += 1;
            }
        }
        return allLength;
    }


    /**
     * This override, not initUi, sets the layout, binds the views and attaches the listeners.
     * Phones are locked to portrait.
     */
    @Override
    protected void parseArguments(Bundle arguments) {
        if (!DeviceUtils.isTablet(this)) {
            //强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_change_name);
        initView();
        initListener();
    }


    @Override
    protected void loadData() {

    }


    @Override
    protected void initUi(Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // When source equals "success", back also writes both preference files and returns
                // the name. Otherwise it just closes.
                if ("success".equals(source)) {
                    userPrefs.edit().putString("userName", nameEdit.getText().toString()).commit();
                    namePrefs.edit().putString("NAME", nameEdit.getText().toString()).commit();
                    saveAndFinish();
                } else {
                    finish();
                }
                break;
            case R.id.tv_save_my:
                changeNickNameRequestItem changeNickNameRequestItem=new changeNickNameRequestItem();
                changeNickNameRequest changeNickNameRequest=new changeNickNameRequest();
                // All checks run on the trimmed text. Empty text is rejected, more than 30
                // characters is rejected, and a weighted length under 2 from getCharLength is
                // rejected. Each failure shows a toast and sends nothing.
                if ("".equals(nameEdit.getText().toString().trim())) {
                    Toast.makeText(this,"请输入昵称",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (nameEdit.getText().toString().trim().length() > 30) {
                    Toast.makeText(this,"字符长度范围为2-20",Toast.LENGTH_SHORT).show();
                    return;

                }
                if (getCharLength(nameEdit.getText().toString().trim()) < 2) {
                    Toast.makeText(this,"字符长度范围为2-20",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The request item and the "nickname" parameter below both take the untrimmed
                // text, so leading or trailing spaces that passed validation are still sent.
                changeNickNameRequestItem.setName(nameEdit.getText().toString());
                userPrefs= PrefsManager.getInstance().getUserNamePrefs();
                namePrefs=PrefsManager.getInstance().getNamePrefs();

                // The "NAME" pref is written only after the server accepts the name.
                changeNickNameRequest.setChangeNickNameRequest(changeNickNameRequestItem);


                new BaseHttpRequest() {
                    @Override
                    protected Context getContext() {
                            return    ChangeNameActivity.this.getActivity();
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String ,String > params =new HashMap<>();
                        params.put("nickname",nameEdit.getText().toString());
                         return  params;
                    }

                    @Override
                    protected void onResult(String result) {
                        Log.e("TAG","netConfigUtils"+result);
                        // A null reply is ignored and the screen stays open. Otherwise the reply
                        // is parsed as Common. Success posts to handler, and failure shows the
                        // server's message without closing.
                        if (result==null){
                            return;
                        }
                        Common common=JSON.parseObject(result, Common.class);
                        if (common.isSuccess()){
                            handler.sendEmptyMessage(0);
                        }else{
                            Toast.makeText(ChangeNameActivity.this,common.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public String getUrl() {

                        final String s = NetConfigUtils.UPDATE_NICKNAME;
                        Log.e("TAG","netConfigUtils"+s);

                        return s;
                    }
                };

                break;
            case R.id.iv_delete_all:
                nameEdit.setText("");
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key closes this screen. The key event is then passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
