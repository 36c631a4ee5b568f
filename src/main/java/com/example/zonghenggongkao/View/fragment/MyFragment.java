/*
 * Drives the profile tab. It fetches the user profile, caches the nickname, head URL and id in
 * preferences, shows the name and any conditional rows, and loads the head image through a Handler
 * into Glide. It also fetches the message list to toggle an indicator icon. One click handler
 * routes each row to its screen, some behind a storage permission explanation dialog. Tapping the
 * head asks for camera and storage permissions, offers camera or gallery, copies the chosen photo
 * and uploads it. prefs must be set in createView2 before any profile response arrives, since the
 * response writes to it.
 */
package com.example.zonghenggongkao.View.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.example.zonghenggongkao.Bean.ADEnity;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.MessageItem;
import com.example.zonghenggongkao.Bean.User;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityJumper;
import com.example.zonghenggongkao.Utils.AuthorityDescribeDialog;
import com.example.zonghenggongkao.Utils.FileUtil;
import com.example.zonghenggongkao.Utils.InformationDialog;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.PermissionUtils;
import com.example.zonghenggongkao.Utils.PhotoPickerConfig;
import com.example.zonghenggongkao.Utils.utilView.RoundImageView;
import com.example.zonghenggongkao.View.PunchCard.PunchCardListActivity;
import com.example.zonghenggongkao.View.activity.AgreeActivity;
import com.example.zonghenggongkao.View.activity.ExerciseActivity;
import com.example.zonghenggongkao.View.activity.InformationActivity;
import com.example.zonghenggongkao.View.activity.MsgActivity;
import com.example.zonghenggongkao.View.activity.MyCouponActivity;
import com.example.zonghenggongkao.View.activity.MyCoursesActivity;
import com.example.zonghenggongkao.View.activity.OffLineActivity;
import com.example.zonghenggongkao.View.activity.OrderActivity;
import com.example.zonghenggongkao.View.activity.PersonActivity;
import com.example.zonghenggongkao.View.activity.SetActivity;
import com.example.zonghenggongkao.View.activity.WelfareActivity.WelfareActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.InspectorCourseActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.InspectorStudyActivity;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.FileUpload;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import photocallback.PhotoCallback;
import photopicker.PhotoPicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的模块
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Round head image: tapping it starts the head change flow, and it is filled by headHandler
     * after a profile load and by uploadHead after an upload.
     */
    private RoundImageView headImageView;
    private TextView usernameView;
    /**
     * loadUserInfo sets this row and the inspector row to VISIBLE only when the matching profile
     * flag is true; nothing in this class sets them back to hidden.
     */
    private RelativeLayout myCardLayout; // 我的打卡
    private RelativeLayout myInspectorLayout; // 我的督察员
    private RelativeLayout offLineLayout; // 离线中心
    private RelativeLayout msgLayout; // 消息
    private RelativeLayout personLayout; // 个人信息
    private RelativeLayout myCourseLayout; // 我的课程
    private RelativeLayout exerciseLayout; // 习题
    private RelativeLayout setLayout;
    private RelativeLayout orderLayout;
    private RelativeLayout couponLayout;//专属优惠
    private RelativeLayout myWelfareLayout;// 我的福利
    /**
     * Indicator icon whose visibility loadAds sets from whether the message list came back empty;
     * it gets no click listener.
     */
    private ImageView radioImage;
    private ImageView msgImage;
    /**
     * Preferences file "userName", holding the keys userName, userHead and userId that each
     * profile response overwrites.
     */
    private SharedPreferences prefs;
    /**
     * Starts as the cached name from preferences (null if never stored) and is replaced by the
     * server nickname on each profile load.
     */
    private String nickname;
    /**
     * Written by the profile response and read by headHandler, so it must be set before the
     * handler message is sent.
     */
    private String headImageUri;
    private Uri photoUri, cropUri;
    private File photoFile;
    private AlertDialog choiceDialog;
    /**
     * Stays null until the first course-form prompt is built; loadUserInfo checks it so later
     * profile loads don't prompt again.
     */
    private InformationDialog informationDialog;
    /**
     * Rebuilt by loadAds from a non-empty message list, one entry per message.
     */
    List<ADEnity> adList = new ArrayList<>();

    /**
     * Reads the cached nickname before inflating, then binds every view and click listener so that
     * later network callbacks find their fields set.
     */
    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        prefs = MyApplication.getInstance().getSharedPreferences("userName", Context.MODE_PRIVATE);
        nickname = prefs.getString("userName", null);
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        bindViews(view);
        return view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Despite its name, this method wires no listeners, because bindViews does that. It starts the
     * profile and message requests instead, and onResume issues the same two requests again.
     */
    @Override
    protected void initListeners() {
        loadUserInfo();
        loadAds();
    }

    /**
     * 显示相机或相册
     */
    private void showPhotoChoiceDialog() {
        // Builds a transparent, full-width sheet pinned to the bottom from layout_popupwindow,
        // with camera, album and cancel buttons; tapping outside or pressing back closes it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_popupwindow, null);
        TextView btnPhoto = view.findViewById(R.id.btn_photo);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        TextView btnCamera = view.findViewById(R.id.btn_camera);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.create();
        alertDialog.setView(view);
        // The window exists only after create(), so background, gravity, animation and size are
        // applied between create() and show().
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);  //设置窗口背景
        window.setGravity(Gravity.BOTTOM);//显示在底部
        window.setWindowAnimations(R.style.animation_bottom_menu); //底部弹出动画
        // MATCH_PARENT width makes the sheet span the screen; WRAP_CONTENT height keeps it as tall
        // as its three buttons.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // Each picker button launches its picker and then dismisses the sheet; the chosen photo
        // comes back later through the picker's callback, not here.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                alertDialog.dismiss();
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                alertDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Looks up each row and routes its click to this fragment's onClick, which switches on the
     * view id; usernameView and radioImage get no listener.
     */
    private void bindViews(View view) {
        headImageView = view.findViewById(R.id.iv_head);
        headImageView.setOnClickListener(this);
        usernameView = view.findViewById(R.id.tv_username);
        myCardLayout = view.findViewById(R.id.rl_my_card);
        myCardLayout.setOnClickListener(this);
        myInspectorLayout = view.findViewById(R.id.rl_my_inspector);
        myInspectorLayout.setOnClickListener(this);
        offLineLayout = view.findViewById(R.id.rl_off_line);
        offLineLayout.setOnClickListener(this);
        myCourseLayout = view.findViewById(R.id.rl_my_course);
        myCourseLayout.setOnClickListener(this);
        personLayout = view.findViewById(R.id.rl_person);
        personLayout.setOnClickListener(this);
        msgLayout = view.findViewById(R.id.rl_msg);
        setLayout = view.findViewById(R.id.rl_set);
        setLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        orderLayout = view.findViewById(R.id.rl_order);
        orderLayout.setOnClickListener(this);
        couponLayout = view.findViewById(R.id.rl_coupon);
        couponLayout.setOnClickListener(this);
        exerciseLayout = view.findViewById(R.id.rl_exercise);
        exerciseLayout.setOnClickListener(this);
        myWelfareLayout = view.findViewById(R.id.rl_my_welfare);
        myWelfareLayout.setOnClickListener(this);
        radioImage = view.findViewById(R.id.iv_ruadio);
        msgImage = view.findViewById(R.id.iv_msg);
        msgImage.setOnClickListener(this);
        // The inspector course row is only wired for clicks and kept in no field, since nothing
        // else here changes it.
        view.findViewById(R.id.rl_inspector_course).setOnClickListener(this);
    }

    /**
     * 加载个人信息
     */
    private void loadUserInfo() {
        // GET request to USER_INFO with no body. The response updates the fields, preferences and
        // views, and ends by asking headHandler to load the head image.
        new BaseNetRequest("get") {

            @Override
            protected void handleResponse(String body) {
                // A null body leaves the name, rows and head image as they were.
                if (body == null) return;
                User user = JSON.parseObject(body, User.class);
                nickname = user.getNickname();
                headImageUri = user.getHeadImageUri();
                // Three separate edits, each written synchronously by commit() on the calling
                // thread, before the views are updated.
                prefs.edit().putString("userName",nickname).commit();
                prefs.edit().putString("userHead",headImageUri).commit();
                prefs.edit().putInt("userId",user.getUserId()).commit();
                usernameView.setText(nickname);
                if (user.isSupervisor()) myInspectorLayout.setVisibility(View.VISIBLE);
                if (user.isBroughtCard()) myCardLayout.setVisibility(View.VISIBLE);
                // One form prompt per fragment: the profile loads more than once on first display.
                List<User.CourseInformation> forms = user.getCourseInformationList();
                // Only the first form in the list is offered; a null or empty list shows no
                // prompt.
                if (informationDialog == null && forms != null && !forms.isEmpty()) showInformationDialog(forms.get(0));
                // The head load goes through headHandler with what 0, which loads the headImageUri
                // just stored on the looper the handler was built with.
                headHandler.sendEmptyMessage(0);
            }

            @Override
            public String getUrl() {
                return ApiUrls.USER_INFO;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(getContext());
    }

    /**
     * 课程信息表提示: 跳过关闭; 去填写打开该课程类型的协议或信息表
     */
    private void showInformationDialog(final User.CourseInformation form) {
        // The new dialog is stored in the field before showing, which is what makes the guard in
        // loadUserInfo hold on later loads.
        informationDialog = new InformationDialog(context);
        informationDialog.setClickListener(new InformationDialog.DiaologManagerClickListener() {
            @Override
            public void tiaoguo() {
                informationDialog.dismiss();
            }

            @Override
            public void gotoFill() {
                informationDialog.dismiss();
                // Types "brush" and "supervisor" open InformationActivity; any other type,
                // including null, opens AgreeActivity. For example, "supervisor" leads to
                // InformationActivity, and any other value leads to AgreeActivity.
                boolean classForm = "brush".equals(form.getType()) || "supervisor".equals(form.getType());
                Intent intent = new Intent(context, classForm ? InformationActivity.class : AgreeActivity.class);
                // The course id is passed as a string, so course 12 arrives as "12"; the type
                // string is passed unchanged under "type".
                intent.putExtra("CourseId", String.valueOf(form.getCourseId()));
                intent.putExtra("type", form.getType());
                startActivity(intent);
            }
        });
        informationDialog.show();
    }

    /**
     * 加载广告列表
     */
    private void loadAds(){
        // GET request to MESSAGE_LIST_URL that maps each MessageItem to an ADEnity of title,
        // message id, type and relate id, then sets the indicator's visibility.
        NetRequest adRequest = new NetRequest("get") {
            @Override
            protected void onSuccess(String body) {
                List<MessageItem> result = JSON.parseArray(body,MessageItem.class);
                // An empty list hides the indicator and returns before adList.clear(), so adList
                // keeps whatever the previous response put there.
                if (result.size() == 0) {
                    radioImage.setVisibility(View.GONE);
                    return;
                } else {
                    adList.clear();
                    if (result.size()!= 0){
                        for (int i = 0; i < result.size(); i++) {
                            ADEnity adEnity = new ADEnity(result.get(i).getTitle(),result.get(i).getMessageId(),result.get(i).getType(),result.get(i).getRelateId());
                            adList.add(adEnity);
                        }
                        // One entry is added per message, so adList is non-empty here and the
                        // indicator is shown; for example, 3 messages give 3 entries and VISIBLE.
                        if (adList.size() == 0) {
                            radioImage.setVisibility(View.GONE);
                        } else {
                            radioImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.MESSAGE_LIST_URL;
            }

            @Override
            protected String getBody() {
                return null;
            }
        };
        adRequest.setContext(context);
    }

    /**
     * 创建一个新的实例
     */
    public static MyFragment newInstance() {
        // Attaches an empty argument bundle; handleArguments reads nothing from it.
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
    }

    /**
     * Handles only what == 0, loading headImageUri into the head view with the logo placeholder, a
     * 100 ms cross-fade and full disk caching; other message codes do nothing beyond super.
     */
    @SuppressLint("HandlerLeak")
    private Handler headHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.what;
            if (i == 0) {
                Glide.with(context).load(headImageUri)
                        .placeholder(R.mipmap.icon_logon_logon1)
                        .transition(DrawableTransitionOptions.withCrossFade(100)).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(headImageView);
            }
        }
    };

    /**
     * 用户头像上传
     */
    private void uploadHead(String fileUri, String fileName) {
        // Uploads the file at fileUri under fileName to UPLOAD_HEAD. On success, the message field
        // of the Common response is taken as the new head URL and loaded straight into the head
        // view. headImageUri and preferences are not updated here, so the next profile response
        // sets them.
        new FileUpload("userHead") {
            @Override
            protected File getFile() {
                return new File(fileUri);
            }

            @Override
            protected String getFileName() {
                return fileName;
            }

            @Override
            protected void onSuccess(String body) {
                Common common = JSON.parseObject(body,Common.class);
                String headUri = common.getMessage();
                Glide.with(context).load(headUri)
                        .placeholder(R.mipmap.icon_logon_logon1)
                        .transition(DrawableTransitionOptions.withCrossFade(100)
                        ).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(headImageView);
            }

            @Override
            public String getUrl() {
                return ApiUrls.UPLOAD_HEAD;
            }
        }.setContext(context);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Opens the camera through the app's file provider authority. The first result photo is
        // copied onto its own path, and the upload runs only when FileUtil.copyFile reports
        // success, using the original path and photo name.
        PhotoPicker.createCamera(this,false).setFileProviderAuthority("com.example.zonghenggongkao.fileprovider")
                .start(new PhotoCallback() {
                    @Override
                    public void onCancel() {
                        LogUtils.log("EasyPhotoCamera","-CameraCancel-");
                    }

                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                        if (FileUtil.copyFile(resultPhotos.get(0).path,resultPhotos.get(0).path)) {
                            LogUtils.log("EasyPhotoCamera",resultPhotos.get(0).path+"--");
                            uploadHead(resultPhotos.get(0).path, resultPhotos.get(0).name);
                        }
                    }
                });
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Opens the album with the original-photo button and videos turned off, then copies the
        // first result into MyApplication.photoDir under the photo's own name and uploads that
        // copy.
        PhotoPicker.createAlbum(this,false,false,PhotoPickerConfig.getInstance())
                .setOriginalButtonEnabled(false)
                .setVideoEnabled(false)
                .start(new PhotoCallback() {
                    @Override
                    public void onCancel() {
                        LogUtils.log("EasyPhotoPhoto","-PhotoCancel-");
                    }

                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                        LogUtils.log("EasyPhotoPhoto",resultPhotos.get(0).path+"--");
                        // The target is photoDir plus the file name, so a photo named a.jpg lands
                        // at photoDir followed by a.jpg, replacing any earlier copy of the same
                        // name.
                        String imagePath = MyApplication.photoDir + resultPhotos.get(0).name;

                        File file = new File(imagePath);
                        // An absent target is created empty first; if createNewFile throws, the
                        // stack trace is printed and no upload happens. Both branches upload only
                        // when the copy succeeds.
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                                if (FileUtil.copyFile(resultPhotos.get(0).path, imagePath)) {
                                    uploadHead(imagePath, resultPhotos.get(0).name);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (FileUtil.copyFile(resultPhotos.get(0).path, imagePath)) {
                                uploadHead(imagePath, resultPhotos.get(0).name);
                            }
                        }
                    }
                });
    }

    /**
     * A single handler for every bound view. The shared intent is used only by cases that call
     * setClass on it, while the others start screens through ActivityJumper.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_head: {
                // Changing the head needs camera plus read and write storage. If any is denied, a
                // non-cancellable explanation dialog comes first, and its confirm button requests
                // the permissions with code 10001.
                final String[] permission = {Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                if (PermissionUtils.anyDenied(context,permission)) {
                    final AuthorityDescribeDialog dialog = new AuthorityDescribeDialog(context,"将使用相机权限",getResources().getString(R.string.apply_authority_camera));
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.setOnConfirmListener(new AuthorityDescribeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            // The photo flow continues only when requestPermissions returns true;
                            // otherwise this tap ends here.
                            if (!PermissionUtils.requestPermissions(context,permission,10001)) return;
                            // The picker is initialised with the context on both paths before the
                            // choice sheet is shown.
                            PhotoPicker.init(context);
                            showPhotoChoiceDialog();
                        }
                    });
                    dialog.setOnCancleListener(new AuthorityDescribeDialog.OnCancleListener() {
                        @Override
                        public void onCancle() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    PhotoPicker.init(context);
                    showPhotoChoiceDialog();
                }
                break;
            }
            case R.id.rl_my_card: // 我的打卡
                ActivityJumper.with(getActivity(),PunchCardListActivity.class).start();
                break;
            case R.id.rl_my_inspector: // 我的督察员
                ActivityJumper.with(getActivity(),InspectorStudyActivity.class).start();
                break;
            case R.id.rl_off_line: { // 离线中心
                // The offline centre needs read and write storage, requested with code 10002 after
                // the same kind of explanation dialog; the course row uses code 10003.
                final String[] offline_permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                if (PermissionUtils.anyDenied(context,offline_permission)) {
                    final AuthorityDescribeDialog dialog = new AuthorityDescribeDialog(context,"将使用存储权限",getResources().getString(R.string.apply_authority_file));
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.setOnConfirmListener(new AuthorityDescribeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            if (!PermissionUtils.requestPermissions(context,offline_permission,10002)) return;
                            // The intent built at the top of onClick is captured by the listener
                            // and only gets its target when the user confirms.
                            intent.setClass(context, OffLineActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                        }
                    });
                    dialog.setOnCancleListener(new AuthorityDescribeDialog.OnCancleListener() {
                        @Override
                        public void onCancle() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    intent.setClass(context, OffLineActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                }
                break;
            }
            case R.id.rl_my_course: { // 我的课程
                final String[] course_permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                if (PermissionUtils.anyDenied(context,course_permission)) {
                    final AuthorityDescribeDialog dialog = new AuthorityDescribeDialog(context,"将使用存储权限",getResources().getString(R.string.apply_authority_file));
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.setOnConfirmListener(new AuthorityDescribeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            if (!PermissionUtils.requestPermissions(context,course_permission,10003)) return;
                            ActivityJumper.with(getActivity(),MyCoursesActivity.class).start();
                        }
                    });
                    dialog.setOnCancleListener(new AuthorityDescribeDialog.OnCancleListener() {
                        @Override
                        public void onCancle() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    ActivityJumper.with(getActivity(),MyCoursesActivity.class).start();
                }
                break;
            }
            case R.id.rl_person: // 个人信息
                intent.setClass(context, PersonActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                break;
            case R.id.rl_set:
                intent.setClass(context,SetActivity.class);
                // Settings is opened for a result with request code 100 and the zoom transition,
                // unlike most rows, which use plain startActivity.
                startActivityForResult(intent,100);
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                break;
            // The message icon and the message row share one case and open MsgActivity without the
            // zoom transition.
            case R.id.iv_msg:
            case R.id.rl_msg:
                intent.setClass(context, MsgActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_order:
                intent.setClass(context,OrderActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                break;
            case R.id.rl_coupon:
                ActivityJumper.with(getActivity(), MyCouponActivity.class).start();
                break;
            case R.id.rl_exercise:
                intent.setClass(context, ExerciseActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                break;
            case R.id.rl_my_welfare: // 我的福利
                intent.setClass(context, WelfareActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_inspector_course: //督察员课程
                intent.setClass(context, InspectorCourseActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Both requests rerun on every resume, so the name, head image, conditional rows and indicator
     * reflect the latest server data after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        loadAds();
    }

    /**
     * The profile reloads only when the hint turns true while the fragment is already showing; the
     * reload is issued before the hint is passed to super.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            loadUserInfo();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
