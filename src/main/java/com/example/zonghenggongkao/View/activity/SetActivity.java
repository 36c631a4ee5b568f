/*
 * Runs the settings screen: two switches whose states are stored in preferences, cache size
 * display and clearing, links to feedback, about, logout and system app settings, sign-out, and an
 * in-app update flow. A tap on update calls checkUpdate, whose response stores downloadUrl and
 * posts message 4 to updateHandler. The handler shows a prompt, deletes any old APK, checks
 * install permission and then opens the download dialog, which starts downloadApk on a worker
 * thread. That thread writes the file into MyApplication.downloadDir and reports through
 * progressHandler, which updates the dialog and finally calls installApk on the main thread.
 * context is set in initUi and is used by every later step.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.CacheUtils;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.utilView.ActionSheetDialog;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.set.AboutActivity;
import com.example.zonghenggongkao.View.activity.set.FeedBackActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

//设置界面
public class SetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
    /**
     * Message codes handled by progressHandler.
     */
    private static final int UPDATE_PROGRESS = 1;// 更新进度
    private static final int INSTALL_APK = 2;// 下载完毕，开始安装

    private Context context;

    private ProgressBar progressBar;// 进度
    private TextView progressText;// 进度
    /**
     * A percentage from 0 to 100, written by the download thread and read on the main thread each
     * time an UPDATE_PROGRESS message runs.
     */
    private int progress;// 下载比例
    /**
     * The download loop keeps reading while this stays false.
     */
    private boolean cancelDownload = false;// 取消下载

    // 软件更新
    private AlertDialog downloadDialog;// 弹出的下载对话框
    /**
     * Filled from the "message" field of the update check response. downloadApk does nothing while
     * it is null.
     */
    private String downloadUrl = null;// 软件下载的路径

    private ImageButton backButton;
    private TextView clearCacheText;
    private TextView cacheSizeText;
    private RelativeLayout clearCacheLayout;
    private TextView feedbackText;
    private ImageView feedbackIcon;
    private RelativeLayout feedbackLayout;
    private TextView aboutText;
    private ImageView aboutIcon;
    private RelativeLayout aboutLayout;
    private TextView updateText;
    private ImageView updateIcon;
    private RelativeLayout updateLayout;
    private TextView outText;
    private RelativeLayout outLayout;
    private RelativeLayout remindLayout;
    private RelativeLayout backPlayLayout;
    private RelativeLayout logoutLayout;
    private TextView switchText;
    private SwitchCompat switchNotify;
    private TextView flowText;
    private SwitchCompat flowSwitch;

    /**
     * SharedPreferences存储Boolean变量
     * */
    SharedPreferences appPrefs = PrefsManager.getInstance().getPlayerPrefs();
    /**
     * Both preference files use the key "isOpen". When read in initUi, appPrefs defaults to true
     * and flowPrefs to false.
     */
    SharedPreferences flowPrefs = PrefsManager.getInstance().getFlowPrefs();

    /**
     * Created while the activity is constructed, so it runs messages on the main thread, where the
     * dialog views may be touched.
     */
    private Handler progressHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case UPDATE_PROGRESS:
                    progressBar.setProgress(progress);
                    // The label switches to the finished wording only at exactly 100. For example,
                    // 512 of 1024 bytes shows 50 in the in-progress wording.
                    if (progress != 100)
                    {
                        progressText.setText("正在下载(" + progress + "%)");
                    } else
                    {
                        progressText.setText("下载完成(" + progress + "%)");
                    }

                    break;
                case INSTALL_APK:
                    installApk();// 安装软件
                    break;
            }
        }

    };

    /**
     * Returns true only when the file existed and was removed. A missing file or a failed delete
     * returns false.
     */
    private boolean deleteApkFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.delete()) {
            String TAG = "Copy_Delete.deleteSingleFile";
            Log.e("--Method--", TAG + ": 删除单个文件" + filePath + "成功！");
            return true;
        }
        return false;
    }

    /**
     * Streams the HTTP response on a new thread into an APK with a fixed name, in chunks of up to
     * 1024 bytes. After each read, progress is count/length*100, so 2048 of 8192 bytes gives 25. A
     * read returning 0 or -1 ends the loop, dismisses the dialog and posts INSTALL_APK. A
     * malformed URL or an I/O error prints the trace and dismisses the dialog.
     */
    private void downloadApk() {
        new Thread(() -> {
            try {
                // 判断版本更新下载地址是否为空
                if (downloadUrl == null) {
                    return;
                }
                // 获得url对象
                URL url = new URL(downloadUrl);
                // 打开Http链接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // 连接链接
                conn.connect();
                // 获取连接后的文件大小
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                // 创建文件目录
                File file = new File(MyApplication.downloadDir);
                // 判断目录是否创建
                if (!file.exists()) {
                    // mkdir creates only the last directory level, so the parent directory must
                    // already exist.
                    file.mkdir();
                }
                // 定义文件文件名
                String apkFile = MyApplication.downloadDir + "/纵横公考.apk";
                // installApk and the delete before a download use this same path, so the file
                // written here is the one that gets installed.
                File ApkFile = new File(apkFile);
                // 输出流对象
                FileOutputStream fos = new FileOutputStream(ApkFile);
                int count = 0;
                // 缓存文件的大小
                byte[] buffer = new byte[1024];
                do {
                    int numread = is.read(buffer);
                    // 进度条进度
                    count += numread;
                    // 当前下载比例
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    progressHandler.sendEmptyMessage(UPDATE_PROGRESS);
                    Log.e("DownLoadApk", numread + "--");
                    // 下载完毕
                    if (numread <= 0) {
                        // 取消下载对话框显示
                        downloadDialog.dismiss();
                        // 安装文件
                        progressHandler.sendEmptyMessage(INSTALL_APK);
                        break;
                    }

                    // 数据写入到文件
                    fos.write(buffer, 0, numread);
                }
                while (!cancelDownload);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                downloadDialog.dismiss();
            } catch (IOException e) {
                e.printStackTrace();
                downloadDialog.dismiss();
            }
        }).start();
    }

    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        clearCacheText = findViewById(R.id.tv_clear_cache);
        logoutLayout = findViewById(R.id.rl_logout);
        logoutLayout.setOnClickListener(this);
        cacheSizeText = findViewById(R.id.tv_clear_number);
        clearCacheLayout = findViewById(R.id.al_clear_cache);
        clearCacheLayout.setOnClickListener(this);
        feedbackText = findViewById(R.id.tv_feedback);
        feedbackIcon = findViewById(R.id.iv_feedback);
        feedbackLayout = findViewById(R.id.al_feedback);
        feedbackLayout.setOnClickListener(this);
        aboutText = findViewById(R.id.tv_about);
        aboutIcon = findViewById(R.id.iv_about);
        aboutLayout = findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        updateText = findViewById(R.id.tv_update);
        updateIcon = findViewById(R.id.iv_update);
        updateLayout = findViewById(R.id.rl_update);
        updateLayout.setOnClickListener(this);
        outText = findViewById(R.id.tv_out);
        outLayout = findViewById(R.id.rl_out);
        outLayout.setOnClickListener(this);
        remindLayout = findViewById(R.id.al_remind);
        remindLayout.setOnClickListener(this);
        backPlayLayout = findViewById(R.id.al_back_play);
        backPlayLayout.setOnClickListener(this);
        switchText = findViewById(R.id.tv_switch);
        switchNotify = findViewById(R.id.swich);
        flowText = findViewById(R.id.tv_flow);
        flowSwitch = findViewById(R.id.flow);
    }

    private void openAppSettings()
    {
        // Opens the system details screen for this package in a new task.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), (String) null));
        startActivity(localIntent);
    }

    // 安装下载好的apk
    private void installApk() {
        // Returns without doing anything if no file was produced at the fixed path.
        File apkFile = new File(MyApplication.downloadDir + "/纵横公考.apk");
        if (!apkFile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {
            // From API 24 a file URI cannot be shared with another app, so a FileProvider content
            // URI with read permission is used. Its authority is the package name plus
            // ".fileProvider" and must match a provider declared by the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri(android 7.0需要这样的方法跨应用访问)
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Starts the installer only if some activity resolves the intent. Any throwable is
            // only printed.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, 0);
            if (list.size() > 0) {
                //先确认有应用能处理这个Intent
                context.startActivity(i);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    // 下载更新对话框显示
    private void showDownloadDialog()
    {
        // The progress views are kept in fields so progressHandler can update them. They are set
        // up before downloadApk starts, so they exist when the first progress message arrives.
        View v = LayoutInflater.from(context).inflate(R.layout.progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        progressText = (TextView) v.findViewById(R.id.tv_text);
        downloadDialog = new AlertDialog.Builder(this).setTitle("提示").setView(v).setMessage("正在下载~")
                .setPositiveButton("安装", null).setCancelable(false).create();
        downloadDialog.show();

        // getButton returns the button only after show(). Giving the button its own listener means
        // a tap shows a toast instead of closing the dialog, which cannot be cancelled.
        downloadDialog.getButton((int) DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Toast.makeText(context, "下载中，请稍后", Toast.LENGTH_SHORT).show();
                    }

                });

        // 启动下载
        downloadApk();
    }

    /**
     * The version is appended to the check URL. It is null when the package lookup in onClick
     * failed, and string concatenation then puts "null" in the URL.
     */
    private void checkUpdate(final String version)
    {
        new BaseNetRequest("get")
        {
            @Override
            protected void handleResponse(String json)
            {
                // downloadUrl is stored before the branch either way. When success is true,
                // message 4 to updateHandler shows the update prompt; otherwise a toast says the
                // app is up to date.
                JSONObject jsonObject = JSON.parseObject(json);
                boolean success = jsonObject.getBoolean("success");
                downloadUrl = jsonObject.getString("message");
                if (success)
                {
                    updateHandler.sendEmptyMessage(4);
                } else
                {
                    Toast.makeText(context, "已经是最新版", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public String getUrl()
            {
                return ApiUrls.CHECK_APP_VERSION + version;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(this);
    }

    /**
     * Message 4 shows the update prompt, message 0 clears the cache and refreshes the size label,
     * and any other code removes pending 0 messages.
     */
    Handler updateHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 4:
                    new AlertDialog.Builder(SetActivity.this).setTitle("提示")
                            .setMessage("我们又更新了好玩的东西哦，快抢先试试吧~")
                            .setPositiveButton("更新", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!ClickUtils.isSingleClick())
                                    {
                                        return;
                                    }
                                    dialog.dismiss();
                                    String filePath = MyApplication.downloadDir + "/纵横公考.apk";
                                    // Deletes any earlier APK at the fixed path before a new
                                    // download starts.
                                    deleteApkIfExists(filePath);
                                    // From API 26 installing needs the per-app unknown-sources
                                    // grant. Without it the user is sent to that settings screen
                                    // and this attempt stops here. onActivityResult only calls
                                    // super, so the user has to tap update again after granting.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                                            !context.getPackageManager().canRequestPackageInstalls())
                                    {
                                        new AlertDialog.Builder(SetActivity.this)
                                                .setMessage("您没有应用内安装其他应用权限，没有此权限无法更新，打开后继续更新。")
                                                .setPositiveButton("打开", new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i)
                                                    {
                                                        if (!ClickUtils.isSingleClick())
                                                        {
                                                            return;
                                                        }
                                                        dialogInterface.dismiss();
                                                        openUnknownSourcesSettings();
                                                    }
                                                }).setCancelable(true).show();
                                        return;
                                    }
                                    showDownloadDialog();
                                }
                            }).setCancelable(true).show();
                    break;
                // Clears the cache, then reads the size again so the label shows the new size.
                case 0:
                    Toast.makeText(SetActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                    // 清除本地缓存
                    CacheUtils.getInstance().clearAllCache(context);
                    // 获取缓存大小
                    String cacheSize = CacheUtils.getInstance().getCacheSize(context);
                    cacheSizeText.setText(cacheSize);
                    break;
                default:
                    removeMessages(0);
            }
        }
    };

    /**
     * 跳转到未知应用来源允许界面
     */
    private void openUnknownSourcesSettings() {
        // 注意这个是8.0新API
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        // The system screen is opened for a result under REQUEST_CODE_REQUEST_UNKNOWN_SOURCES, but
        // no result is acted on.
        startActivityForResult(intent, REQUEST_CODE_REQUEST_UNKNOWN_SOURCES);
    }

    private static final int REQUEST_CODE_REQUEST_UNKNOWN_SOURCES = 1;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picks the URI in the same way as installApk but with a fixed authority string: a content URI
     * from API 24, otherwise a file URI.
     */
    private Uri getApkUri(Context context,File apkFile){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.example.zonghenggongkao.fileProvider", apkFile);
        } else {
            return Uri.fromFile(apkFile);
        }
    }

    /**
     * Returns the version_now string followed by versionName. If the lookup throws, it returns the
     * can_not_find_version_name string instead, and the "1.0" starting value is never returned.
     */
    public String getVersionText()
    {
        String versionName = "1.0";
        try
        {
            versionName = MyApplication.getInstance().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e)
        {
            e.printStackTrace();
            return MyApplication.getInstance().getString(R.string.can_not_find_version_name);
        }

        return MyApplication.getInstance().getString(R.string.version_now) + versionName;
    }

    @Override
    protected void parseArguments(Bundle arguments)
    {
    }

    @Override
    protected void initUi(Bundle savedInstanceState)
    {
        // Pushed onto ActivityStack so that the sign-out path can remove this activity by its
        // class.
        ActivityStack.getInstance().push(this);
        context = this;
        // Phones are locked to portrait, while tablets keep the default orientation.
        if (!DeviceUtils.isTablet(this))
        {
            // 竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 载入布局文件
        setContentView(R.layout.activity_set);
        bindViews();

        // 添加监听
        switchNotify.setOnCheckedChangeListener(this);
        // Listeners are attached before the stored state is restored, so setChecked below also
        // runs onCheckedChanged, which updates the label and writes the same value back.
        flowSwitch.setOnCheckedChangeListener(this);

        // 根据存储的值设置开关状态
        if (appPrefs.getBoolean("isOpen", true))
        {
            // When the stored value is false, nothing is set, so the switch and its label keep
            // their layout defaults.
            switchNotify.setChecked(true);
        }

        if (flowPrefs.getBoolean("isOpen", false))
        {
            // The flow switch is turned on only when a stored true is found.
            flowSwitch.setChecked(true);
        }
    }

    @Override
    protected void loadData()
    {
    }

    /**
     * 改变开关状态则改变开关显示内容 存储状态
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Both switches share this listener and are told apart by view id. Each writes to its own
        // preference file under the same key, using a synchronous commit.
        if (buttonView.getId() == R.id.swich)
        {

            if (isChecked)
            {
                switchText.setText("开");
                // edit表示prefs写入
                appPrefs.edit().putBoolean("isOpen", true).commit();
            } else
            {
                switchText.setText("关");
                appPrefs.edit().putBoolean("isOpen", false).commit();
            }

        } else if (buttonView.getId() == R.id.flow)
        {
            if (isChecked)
            {
                flowText.setText("开");
                flowPrefs.edit().putBoolean("isOpen", true).commit();
            } else
            {
                flowText.setText("关");
                flowPrefs.edit().putBoolean("isOpen", false).commit();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://设置返回
                finish();
                break;
            case R.id.rl_update://软件更新
                if (!ClickUtils.isSingleClick()) {
                    return;
                }
                // versionName stays null if the package is not found, and checkUpdate is called
                // regardless.
                String versionName = null;
                try {
                    PackageManager manager = getPackageManager();
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    versionName = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                checkUpdate(versionName);
                break;
            case R.id.al_feedback://意见反馈
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.rl_about://关于我们
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_logout:
                Intent intentLog = new Intent(context, LogoutActivity.class);
                context.startActivity(intentLog);
                break;
            case R.id.rl_out://退出
                // Sign-out clears the login flag and the target preferences, opens LoginActivity,
                // and removes MainActivity and this activity from ActivityStack. Result code 10 is
                // set for the screen that started this one.
                MyApplication.isLogin = false;
                setResult(10);
                startActivity(new Intent(this, LoginActivity.class));
                PrefsManager.getInstance().getTargetPrefs().edit().clear().commit();
                ActivityStack.getInstance().removeByClass(MainActivity.class);
                ActivityStack.getInstance().removeByClass(SetActivity.class);
                break;
            case R.id.al_clear_cache:// 清除缓存
                new ActionSheetDialog(this).builder().setTitle("会清除缓存的图片，确定清除？").setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(
                        "清空缓存", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The clearing itself and the label refresh are done by
                                // updateHandler when message 0 runs.
                                updateHandler.sendEmptyMessage(0);
                            }
                        }).show();
                break;
            case R.id.al_remind:
                openAppSettings();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity, and the key event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The cache size is computed again each time the screen starts, for example on return from
        // another screen.
        String cacheSize = CacheUtils.getInstance().getCacheSize(this);
        cacheSizeText.setText(cacheSize);
    }

    /**
     * Returns false for a missing file; otherwise it returns the result of deleteApkFile.
     */
    public boolean deleteApkIfExists(String filePath)
    {
        File file = new File(filePath);
        if (!file.exists())
        {
            return false;
        }
        return deleteApkFile(filePath);
    }
}
