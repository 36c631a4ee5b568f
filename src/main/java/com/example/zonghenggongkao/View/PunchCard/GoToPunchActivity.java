/*
 * Lets the user write text, attach up to nine images from the camera or album, and post them as a
 * punch card for the task passed in the intent. Album picks are copied into
 * MyApplication.IMAGE_DIR and tracked in parallel lists: fileNames and selectedPaths feed the
 * upload, while localPaths backs the photo grid. Saving uploads the files with FileListUpload;
 * once the returned paths reach the selection count, a Handler message calls submitPunch, which
 * orders the images by index and posts them with the text and the numeric CardTaskId. On success
 * it clears every list and opens PunchCardDetailItemActivity for the new entry.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Image;
import com.example.zonghenggongkao.Bean.ImageT;
import com.example.zonghenggongkao.Bean.card.CardSubmit;
import com.example.zonghenggongkao.Bean.card.SubmitCardBean;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.FileUtil;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.PermissionUtils;
import com.example.zonghenggongkao.Utils.PhotoPickerConfig;
import com.example.zonghenggongkao.Utils.ScreenUtil;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.ViewHolder;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.FileListUpload;
import com.example.zonghenggongkao.View.net.NameValueBean;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoToPunchActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageButton backButton;
    private TextView themeView;
    private EditText contentEdit;
    private GridView gridView;
    private PhotoGridAdapter adapter;
    private String content;
    private LinearLayout cameraLayout;
    private LinearLayout photoLayout;
    private LinearLayout saveLayout;
    /**
     * Filled from the upload response; imageTs carries a sort index, and images is rebuilt from it
     * in that order before posting.
     */
    private List<Image> images = new ArrayList<>();
    private List<ImageT> imageTs = new ArrayList<>();
    /**
     * Backing list of PhotoGridAdapter, which holds this same list, so additions appear after
     * notifyDataSetChanged.
     */
    private List<String> localPaths = new ArrayList<>();
    /**
     * Kept in the same length and order as fileNames, so index i of both lists describes one
     * picture in the upload.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private List<String> fileNames = new ArrayList<>();//待上传的图片名称
    /**
     * Limit on attached pictures; the album picker is only offered the remainder, for example 9
     * minus 4 already chosen gives 5.
     */
    private int maxCount = 9;
    private String punchName;
    private String cardId;
    private String cardTaskId;



    @Override
    protected void initUi(Bundle savedInstanceState) {
        context = this;
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_go_to);
        initViews();
        ActivityStack.getInstance().push(this);
        // CardTaskId must be a numeric string, because submitPunch parses it with Integer.parseInt
        // and a null or non-numeric value throws there.
        cardTaskId = getIntent().getStringExtra("CardTaskId");
        punchName = getIntent().getStringExtra("name");
        cardId = getIntent().getStringExtra("CardId");
        Log.e("PunchId", "CardTaskId：" + cardTaskId + "  cardId:" + cardId);
        themeView.setText(punchName);
        adapter = new PhotoGridAdapter(context, localPaths);
        gridView.setAdapter(adapter);

    }

    /**
     * Opens the EasyPhotos album for at most maxNum pictures, without GIFs or videos, and copies
     * each result into IMAGE_DIR under its original name.
     */
    private void choosePhotos(int maxNum) {
        EasyPhotos.createAlbum(this, false, false, PhotoPickerConfig.getInstance())
                .setCount(maxNum)
                .setGif(false)
                .setVideo(false)
                .start(new SelectCallback() {
                    @Override
                    public void onCancel() {
                        LogUtils.log("EasyPhotoPhoto", "-PhotoCancel-");
                    }

                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                        if (resultPhotos.size() != 0) {
                            for (int i = 0; i < resultPhotos.size(); i++) {
                                LogUtils.log("EasyPhotoPhoto", resultPhotos.get(i).path + "--" + resultPhotos.get(i).name);
                                String path = MyApplication.IMAGE_DIR + resultPhotos.get(i).name;
                                File file = new File(path);
                                // A missing target file is created first, and an existing file
                                // with the same name is overwritten by the copy; a picture joins
                                // the three lists only when copyFile reports success.
                                if (!file.exists()) {
                                    try {
                                        file.createNewFile();
                                        if (FileUtil.copyFile(resultPhotos.get(i).path, path)) {
                                            fileNames.add(resultPhotos.get(i).name);
                                            selectedPaths.add(path);
                                            localPaths.add(path);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (FileUtil.copyFile(resultPhotos.get(i).path, path)) {
                                        fileNames.add(resultPhotos.get(i).name);
                                        selectedPaths.add(path);
                                        localPaths.add(path);
                                    }
                                }
                            }
                            // Redraws the grid once after the whole batch rather than once per
                            // picture.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Takes one picture with the camera through the app's FileProvider authority; unlike album
     * picks it is kept at the path the camera returns.
     */
    private void takePhoto() {
        EasyPhotos.createCamera(this, false)
                .setFileProviderAuthority("com.example.zonghenggongkao.fileprovider")
                .start(new SelectCallback() {
                    @Override
                    public void onCancel() {
                        LogUtils.log("EasyPhotoCamera", "-CameraCancel-");
                    }

                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                        // Only the first returned photo is used; copyFile gets the same path as
                        // source and target, and its result decides whether the photo is added.
                        LogUtils.log("EasyPhotoCamera", resultPhotos.get(0).path + "--");
                        if (FileUtil.copyFile(resultPhotos.get(0).path, resultPhotos.get(0).path)) {
                            localPaths.add(resultPhotos.get(0).path);
                            fileNames.add(resultPhotos.get(0).name);
                            selectedPaths.add(resultPhotos.get(0).path);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void loadData() {

    }

    private void setWindowParams(WindowManager.LayoutParams params) {
        getWindow().setAttributes(params);
    }

    private void initViews() {
        //标题栏+内容+添加照片+保存我的打卡 UI部分
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        themeView = findViewById(R.id.tv_punch_theme);
        contentEdit = findViewById(R.id.et_say_something);
        gridView = findViewById(R.id.gridView1);
        cameraLayout = findViewById(R.id.lin_camera);
        cameraLayout.setOnClickListener(this);
        photoLayout = findViewById(R.id.lin_photo);
        photoLayout.setOnClickListener(this);
        saveLayout = findViewById(R.id.lin_save_mine);
        saveLayout.setOnClickListener(this);

    }

    /**
     * Pairs each selected path with its file name, hands the list to FileListUpload, and rebuilds
     * images and imageTs from the paths the server returns.
     */
    private void uploadAnswers() {
        List<NameValueBean> nameValueBeans = new ArrayList<>();
        for (int i = 0; i < selectedPaths.size(); i++) {
            NameValueBean nameValueBean = new NameValueBean();
            // The file name goes into value and the local path into name, which relies on
            // fileNames and selectedPaths staying index-aligned.
            nameValueBean.setValue(fileNames.get(i));
            nameValueBean.setName(selectedPaths.get(i));
            nameValueBeans.add(nameValueBean);
        }

        new FileListUpload("questionAnswer") {

            @Override
            public List<NameValueBean> getFiles() {
                return nameValueBeans;
            }

            @Override
            public String getUrl() {
                return ApiUrls.UPLOAD_FILE_URL;
            }

            @Override
            protected void onUploaded(List<String> paths) {
                images.clear();
                imageTs.clear();
                for (int i = 0; i < paths.size(); i++) {
                    Image image = new Image();
                    ImageT imageT = new ImageT();

                    String paths2 = paths.get(i);
                    // Only the text before the first ';' becomes the URI, so "a.jpg;x" gives
                    // "a.jpg"; the whole string is used only when split yields no parts.
                    String[] split = paths2.split(";");
                    if (split.length > 0) {
                        image.setImageUri(split[0]);
                        imageT.setImageUri(split[0]);
                    } else {
                        image.setImageUri(paths.get(i));
                        imageT.setImageUri(paths.get(i));
                    }

                    // The name keeps the full returned string, including anything after a ';'.
                    image.setName(paths.get(i));
                    imageT.setName(paths.get(i));
                    // A single result keeps ImageT's default index; with several, the final
                    // character must be a digit or parseInt throws, and a path ending in "3" gets
                    // index 3.
                    if (paths.size() != 1) {
                        // 排序序号取返回值的最后一位
                        String path = paths.get(i).toString();
                        imageT.setIndexes(Integer.parseInt(path.substring(path.length() - 1)));
                    }
                    images.add(image);
                    imageTs.add(imageT);
                    // Submitting is triggered once, when the count reaches the number of selected
                    // pictures; if fewer paths come back, no message is sent and nothing is
                    // posted.
                    if (images.size() == selectedPaths.size()) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }.setContext(context);

    }

    /**
     * Receives the signal from onUploaded and posts the card with the text captured when Save was
     * pressed; the message contents are not read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            submitPunch(content);
        }
    };

    private void submitPunch(final String content) {
        // Ascending by index; plain subtraction is enough because each index comes from a single
        // digit.
        Collections.sort(imageTs, new Comparator<ImageT>() {
            @Override
            public int compare(ImageT o1, ImageT o2) {
                return o1.getIndexes() - o2.getIndexes();
            }
        });
        // images is rebuilt from the sorted imageTs, so the posted order follows the index, not
        // the order of the upload response.
        images.clear();
        for (int i = 0; i < imageTs.size(); i++) {
            Image image = new Image();
            image.setName(imageTs.get(i).getName());
            image.setImageUri(imageTs.get(i).getImageUri());
            images.add(image);
        }
        new BaseNetRequest("post") {
            @Override
            protected String getRequestBody() {
                CardSubmit cardSubmit = new CardSubmit();
                cardSubmit.setContent(content);
                cardSubmit.setCardTaskId(Integer.parseInt(cardTaskId));
                cardSubmit.setImageUris(images);
                String json = JSON.toJSONString(cardSubmit);
                return json;
            }

            @Override
            protected void handleResponse(String json) {
                SubmitCardBean postCard = JSON.parseObject(json, SubmitCardBean.class);
                // On success every picture list is cleared so the grid and any later submission
                // start empty, then the activity is removed from ActivityStack before the detail
                // screen starts.
                if (postCard.getCommon().isSuccess()) {
                    //成功了，跳转到个人动态卡片详情页面，需要传递两个参数
                    selectedPaths.clear();
                    fileNames.clear();
                    imageTs.clear();
                    images.clear();
                    localPaths.clear();
                    ToastUtils.showMessage(context, ((SubmitCardBean) postCard).getCommon().getMessage());
                    ActivityStack.getInstance().remove(GoToPunchActivity.this);
                    Intent intent = new Intent(GoToPunchActivity.this, PunchCardDetailItemActivity.class);
                    intent.putExtra("isShowPop", true);
                    intent.putExtra("taskUserId", postCard.getTaskUserId() + "");
                    startActivity(intent);

                } else {
                    ToastUtils.showMessage(context, ((SubmitCardBean) postCard).getCommon().getMessage());
                }

            }

            @Override
            public String getUrl() {
                return ApiUrls.SUBMIT_CARD_URL;
            }
        }.setContext(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are also forwarded to UMShareAPI.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows localPaths as square thumbnails read from the file system.
     */
    class PhotoGridAdapter extends ArrayAdapter<String> {
        private final android.widget.RelativeLayout.LayoutParams layoutParams;

        public PhotoGridAdapter(Context context, List<String> paths) {
            super(context, 0, paths);
            // Four columns: the width is what remains of the screen after one padding and four
            // gaps, divided by four, so a 1080 px screen with 30 px padding gives (1080 - 30 -
            // 120) / 4 = 232 px.
            int screenWidth = ScreenUtil.getScreenWidth(getContext());
            int paddingSize = (int) context.getResources().getDimension(R.dimen.text_size);
            int spaceSize = paddingSize * 4;
            int width = (screenWidth - paddingSize - spaceSize) / 4;
            layoutParams = new android.widget.RelativeLayout.LayoutParams(width, width);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = ViewHolder.get(getContext(), convertView, parent, R.layout.gridview_item_card_layout, position);
            final ImageView imageView = (ImageView) viewHolder.getView(R.id.image1);
            imageView.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage("file://" + getItem(position), imageView);
            return viewHolder.getConvertView();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().removeByClass(GoToPunchActivity.class);
                break;
            case R.id.lin_camera:
                // The camera needs camera and storage permissions, and the limit check and
                // takePhoto run only when requestPermissions returns true.
                String[] cPerms = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (PermissionUtils.requestPermissions(context, cPerms, 1000)) {
                    //判断一旦只要选择的图片超过8张了，不能无限量选，最多可以9张图片选择，
                    if (selectedPaths.size() == maxCount) {
                        Toast.makeText(context, "最多可以选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        takePhoto();
                    }
                }
                break;
            case R.id.lin_photo:
                // The album needs read access to storage; the picker is opened only when
                // requestPermission returns true.
                if (PermissionUtils.requestPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, 1001)) {
                    if (selectedPaths.size() == maxCount) {
                        Toast.makeText(context, "最多可以选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        int selectCount = maxCount - selectedPaths.size();
                        choosePhotos(selectCount);
                    }
                }
                break;
            //保存到我的打卡=发布到
            case R.id.lin_save_mine:
                // The text is captured here and read later by the Handler once the upload has
                // finished.
                content = contentEdit.getText().toString();
                if (!ClickUtils.canClick()) {
                    //快速重复点击时不处理
                    return;
                } else {
                    //判断图片必须至少选择一张。
                    if (selectedPaths.size() == 0) {
                        Toast.makeText(this, "请至少选择一张图片！", Toast.LENGTH_SHORT).show();
                    } else {
                        // loadPunchData is started next to the upload; its response is only logged
                        // and does not affect the submission.
                        loadPunchData();
                        uploadAnswers();

                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends a GET to PUNCH_DATA_URL, and the response body is only written to the log.
     */
    public void loadPunchData() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String json) {
                LogUtils.log("AllDay", json);
            }

            @Override
            public String getUrl() {
                return ApiUrls.PUNCH_DATA_URL;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(context);
    }
}
