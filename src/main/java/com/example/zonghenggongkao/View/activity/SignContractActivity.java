/*
 * Shows one contract, downloaded as a PDF, in either signing or viewing mode. loadData and
 * onRestart both call getContract, which fetches the contract by contractId and switches the title
 * and the visible buttons on its status. It then hands the PDF address to showPdf, which downloads
 * the file and renders it in pdfView. The sign button opens SignContractPaintviewAct for the same
 * contract, and the share button passes pdfUri to ShareUtils. Re-fetching in onRestart refreshes
 * the mode and document when the user comes back from the signing screen.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.SignContractBean;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ShareUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class SignContractActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backBtn;
    private TextView titleTv;
    private RelativeLayout loadingView;
    private PDFView pdfView;
    private TextView signView;
    private Context context = this;
    /**
     * Never assigned, so it stays 0 and the PDF opens on its first page.
     */
    private int pageNumber;
    private SignContractBean contract;
    private ImageView shareView;
    /**
     * Read from the "contractId" intent extra; 0 when the extra is absent, and appended directly
     * to the detail URL.
     */
    private int contractId;
    private String pdfUri;

    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    private void bindViews() {

        backBtn = (ImageButton) findViewById(R.id.ib_back);
        backBtn.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        loadingView = (RelativeLayout) findViewById(R.id.loading_view);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        signView = ((TextView) findViewById(R.id.tv_sign));
        signView.setOnClickListener(this);
        shareView = (ImageView) findViewById(R.id.iv_share);
        shareView.setOnClickListener(this);

    }

    /**
     * Each call replaces contract and pdfUri with the latest server copy, so the sign and share
     * handlers use whichever response arrived last.
     */
    private void getContract() {
        new BaseNetRequest("get") {


            @Override
            protected void handleResponse(String content) {
                if (content == null) {
                    return;
                }
                //解析数据
                contract = JSON.parseObject(content, SignContractBean.class);
                // Status 3 puts the screen in signing mode with the sign button and no share;
                // every other status is view-only with sharing enabled.
                if (contract.getStatus()==3){
                    shareView.setVisibility(View.GONE);
                    signView.setVisibility(View.VISIBLE);
                    titleTv.setText("签署合同");
                }else {
                    shareView.setVisibility(View.VISIBLE);
                    signView.setVisibility(View.GONE);
                    titleTv.setText("查看合同");
                }
                pdfUri = contract.getPdfUri();

                showPdf(pdfUri);

            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            public String getUrl() {
                return ApiUrls.CONTRACT_DETAIL + contractId;
            }
        }.setContext(context);
    }



    /**
     * Nothing happens if the contract has an empty PDF address; otherwise the loading overlay
     * stays visible until a downloaded file is found.
     */
    private void showPdf(String uri) {
        if (!TextUtils.isEmpty(contract.getPdfUri())) {
            loadingView.setVisibility(View.VISIBLE);
            try {
                OkHttpUtils
                        .get()
                        .url(uri)
                        .build()
                        .execute(new FileCallBack(MyApplication.filePath, "我的文件") {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("TAG", "SignContractActpdfError" + e.getMessage());
                            }

                            @Override
                            public void onResponse(File response, int id) {
                                Log.e("TAG", "response" + response.toString());
                                // The overlay is hidden and the PDF loaded only when the file
                                // exists; on a download error the overlay is left showing.
                                if (response.exists()) {
                                    loadingView.setVisibility(View.GONE);
                                    pdfView.fromFile(response)
                                            .defaultPage(pageNumber)
                                            .onPageChange(new OnPageChangeListener() {
                                                @Override
                                                public void onPageChanged(int page, int pageCount) {
                                                }
                                            })
                                            .load();
                                }
                            }

                        });
            } catch (Exception e) {
                Log.e("TAG", "SignContractAct"+e);
            }


        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(this)) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_sign_contract);
        bindViews();
        Intent intent = getIntent();
        // Read here in initUi, so the value is set before loadData runs getContract.
        contractId = intent.getIntExtra("contractId", 0);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void loadData() {
        getContract();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // The id passed on comes from the fetched contract, not from the intent extra, so this
            // path needs getContract to have completed.
            case R.id.tv_sign:
                Intent intent = new Intent(context, SignContractPaintviewAct.class);
                intent.putExtra("contractId", contract.getContractId());
                startActivity(intent);
                break;
            case R.id.iv_share:
                ShareUtils.share(SignContractActivity.this, pdfUri, "纵横公考合同", "--勿发给其他人--", null, 0);
                break;
        }
    }

    /**
     * Returning from the signing screen re-runs the fetch, so a contract whose status changed from
     * 3 switches to view mode.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getContract();
    }
}
