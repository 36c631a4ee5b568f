/*
 * Shows one "thinking summary" screen, picked by the integer `type` extra (1–5), with a tip, a QR
 * code image, a list of promo images and a PDF rendered in place. `initUi` finds the views, reads
 * `type` and the user id, shows a one-time popup and sets the PDF title. `loadData` fetches the
 * summary JSON, fills the views, then downloads the PDF to `MyApplication.filePath` and renders
 * it. Until that response is parsed, `summaryBean` stays null, so most click actions check it
 * first and do nothing.
 */
package com.example.zonghenggongkao.View.activity.novice;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.SummaryBean;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.Utils.ShareUtils;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.utilView.MyListView;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.ChatLoginManager;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.PDFActivity;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.novice.adapter.NoviceImageAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.github.barteksc.pdfviewer.PDFView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

public class SummaryActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleText;
    private TextView tipsText;
    private MyListView listView;
    private TextView serviceButton;
    private TextView pdfNameText;
    private ImageView wechatImage;
    private RelativeLayout shareLayout;
    private RelativeLayout downloadLayout;
    private TextView copyWechatText;
    private TextView saveQrCodeText;
    private PDFView pdfView;
    private ProgressBar progressBar;
    private RelativeLayout pdfViewLayout;

    private Context context = this;

    private SummaryBean summaryBean;
    /**
     * Time in milliseconds of the last accepted tap on the service button; later taps within 1000
     * ms of it are ignored.
     */
    private long lastClickTime;

    /**
     * Summary category from the intent, 0 if absent. It chooses the title text, the popup image,
     * the first-visit prefs key and the request URL suffix. Values outside 1–5 leave the title and
     * popup image unset.
     */
    private int type;
    private int userId;
    /**
     * The first-visit popup. The close button's listener reads this field rather than a local
     * variable.
     */
    private Dialog dialog;

    private int noviceUserId;


    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_summary);
        initViews();
        // Read before the prefs key below is built, so the key is per user; a missing id gives 0.
        userId = PrefsManager.getInstance().getUserNamePrefs().getInt("userId", 0);
        type = getIntent().getIntExtra("type", 0);
        noviceUserId = getIntent().getIntExtra("noviceUserId", 0);
        // The bar stays visible until `loadPdf` renders a downloaded file.
        progressBar.setVisibility(View.VISIBLE);
        // Defaults to true, so the popup appears on the first visit. For example, type 3 and user
        // 42 use the key "Summary3-42", and `showPopup` then stores false under it.
        boolean firstSummary = (boolean) SharedPrefsUtil.get(this, "Summary" + type + "-" + userId, true);
        if (firstSummary) {
            showPopup();
        }
        // This title text is also reused as the share title and as the "Name" extra for
        // `PDFActivity`.
        switch (type) {
            case 1:
                pdfNameText.setText("判断思路总结");
                break;
            case 2:
                pdfNameText.setText("言语思路总结");
                break;
            case 3:
                pdfNameText.setText("资料思路总结");
                break;
            case 4:
                pdfNameText.setText("数量思路总结");
                break;
            case 5:
                pdfNameText.setText("申论思路总结");
                break;
            default:
                break;
        }
    }

    private void showPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.summary_popup_layout, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.image_advertising);
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `dialog` is assigned at creation below, which happens before the popup can be
                // shown or tapped.
                dialog.dismiss();
            }
        });
        builder.setView(inflate);
        dialog = builder.create();
        // The window attributes are changed after `show()`, so they apply to the live dialog
        // window. The width is 60% of the display width, e.g. 1080 px gives 648 px.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.6);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(params);
        switch (type) {
            case 1:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_keep_it_up));
                break;
            case 2:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_make_persistent_efforts));
                break;
            case 3:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_come_on));
                break;
            case 4:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_awesome));
                break;
            case 5:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_complete));
                break;
            default:
                break;
        }
        // The flag is cleared as soon as the popup is shown, not when it is closed, so the popup
        // appears once per type and user pair.
        SharedPrefsUtil.put(this, "Summary" + type + "-" + userId, false);
    }

    //复制文本到剪切板
    private boolean copyToClipboard(String content) {
        // Any exception is turned into false, so the caller shows no "copied" toast.
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", content);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Binds every view and registers this activity as the click listener. It must run after
     * `setContentView`, and before any other method reads these fields.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title_text);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        listView = (MyListView) findViewById(R.id.listview);
        serviceButton = (TextView) findViewById(R.id.tv_service);
        serviceButton.setOnClickListener(this);
        pdfNameText = (TextView) findViewById(R.id.tv_pdf_name);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_down_load);
        downloadLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        copyWechatText = (TextView) findViewById(R.id.tv_copy_wechat);
        saveQrCodeText = (TextView) findViewById(R.id.tv_save_qr_code);
        saveQrCodeText.setOnClickListener(this);
        copyWechatText.setOnClickListener(this);
        wechatImage = (ImageView) findViewById(R.id.iv_wechat);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        pdfView.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        pdfViewLayout = (RelativeLayout) findViewById(R.id.rl_pdf_view);
        pdfViewLayout.setOnClickListener(this);
    }

    @Override
    protected void parseArguments(Bundle bundle) {


    }

    @Override
    protected void loadData() {
        loadSummary();
    }

    private void loadSummary() {
        // Anonymous GET request: `getUrl` supplies the address, there is no request body, and
        // `handleResponse` receives the body text.
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String response) {
                // With a null response `summaryBean` stays null, and the guarded click cases then
                // do nothing.
                if (response == null) return;
                summaryBean = JSON.parseObject(response, SummaryBean.class);
                // Only a "success" message fills the screen; any other message is shown to the
                // user as is.
                if (summaryBean.getMsg().equals("success")) {
                    tipsText.setText(summaryBean.getNoviceSummary().getTip());
                    Glide.with(context).
                            load(summaryBean.getNoviceSummary().getWechat()).
                            into(wechatImage);
                    // The PDF download starts only after a successful summary response, because
                    // its URL comes from that response.
                    loadPdf(summaryBean.getNoviceSummary().getPdfUrl());
                    // With no promo images the list is hidden, so no empty adapter is set.
                    if (summaryBean.getNoviceSummary().getNoviceImageList().size() == 0) {
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.setAdapter(new NoviceImageAdapter(context, summaryBean.getNoviceSummary().getNoviceImageList()));
                    }
                } else {
                    ToastUtils.showMessage(context, summaryBean.getMsg());
                }
            }

            @Override
            public String getUrl() {
                // The category is appended directly, e.g. type 2 gives `NOVICE_SUMMARY` followed
                // by "2".
                return ApiUrls.NOVICE_SUMMARY + type;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }


        }.setContext(this);
    }

    /**
     * Downloads the PDF into `MyApplication.filePath` under a fixed file name, then renders it.
     */
    private void loadPdf(String url) {
        try {
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new FileCallBack(MyApplication.filePath, "我的文件") {
                        @Override
                        public void onError(Call call, Exception e, int i) {

                        }

                        @Override
                        public void onResponse(File file, int i) {

                            // The PDF renders from the first page, and only then is the progress
                            // bar hidden.
                            if (file.exists()) {
                                pdfView.fromFile(file)
                                        .defaultPage(0)
                                        .load();
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                    });
        } catch (Exception e) {
            // Catches exceptions thrown while building or starting the request, such as a
            // malformed URL, and logs them.
            LogUtils.log("SummaryPDF", "Exception:" + e);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_service:
                //客服
                if (System.currentTimeMillis() - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                ChatLoginManager.getInstance().startChat(context);
                break;
            case R.id.rl_share:
                //分享
                if (summaryBean == null || summaryBean.getNoviceSummary() == null) break;
                // Shares the remote PDF URL, not the downloaded file, using the on-screen title.
                ShareUtils.share(this, summaryBean.getNoviceSummary().getPdfUrl(), "晨光学堂", pdfNameText.getText().toString(), null, R.drawable.icon_cir_logo_yellow);
                break;
            case R.id.tv_copy_wechat:
                //复制微信
                if (summaryBean == null || summaryBean.getNoviceSummary() == null) break;
                // The toast appears only when the clipboard write did not throw.
                if (copyToClipboard(summaryBean.getNoviceSummary().getWechatNumber())) {
                    ToastUtils.showToast(context, "已复制");
                }
                break;
            case R.id.tv_save_qr_code:
                //保存二维码
                if (!ClickUtils.isValidClick()) {
                    break;
                }
                // Saving goes ahead only if storage write permission is already granted; this
                // screen does not request it.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // The drawing cache gives a bitmap of the image view as it is currently
                    // displayed.
                    wechatImage.setDrawingCacheEnabled(true);
                    Bitmap bitmap = wechatImage.getDrawingCache();
                    boolean isSave = saveQrImage(context, bitmap);
                    if (isSave) {
                        ToastUtils.showMessage(context, "已保存");
                    } else ToastUtils.showMessage(context, "请重试");
                } else {
                    ToastUtils.showMessage(context, "您没有存储权限");
                }
                break;
            case R.id.rl_down_load:
                // Performs the same share as the share row, but only when `ClickUtils` accepts the
                // click.
                if (summaryBean == null || summaryBean.getNoviceSummary() == null) break;
                if (ClickUtils.isValidClick()) {
                    ShareUtils.share(this, summaryBean.getNoviceSummary().getPdfUrl(), "晨光学堂", pdfNameText.getText().toString(), null, R.drawable.icon_cir_logo_yellow);
                }
                break;
            case R.id.pdf_view:
            // Both the PDF view and its container open `PDFActivity` with the remote URL and the
            // title as extras.
            case R.id.rl_pdf_view:
                if (summaryBean == null || summaryBean.getNoviceSummary() == null) break;
                Intent intent = new Intent(this, PDFActivity.class);
                intent.putExtra("Uri", summaryBean.getNoviceSummary().getPdfUrl());
                intent.putExtra("Name", pdfNameText.getText().toString());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to `MyApplication.filePath`, named by the current
     * time in milliseconds (e.g. "<millis>.jpg"). The result is the return value of `compress`, or
     * false on an `IOException`.
     */
    public boolean saveQrImage(Context context, Bitmap bmp) {

        String name = System.currentTimeMillis() + ".jpg";
        File appDir = new File(MyApplication.filePath, name);
        boolean isSuccess = true;
        try {
            FileOutputStream fos = new FileOutputStream(appDir);
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 最后通知图库更新
            try {
                // Also registers the file with the media store so the gallery can list it. A
                // `FileNotFoundException` here is only printed and does not change the result.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), appDir.getAbsolutePath(), name, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (IOException exception) {
            isSuccess = false;
            LogUtils.log("saveQR", "IOexception:" + exception);
            exception.printStackTrace();
        }
        // Returns `isSuccess` as is.
        if (isSuccess) {
            return true;
        } else {
            return false;
        }
    }
}
