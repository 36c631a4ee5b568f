/*
 * Shows one supervisor task's questions and, in answer mode, lets the user attach up to nine
 * photos and submit them. The intent extras supply the task id and the mode. Type 1 loads
 * subjective answers into rcv_6_1 with a camera/album popup, and any other type loads objective
 * questions into rcv_6_3. Camera and album results are compressed and appended to parallel path
 * and name lists. The submit button uploads those files, restores the upload order from index
 * suffixes in the returned strings, and posts the URL list with the task id. After every post
 * reply all selection lists are emptied, and on success the answer list is reloaded.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.SubmitUserImagesBean;
import com.example.zonghenggongkao.Bean.inspectorBean.Type2_2_KeyWordType2_4;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.FileUtil;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.PermissionUtils;
import com.example.zonghenggongkao.Utils.PhotoPickerConfig;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.InspectorType6_1Adapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.adapter.InspectorType6_3Adapter;
import com.example.zonghenggongkao.View.activity.inspectorStudy.utilBean.ImageUploadHelper;
import com.example.zonghenggongkao.View.activity.inspectorStudy.utilBean.SortableImage;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.FileListUpload;
import com.example.zonghenggongkao.View.net.NameValueBean;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements View.OnClickListener so the back button and the submit button share the single
 * onClick handler below.
 */
public class InspectorFeedBack6Activity extends BaseActivity implements View.OnClickListener {

    private InspectorType6_1Adapter adapter;
    private int userSuperId;
    /**
     * Mode read from the intent: 1 shows answers with a submit button and 3 is read-only. Any
     * value other than 1 loads the objective list.
     */
    private int type;
    private Context context = this;
    private TextView tv_title;
    private ImageButton ib_back;
    /**
     * Set by the adapter's picture callback and read only when the uploads finish, so it always
     * holds the id of the question tapped last.
     */
    private int pictureIndex;
    private LinearLayoutManager layoutManager;

    /**
     * Holds the same paths as selectedPhotoList and is handed to imageUploader.putList after each
     * camera or album result.
     */
    private List<String> uploadUris = new ArrayList<>();
    /**
     * Uploaded URLs. They are first filled in arrival order, then rebuilt in upload-index order by
     * submitFeedback when there is more than one.
     */
    private List<String> images = new ArrayList<>();
    private ImageUploadHelper imageUploader;

    private RecyclerView rcv_6_1;
    private RecyclerView rcv_6_3;
    private TextView tv_submit;
    private TextView tv_bottomMsg;
    /**
     * Cap on selected photos. The popup refuses to open the camera or album when the list already
     * holds exactly this many.
     */
    private int maxNum = 9;
    /**
     * Pairs of URL and parsed upload index, used to put the results of a multi-file upload back in
     * order.
     */
    private List<SortableImage> sortableImages = new ArrayList<>();

    @Override
    protected void initUi(Bundle bundle) {
        // Phones are locked to portrait, while tablets keep whatever orientation the system
        // allows.
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_inspector_feed_back6);
        initView();
        // Both extras default to 0 when absent. Type 0 sets neither title nor submit visibility
        // here and falls into the objective branch of loadAnswerList.
        userSuperId = getIntent().getIntExtra("userSuperId", 0);
        type = getIntent().getIntExtra("type", 0);
        imageUploader = new ImageUploadHelper(context, "type6_1");
        if (type == 1) {
            tv_title.setText("作答详细");
            tv_submit.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            tv_title.setText("详细");
            tv_submit.setVisibility(View.GONE);
        }
        layoutManager = new LinearLayoutManager(context);
        rcv_6_1.setLayoutManager(layoutManager);
        // On recreation, restores the scroll saved by onSaveInstanceState. For example, position 4
        // with offset -120 places item 4's top 120 pixels above the list's top edge.
        if (bundle != null) {
            int leavePosition = bundle.getInt("leavePosition");
            int offset = bundle.getInt("offset");
            layoutManager.scrollToPositionWithOffset(leavePosition, offset);
        }
        rcv_6_3.setLayoutManager(new LinearLayoutManager(context));
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rcv_6_1 = (RecyclerView) findViewById(R.id.rcv_6_1);
        rcv_6_3 = (RecyclerView) findViewById(R.id.rcv_6_3);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_bottomMsg = (TextView) findViewById(R.id.tv_bottom_msg);
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void loadData() {
        // onResume also runs both of these loads, so they can be issued more than once as the
        // activity starts.
        loadAnswerList();
        loadSuperRead(userSuperId);

    }

    /**
     * Builds a GET to SUPERVISOR_READ with the task id appended. The reply is only logged and
     * changes no state.
     */
    private void loadSuperRead(int userSuperId) {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String content) {
                Log.e("SuperRead",content);
            }

