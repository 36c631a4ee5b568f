/*
 * Captures a hand-drawn signature and submits it for a contract. The submit button, after a
 * two-second repeat guard and a confirmation dialog, renders drawView to a bitmap and turns
 * near-white pixels transparent. saveBitmap then writes the result as a PNG file. uploadFile sends
 * that file, deletes the local copy, and on success passes the server's message to uploadSignature
 * as the image address. uploadSignature posts it with the contract id, and on success opens
 * SignSuccessActivity with the returned message and finishes this screen.
 */
package com.example.zonghenggongkao.View.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ContractDrawView;
import com.example.zonghenggongkao.Utils.PermissionUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;
import com.example.zonghenggongkao.View.net.FileUpload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignContractPaintviewAct extends AppCompatActivity {
    private ContractDrawView drawView;
    /**
     * Time of the last accepted submit tap, used for the two-second repeat guard.
     */
    private long lastSubmitTime;
    private Context context = this;

    private void initViews() {
        drawView = findViewById(R.id.drawview);
        // 255 is fully opaque, so the drawing background is shown at full strength.
        int f = 255; //透明度   0~255
        drawView.getBackground().setAlpha(f);
        drawView.setPaintWidth(7);
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.clear();
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 2000 ms of the previous accepted one only shows a toast; a tap 2500
                // ms later opens the dialog again.
                if(System.currentTimeMillis()-lastSubmitTime<=2000){
                    ToastUtils.showToast(context,"正在处理中...");
                    return;
                }
                lastSubmitTime=System.currentTimeMillis();
                View dialogView = View.inflate(context, R.layout.msg_remove_dialog, null);
                final AlertDialog dialog1 = new AlertDialog.Builder(context).create();
                dialog1.setView(dialogView);
                final TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
                TextView tv_title = dialogView.findViewById(R.id.tv_title);
                final TextView tv_goto = dialogView.findViewById(R.id.tv_goto);
                tv_title.setText("确定提交签名吗?");
                tv_goto.setText("确定");
                tv_cancel.setText("取消");
                tv_goto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                        // The signature is captured and cleaned only after the user confirms, then
                        // handed on to be saved and uploaded.
                        Bitmap bitmap = makeBackgroundTransparent(captureView(drawView));
                        saveBitmap(bitmap,context);
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams p = dialog1.getWindow().getAttributes(); // 获取对话框当前的参数值
                // In this landscape screen the dialog width is taken from the display height, for
                // example 1080 × 0.8 = 864 pixels.
                p.width = (int) (d.getHeight() * 0.8); // 宽度设置为屏幕高度的0.8
                dialog1.getWindow().setAttributes(p);
            }
        });
    }

    /**
     * Posts the "processing" toast through handler, then draws the view into a new ARGB_8888
     * bitmap of the view's current size.
     */
    private Bitmap captureView(View view){
        handler.sendEmptyMessage(0);
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.TRANSPARENT);  //背景设为透明
        // Laying the view out at 0,0 with its own size makes it draw from the bitmap's origin.
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }



    /**
     * Second step of the submit chain: imageUrl is the message returned by the file upload.
     */
    private void uploadSignature(final String imageUrl) {
        new BaseHttpRequest(){

            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> map = new HashMap<>();
                // The contract id comes from this activity's intent; 0 if the extra is missing.
                map.put("contractId",""+getIntent().getIntExtra("contractId",0));
                map.put("userImage",imageUrl);
                return map;
            }

            @Override
            protected Context getContext() {
                return context;
            }

            @Override
            protected void onResult(String jsonResult) {
                if (jsonResult==null){
                    return;
                }
                //解析数据
                Common common = JSON.parseObject(jsonResult, Common.class);
                if (common.isSuccess()){
                    ToastUtils.showToast(context,"签署成功");
                    Intent intent = new Intent(context, SignSuccessActivity.class);
                    // The server's message in this reply is passed on as the PDF address for the
                    // success screen.
                    intent.putExtra("pdfUrl",common.getMessage());
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.SIGN_CONTRACT;
            }
        };
    }

    /**
     * The local PNG is deleted once a non-null reply arrives, whether or not the upload succeeded.
     */
    private void uploadFile(final File file,final String fileName) {
        new FileUpload("contract") {
            @Override
            protected File getFile() {
                return file;
            }

            @Override
            protected String getFileName() {
                return fileName;
            }

            @Override
            protected void onSuccess(String content) {
                if (content == null) {
                    return;
                }
                //解析数据
                Common common = JSON.parseObject(content, Common.class);
                if (file.exists()){
                    file.delete();
                }
                if (common.isSuccess()){
                    // Only a successful upload continues to uploadSignature; a failed one ends the
                    // chain silently.
                    uploadSignature(common.getMessage());
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.UPLOAD_FILE;
            }
        }.setContext(context);
    }

    /**
     * Returns a copy in which near-white pixels become fully transparent and all other pixels keep
     * their colour and alpha.
     */
    public Bitmap makeBackgroundTransparent(Bitmap bitmap) {
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //获取像素数据
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int g, r, b, a;
        //对每一个像素进行处理
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                //获取原像素点的颜色
                int color = bitmap.getPixel(x, y);

                g = Color.green(color);
                r = Color.red(color);
                b = Color.blue(color);
                a = Color.alpha(color);

                // Each of red, green and blue must be at least 250: a pixel of (255,252,250)
                // becomes transparent, while (255,255,240) stays opaque.
                if (g >= 250 && r >= 250 && b >= 250) a = 0;

                // 重新设置新图像的每个像素
                bitmap2.setPixel(x, y, Color.argb(a, r, g, b));
            }
        }
        return bitmap2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is forced to landscape to give a wide signing area.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 默认显示横屏
        setContentView(R.layout.activity_sign_contract_paintview);


        initViews();
    }
    /**
     * Only what = 0 is handled, showing the processing toast that captureView requests.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 处理UI消息
            // msg.what = 0 时提示正在处理
            if (msg.what == 0) {
                Toast.makeText(context, "正在处理中...", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };
    public void saveBitmap(Bitmap bitmap, Context context) {
        // When the permission check returns false, nothing is saved or uploaded.
        if(!PermissionUtils.requestPermissions(context,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},1001))
            return;
        String path=MyApplication.filePath;
        // A random UUID name keeps repeated submissions from writing over each other's files.
        String name = UUID.randomUUID().toString()+".PNG";
        File file = new File(path+name);
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = null;
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The upload starts even if writing the file threw an IOException, since the exception is
        // only printed.
        uploadFile(file,name);
    }
}