            @Override
            public String getUrl() {
                return ApiUrls.SUPERVISOR_READ+userSuperId;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);
    }

    /**
     * Parallel lists: index i of selectedPhotoList is a compressed local file path, and index i of
     * photoNameList is that photo's original name. Both grow together in takePhoto and pickPhotos
     * and are emptied together after a submit.
     */
    private List<String> selectedPhotoList = new ArrayList<>();
    private List<String> photoNameList = new ArrayList<>();

    private void loadAnswerList() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String content) {
                // A null body leaves the current list and adapter untouched.
                if (content == null) return;
                if (type == 1) {
                    rcv_6_1.setVisibility(View.VISIBLE);
                    List<Type2_2_KeyWordType2_4.UnSupervisorStandardBean.UserSupervisorSubjectiveBean> beans = JSON.parseArray(content, Type2_2_KeyWordType2_4.UnSupervisorStandardBean.UserSupervisorSubjectiveBean.class);
                    adapter = new InspectorType6_1Adapter(context, beans);
                    // Keeps up to 50 off-screen item views without rebinding them.
                    rcv_6_1.setItemViewCacheSize(50);
                    rcv_6_1.setAdapter(adapter);
                    // Each pass overwrites the visibility of both views, so only the last bean's
                    // status decides. Status 1 shows submit and status 2 shows the bottom message.
                    // An empty list leaves both as initUi set them.
                    for (int i = 0; i < beans.size(); i++) {
                        if (beans.get(i).getStatus() == 1) {
                            tv_submit.setVisibility(View.VISIBLE);
                        } else {
                            tv_submit.setVisibility(View.GONE);
                        }
                        if (beans.get(i).getStatus() == 2) {
                            tv_bottomMsg.setVisibility(View.VISIBLE);
                        } else {
                            tv_bottomMsg.setVisibility(View.GONE);
                        }
                    }
                    // The listener is attached to the freshly created adapter, so every reload
                    // must attach it again, which this branch does.
                    adapter.setChoicePictureListener(new InspectorType6_1Adapter.SetChoicePicture() {
                        @Override
                        public void choicePicture(int position) {
                            // The adapter reports the chosen question's task id, which the
                            // submit request later sends as the supervisorTaskId.
                            pictureIndex = position;
                            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null);
                            TextView btn_camera = inflate.findViewById(R.id.btn_camera);
                            TextView btn_photo = inflate.findViewById(R.id.btn_photo);
                            TextView btn_cancel = inflate.findViewById(R.id.btn_cancel);
                            // Full width, content height, transparent background and outside-touch
                            // dismissal make the popup a bottom sheet that a tap elsewhere closes.
                            final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                            popupWindow.setOutsideTouchable(true);
                            View rootView = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
                            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

                            // The activity window is dimmed to half opacity while the popup is
                            // shown.
                            final WindowManager.LayoutParams layoutParams = InspectorFeedBack6Activity.this.getWindow().getAttributes();
                            //修改窗口的透明度
                            layoutParams.alpha = 0.5f;
                            InspectorFeedBack6Activity.this.getWindow().setAttributes(layoutParams);
                            // Dismissal by any button or by an outside touch sets the alpha back
                            // to 1 through applyWindowParams.
                            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    //修改窗口的透明度
                                    layoutParams.alpha = 1f;
                                    applyWindowParams(layoutParams);

                                }
                            });
                            btn_camera.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                    // If the permissions are not yet granted, the click returns
                                    // with the popup still open, so the user taps again after
                                    // granting. The camera set uses request code 1000 and the
                                    // album uses 1001.
                                    if (!PermissionUtils.requestPermissions(context, permissions, 1000)) {
                                        return;
                                    }
                                    // The check is for equality with maxNum, so at nine photos
                                    // only a warning is shown and the popup is still dismissed.
                                    if (selectedPhotoList.size() == maxNum) {
                                        ToastUtils.showWarning(context, "最多可以选择9张图片");
                                    } else {
                                        takePhoto();
                                    }
                                    popupWindow.dismiss();
                                }
                            });
                            btn_photo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!PermissionUtils.requestPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, 1001)) {
                                        return;
                                    }
                                    if (selectedPhotoList.size() == maxNum) {
                                        ToastUtils.showWarning(context, "最多可以选择9张图片");
                                    } else {
                                        // Asks the album only for the remaining slots. For
                                        // example, with 4 photos already chosen, at most 5 more
                                        // can be picked.
                                        pickPhotos(9 - selectedPhotoList.size());
                                    }
                                    popupWindow.dismiss();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    popupWindow.dismiss();
                                }
                            });
                        }
                    });

                } else {
                    // Objective questions are read-only, so this adapter gets no picture listener
                    // and the list is never sent anywhere.
                    rcv_6_3.setVisibility(View.VISIBLE);
                    List<Type2_2_KeyWordType2_4.ObjectivityQuestionBean> bean = JSON.parseArray(content, Type2_2_KeyWordType2_4.ObjectivityQuestionBean.class);
                    InspectorType6_3Adapter adapter = new InspectorType6_3Adapter(context, bean);
                    rcv_6_3.setAdapter(adapter);
                }
            }

            // The URL is chosen by the same type test as handleResponse, so type 1 fetches
            // subjective answers and every other type fetches objective questions.
            @Override
            public String getUrl() {
                if (type == 1) {
                    return ApiUrls.SUBJECTIVE_ANSWER_LIST + userSuperId;
                } else {
                    return ApiUrls.OBJECTIVE_QUESTION_LIST + userSuperId;
                }
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(context);
    }

    /**
     * Writes the modified attributes back to the activity window. Changing the alpha field alone
     * has no visible effect until this call.
     */
    private void applyWindowParams(WindowManager.LayoutParams layoutParams) {
        InspectorFeedBack6Activity.this.getWindow().setAttributes(layoutParams);
    }

    //上传
    private void checkAnswerImages() {
        // Pairs each local path (name) with its original file name (value) by index, which relies
        // on selectedPhotoList and photoNameList having the same length.
        List<NameValueBean> beans = new ArrayList<>();
        for (int i = 0; i < selectedPhotoList.size(); i++) {
            NameValueBean nameValueBean = new NameValueBean();
            nameValueBean.setValue(photoNameList.get(i));
            nameValueBean.setName(selectedPhotoList.get(i));
            beans.add(nameValueBean);
        }

        // The files are sent under the tag questionAnswer to UPLOAD_FILES. onUploaded receives one
        // string per file.
        new FileListUpload("questionAnswer") {
            @Override
            protected void onUploaded(List<String> urls) {
                // Leftovers from an earlier upload are dropped so the count compared with
                // selectedPhotoList starts from zero.
                images.clear();
                sortableImages.clear();
                // A single URL is used as is. With one selected photo the counts match and the
                // feedback is posted at once.
                if (urls.size() == 1) {
                    images.add(urls.get(0));
                    if (images.size() == selectedPhotoList.size()) {
                        submitFeedback(pictureIndex);

                    }
                } else {
                    // With several files, each string carries the URL before the first ';' and
                    // ends with a one-digit index. For example, 'a.jpg;2' yields label 'a.jpg' and
                    // position 2. Only the last character is parsed, so positions run from 0 to 9.
                    for (int i = 0; i < urls.size(); i++) {
                        SortableImage sortableImage = new SortableImage();
                        //获得url
                        String position = urls.get(i).substring(0, urls.get(i).indexOf(";"));
                        String index = urls.get(i);
                        int substring = Integer.parseInt(index.substring(index.length() - 1));
                        sortableImage.setLabel(position);
                        sortableImage.setPosition(substring);
                        images.add(position);
                        sortableImages.add(sortableImage);

                        // Submission fires once the collected URLs equal the number of selected
                        // photos. If fewer strings come back, nothing is posted.
                        if (images.size() == selectedPhotoList.size()) {
                            submitFeedback(pictureIndex);
                        }
                    }
                }
            }

            @Override
            public List<NameValueBean> getFiles() {
                return beans;
            }

            @Override
            public String getUrl() {
                return ApiUrls.UPLOAD_FILES;
            }
        }.setContext(context);
    }

    //图片上传完成后，按顺序提交图片
    private void submitFeedback(final int superId) {
        // Sorts by the parsed upload index and rebuilds images in that order. For example,
        // positions 2, 0, 1 become the URLs for 0, 1, 2. A single image skips this because it was
        // added without an index.
        if (images.size() > 1) {
            Collections.sort(sortableImages, new Comparator<SortableImage>() {
                @Override
                public int compare(SortableImage o1, SortableImage o2) {
                    return o1.getPosition() - o2.getPosition();
                }
            });
            images.clear();
            for (int i = 0; i < sortableImages.size(); i++) {

                images.add(sortableImages.get(i).getLabel());

            }
        }
        // Posts the ordered URL list as JSON, together with the task id captured by the adapter
        // callback.
        new NetRequest("post") {
            @Override
            protected String getBody() {
                SubmitUserImagesBean submitUserImagesBean = new SubmitUserImagesBean();
                submitUserImagesBean.setImages(images);
                submitUserImagesBean.setSupervisorTaskId(superId);
                return JSON.toJSONString(submitUserImagesBean);
            }

            @Override
            protected void onSuccess(String content) {
                Common common = JSON.parseObject(content, Common.class);
                // The upload helper is cleared whether or not the server reports success.
                imageUploader.clear();
                if (common.isSuccess()) {
                    ToastUtils.showMessage(context, common.getMessage());
                    // The answer list is reloaded only on success, so statuses and the submit
                    // button reflect the new state.
                    loadAnswerList();

                } else {
                    ToastUtils.showMessage(context, common.getMessage());
                }
                // All selection state is emptied after any server reply, so after a failed submit
                // the photos must be chosen again.
                uploadUris.clear();
                selectedPhotoList.clear();
                images.clear();
                photoNameList.clear();
                sortableImages.clear();
            }

            @Override
            public String getUrl() {
                return ApiUrls.SUBMIT_USER_IMAGES;
            }

        }.setContext(context);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_submit:
                // Taps that ClickUtils.isValidClick rejects are ignored before any check or upload
                // starts.
                if (!ClickUtils.isValidClick()) return;
                // At least one photo is required. Otherwise a toast is shown and nothing is sent.
                if (selectedPhotoList.size() == 0) {
                    Toast.makeText(context, "请至少选择一张图片！", Toast.LENGTH_SHORT).show();
                } else {
                    checkAnswerImages();

                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases whatever the upload helper holds when the activity is destroyed.
        imageUploader.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity returns to the foreground. It replaces the answer adapter
        // and rebinds the picture listener, while the selected photo lists are kept.
        loadAnswerList();
        loadSuperRead(userSuperId);
    }

    private void takePhoto() {
        // Only the first result photo is used. It is compressed in place, so the camera file
        // itself is overwritten by the compressed image.
        EasyPhotos.createCamera(this, false).setFileProviderAuthority("com.example.zonghenggongkao.fileprovider").start(new SelectCallback() {
            @Override
            public void onCancel() {
                LogUtils.log("EasyPhotoCamera", "-CameraCancel-");
            }

            @Override
            public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                LogUtils.log("EasyPhotoCamera", resultPhotos.get(0).path + "--");
                // If compression fails, the photo is dropped and none of the lists change, which
                // keeps them aligned.
                if (FileUtil.compressImage(resultPhotos.get(0).path, resultPhotos.get(0).path)) {
                    uploadUris.add(resultPhotos.get(0).path);
                    photoNameList.add(resultPhotos.get(0).name);
                    selectedPhotoList.add(resultPhotos.get(0).path);
                    // The whole path list is stored again under the same key after each addition.
                    imageUploader.putList("string", uploadUris);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void pickPhotos(int i) {
        EasyPhotos.createAlbum(this, false, false, PhotoPickerConfig.getInstance())
                .setCount(i)
                .setGif( false)
                .setVideo(false)
                .start(new SelectCallback() {
                    @Override
                    public void onCancel() {
                        LogUtils.log("EasyPhotoPhoto", "-PhotoCancel-");
                    }

                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginalPhoto) {
                        // An empty result returns before the helper and adapter are touched.
                        if (photos.size() == 0) {
                            return;
                        }
                        for (int j = 0; j < photos.size(); j++) {
                            LogUtils.log("EasyPhotoPhoto", photos.get(j).path + "--" + photos.get(j).name);
                            // Each picked photo is compressed into the app cache under its
                            // original name, so two photos with the same name write to the same
                            // cache file.
                            String filePath = MyApplication.cachePath + photos.get(j).name;
                            File file = new File(filePath);
                            // The target file is created first when absent. An IOException skips
                            // that photo without touching the lists.
                            if (!file.exists()) {
                                try {
                                    file.createNewFile();
                                    if (FileUtil.compressImage(photos.get(j).path, filePath)) {
                                        photoNameList.add(photos.get(j).name);
                                        selectedPhotoList.add(filePath);
                                        uploadUris.add(filePath);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (FileUtil.compressImage(photos.get(j).path, filePath)) {
                                    photoNameList.add(photos.get(j).name);
                                    selectedPhotoList.add(filePath);
                                    uploadUris.add(filePath);
                                }
                            }
                        }
                        // After the loop the helper gets the full path list once, and the adapter
                        // redraws to show the additions.
                        imageUploader.putList("string", uploadUris);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If no manager exists yet, an unattached one is made so the calls below have an object to
        // use. It has no children, so it reports no visible position and the offset stays 0.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
        }
        // Saves the first visible item and its top edge relative to the list, so initUi can
        // restore the exact scroll. The offset stays 0 if that item's view is not found.
        int leavePosition = layoutManager.findFirstVisibleItemPosition();
        outState.putInt("leavePosition", leavePosition);
        View firstVisibleChildView = layoutManager.findViewByPosition(leavePosition);
        int offset = 0;
        if (firstVisibleChildView != null) {
            offset = firstVisibleChildView.getTop();
        }
        outState.putInt("offset", offset);
    }
}
