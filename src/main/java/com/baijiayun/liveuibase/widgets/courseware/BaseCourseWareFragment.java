/*
 * Drives a courseware management panel with three tabs: class documents, cloud files and homework.
 * Subclasses supply the live room, presenter and view listener, and `onCreateView` wires the
 * layout in a fixed order. It loads data per tab, debounces search, pages more results through the
 * refresh layout, and routes picked files and images to presenter upload calls by tab and type.
 * Presenter callbacks feed the shared `courseWareAdapter`, then `showContent` chooses the empty,
 * list or loading view from the adapter's item count and the current `tabState`.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiahulian.common.cropperv2.ThemeConfig;
import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.FileUtils;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseUIConstant;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.utils.ExtensionKt;
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory;
import com.baijiayun.liveuibase.utils.ToastUtil;
import com.baijiayun.liveuibase.widgets.common.DirRecordTextView;
import com.baijiayun.liveuibase.widgets.courseware.models.TabState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class BaseCourseWareFragment extends Fragment implements
        BaseCourseWareContract.BaseCourseWareView, View.OnTouchListener {
    public static final int REQUEST_CODE_PERMISSION_WRITE = 12345;

    /**
     * The current tab, starting on documents. The search watcher, load-more handler, upload dialog
     * and image picker read it at the moment they run, so it must change only through
     * `updateTabView`.
     */
    public TabState tabState = TabState.DocFile;

    protected BaseCourseWareContract.BaseCourseWarePresenter presenter;

    protected View contentView;
    protected EditText etSearcher;
    protected CheckBox cbEnableStudentUpload;
    protected RecyclerView rlCourseware;
    protected SmartRefreshLayout smartRefreshLayout;
    protected BaseCourseWareFileAdapter courseWareAdapter;
    /**
     * True while the search box holds text. Set by the text watcher, it picks the empty-state
     * wording and decides whether load-more sends the keyword.
     */
    protected boolean isOnSearching;
    protected BaseCourseWareUploadDialog uploadDialog;
    protected Context context;
    View tabCloudTab;
    View tabDocTab;
    View tabHomeWork;
    DirRecordTextView tvDirRecordMore;
    protected ScopeProvider scopeProvider;
    /**
     * Last answer from `updateHomeworkSupport`. While false, switching to the homework tab reminds
     * at once instead of asking the presenter again.
     */
    protected boolean allIsSupportHomework = true;
    /**
     * The cloud folder path from the root to the current folder. When it is non-empty on the cloud
     * tab, the upload buttons are swapped for the breadcrumb views.
     */
    protected List<LPCloudFileModel> dirRecordList = new ArrayList<>();
    protected ICourseWareViewListener courseWareViewListener;
    protected int defaultPickImageOrientation = 0;
    /**
     * Controls the homework support reminder; see `updateTabView` and `updateHomeworkSupport` for
     * how it moves between states.
     */
    protected HomeworkRemindStatus homeworkRemindStatus = HomeworkRemindStatus.HAS_SHOW_RST;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        contentView = LayoutInflater.from(context).inflate(R.layout.uibase_courseware_manage_layout, container, false);
        // The presenter is created first because `initCoursewareContainer` hands it to the
        // adapter.
        presenter = initPresenter();
        initChildData();
        initViewId();
        // This scope is used later by the teacher homework refresh subscription in
        // `onRefreshDocList`.
        scopeProvider = AndroidLifecycleScopeProvider.from(this);
        // Must be set before `initCoursewareContainer`, since the adapter is built with this
        // listener.
        courseWareViewListener = initCourseWareViewListener();
        contentView.setOnTouchListener(this);
        // Consumes touches on the root panel and clears search focus when a touch lands outside
        // the search box.
        contentView.findViewById(R.id.base_courseware_container).setBackground(ThemeDataUtil.getCommonWindowBg(context));
        //关闭按钮
        contentView.findViewById(R.id.window_course_ware_close).setOnClickListener(v -> {
            if (courseWareViewListener != null) {
                courseWareViewListener.onClose();
            }
        });
        initTabView(tabDocTab, TabState.DocFile);
        initTabView(tabCloudTab, TabState.CloudFile);
        initCoursewareContainer();
        //作业tab
        if (isEnableHomework()) {
            // Without the homework feature the tab is hidden. Students still land on the homework
            // tab through `showAsUserType`.
            initTabView(tabHomeWork, TabState.HomeworkFile);
        } else {
            tabHomeWork.setVisibility(View.GONE);
        }

        //允许提交作业
        updateAllowUpdateHomework(true);

        //允许提交作业
        contentView.findViewById(R.id.window_course_ware_enable_student_upload_tv).setOnClickListener(v -> cbEnableStudentUpload.performClick());
        cbEnableStudentUpload.setOnClickListener(v -> {
            courseWareViewListener.onUpdateAllowUploadHomework(cbEnableStudentUpload.isChecked());
        });

        tabDocTab.setSelected(true);

        // Pressing the keyboard action only hides the keyboard. Searching is already driven by the
        // text watcher.
        etSearcher.setOnEditorActionListener((v, actionId, event) -> {
            clearEditFocus(etSearcher);
            return true;
        });
        //清除搜索
        contentView.findViewById(R.id.window_course_ware_search_clear).setOnClickListener(v -> {
            clearEditFocus(etSearcher);
            // Emptying the text fires the watcher, which restores the unfiltered state for the
            // current tab.
            etSearcher.setText("");
        });

        //上传按钮
        contentView.findViewById(R.id.window_course_ware_upload).setOnClickListener(v -> {
            // An assistant whose admin rights lack document upload is refused before any picker
            // opens. Teachers and students skip this check.
            if (getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant && !getLiveRoom().getAdminAuth().documentUpload) {
                showToast(getString(R.string.base_ui_forbid_upload_ppt));
                return;
            }
            // Homework uploads go straight to the system file manager with the homework type.
            // Other tabs first ask whether the file is static or animated.
            if (tabState == TabState.HomeworkFile) {
                ExtensionKt.openSystemFileManager(
                        this,
                        BaseUIConstant.UploadType.HomeWork.getValue(),
                        false);
            } else {
                showUploadDialog();
            }
        });

        contentView.findViewById(R.id.window_course_ware_upload_image).setOnClickListener(v -> doUploadImage());
        contentView.findViewById(R.id.window_course_ware_refresh).setOnClickListener(v -> onRefreshDocList());
        contentView.findViewById(R.id.window_course_ware_record_dir_root).setOnClickListener(v -> {
            // Returning to the cloud root reloads the whole cloud list and shows the spinner until
            // the list callback arrives. Clearing the search box also resets its filter.
            getLiveRoom().getCloudFileVM().requestCloudFileAll();
            showContent(BaseUIConstant.ListState.Requesting);
            clearEditFocus(etSearcher);
            etSearcher.setText("");
        });
        // Runs last because it may call `updateTabView`, which needs the adapter, search box and
        // tab views already set up.
        showAsUserType();
        return contentView;
    }

    protected void initTabsAndDirTextView() {
        tabHomeWork = contentView.findViewById(R.id.window_course_ware_homework_tab);
        tabDocTab = contentView.findViewById(R.id.window_course_ware_class_files_tab);
        tabCloudTab = contentView.findViewById(R.id.window_course_ware_cloud_files_tab);
        tvDirRecordMore = contentView.findViewById(R.id.window_course_ware_record_dir_more);
        // Breadcrumb taps go through `changeDirPosition`, which ignores the current folder.
        tvDirRecordMore.setOnItemClickListener(this::changeDirPosition);
    }

    protected void initViewId() {
        initTabsAndDirTextView();
        cbEnableStudentUpload = contentView.findViewById(R.id.window_course_ware_enable_student_upload_check_box);
        rlCourseware = contentView.findViewById(R.id.window_course_ware_file_list_rl);
        smartRefreshLayout = contentView.findViewById(R.id.window_course_ware_file_refresh_layout);
        etSearcher = contentView.findViewById(R.id.window_course_ware_searcher);
        // Debounces search by 500 ms. Each edit cancels all three pending runnables, so only the
        // last edit within that window sends a request. While text is present the spinner shows;
        // when it is cleared, the list state is shown again at once.
        etSearcher.addTextChangedListener(new SimpleTextWatcher() {
            boolean hasChange;

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts as searching, including a single space.
                isOnSearching = !TextUtils.isEmpty(s);
                courseWareAdapter.setOnSearching(isOnSearching);
                etSearcher.removeCallbacks(homeworkSearchRunnable);
                etSearcher.removeCallbacks(cloudSearchRunnable);
                etSearcher.removeCallbacks(docSearchRunnable);
                if (isOnSearching)
                    showContent(BaseUIConstant.ListState.Requesting);
                else
                    showContent(getNowAdapterState());
                if (tabState == TabState.HomeworkFile) {
                    // Old homework results are dropped on every edit before the delayed request
                    // replaces them.
                    courseWareAdapter.updateHomeworkSearchRst(null);
                    if (isOnSearching) {
                        etSearcher.postDelayed(homeworkSearchRunnable, 500);
                    }
                } else if (tabState == TabState.CloudFile) {
                    // The cloud tab only acts when characters were really removed or inserted, as
                    // recorded in `beforeTextChanged`. Clearing the box asks for the unfiltered
                    // cloud list at once, with no delay.
                    if (hasChange) {
                        if (isOnSearching)
                            etSearcher.postDelayed(cloudSearchRunnable, 500);
                        else
                            getLiveRoom().getCloudFileVM().requestSearchFile(etSearcher.getText().toString(), true);
                    }
                } else {
                    // Document search filters the adapter locally in `docSearchRunnable`. Clearing
                    // the text posts nothing, so the current keyword stays in the adapter.
                    if (isOnSearching)
                        etSearcher.postDelayed(docSearchRunnable, 500);
                }

                setVisibility(R.id.window_course_ware_search_clear, isOnSearching);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The count of replaced characters plus new characters. For example, typing one
                // letter gives 0 + 1 = 1, so it counts as a change. An edit that touches no
                // characters gives 0.
                hasChange = count + after > 0;
            }
        });
    }

    /**
     * Each runnable reads the box text when it runs, not when it was posted, so a burst of typing
     * sends only the final text.
     */
    Runnable homeworkSearchRunnable = () -> presenter.requestSearchHomework(etSearcher.getText().toString());
    /**
     * The room is checked because this runs 500 ms later, possibly after the room is gone.
     */
    Runnable cloudSearchRunnable = () -> {
        if (getLiveRoom() != null) {
            getLiveRoom().getCloudFileVM().requestSearchFile(etSearcher.getText().toString(), true);
        }
    };

    Runnable docSearchRunnable = () -> {
        courseWareAdapter.updateDocSearchKeyword(etSearcher.getText().toString());
        // Local filtering can empty the list, so the empty view is re-evaluated right away.
        showContent(getNowAdapterState());
    };


    private void changeDirPosition(int position) {
        // The last entry is the folder already shown, so only earlier entries go back. With three
        // entries, positions 0 and 1 request a move back; position 2 and anything outside the
        // range do nothing.
        if (position < 0 || position >= dirRecordList.size() - 1)
            return;
        getLiveRoom().getCloudFileVM().requestBackDirRecord(position);
    }

    protected boolean isTeacherOrAssistant() {
        if (getLiveRoom() == null) {
            return false;
        }
        // In new small-group rooms, a group teacher or assistant also gets teacher controls. In
        // other rooms only the room-level role counts.
        if (getLiveRoom().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup) {
            return getLiveRoom().isTeacherOrAssistant() || getLiveRoom().isGroupTeacherOrAssistant();
        } else {
            return getLiveRoom().isTeacherOrAssistant();
        }
    }

    protected abstract LiveRoom getLiveRoom();

    protected abstract BaseCourseWareContract.BaseCourseWarePresenter initPresenter();

    protected abstract void initChildData();

    protected abstract ICourseWareViewListener initCourseWareViewListener();

    @SuppressLint("ClickableViewAccessibility")
    protected void initCoursewareContainer() {
        rlCourseware.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // A touch starting on the list hides the keyboard. Returning false leaves
                // scrolling and item clicks to the list.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    clearEditFocus(etSearcher);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        rlCourseware.setLayoutManager(new LinearLayoutManager(context));

        // Teacher status is fixed here when the adapter is created.
        courseWareAdapter = new BaseCourseWareFileAdapter(courseWareViewListener, isTeacherOrAssistant(), context);
        courseWareAdapter.setPresenter(presenter);
        rlCourseware.setAdapter(courseWareAdapter);

        // Pull-down refresh is off; the layout only provides load-more at the bottom.
        smartRefreshLayout.setEnableRefresh(false);
        ((ClassicsFooter) contentView.findViewById(R.id.window_course_ware_file_refresh_footer)).b(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color));
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Documents are not paged, so the footer is closed at once.
            if (tabState == TabState.DocFile) {
                smartRefreshLayout.finishLoadMore();
                return;
            }
            String keyWord = "";
            if (isOnSearching) {
                keyWord = etSearcher.getText().toString();
            }
            if (tabState == TabState.HomeworkFile) {
                // The keyword is sent only while searching, so paging continues the search results
                // instead of the full list.
                courseWareViewListener.requestLoadNextPage(keyWord);
            } else {
                getLiveRoom().getCloudFileVM().loadNextPage(keyWord);
            }
            // Closes the footer after 2000 ms at the latest. When data arrives earlier, the
            // `update*` callbacks close it themselves.
            smartRefreshLayout.finishLoadMore(2000);
        });
        smartRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canLoadMore(View content) {
                // Load-more is allowed only when the list is longer than its view and scrolled to
                // the end.
                if (rlCourseware == null)
                    return false;
                boolean isBottom = false;
                int rlCoursewareHeight = rlCourseware.getHeight();
                int range = rlCourseware.computeVerticalScrollRange();
                int offset = rlCourseware.computeVerticalScrollOffset();
                int extent = rlCourseware.computeVerticalScrollExtent();
                // Content shorter than the list view cannot be paged from here.
                if (rlCourseware.getHeight() > range) {
                    return false;
                }
                // At the bottom the offset plus visible extent reaches the total range. For
                // example, a range of 2000, offset of 1200 and extent of 800 give 2000 <= 2000.
                if (range <= offset + extent) {
                    isBottom = true;
                }
                return isBottom;
            }

            @Override
            public boolean canRefresh(View content) {
                // Has no effect, since refresh is switched off above.
                return true;
            }
        });
    }

    /**
     * Handles the files returned from the system picker, where each key is the upload type chosen
     * when the picker opened. A `.bds` path, or a key that is not an `UploadType`, ends the loop,
     * so any later entries are skipped.
     */
    public void onUpload(@NotNull Map<BaseUIConstant.UploadType, String> selectFiles) {
        for (Object entry : selectFiles.keySet()) {
            if (!(entry instanceof BaseUIConstant.UploadType))
                return;
            BaseUIConstant.UploadType type = (BaseUIConstant.UploadType) entry;
            String filePath = selectFiles.get(entry);
            if (filePath.endsWith(".bds")) {
                showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                return;
            }
            switch (type) {
                case AnimDoc:
                    // Animated uploads accept only paths that `checkAnimFilePathValid` allows. Any
                    // other path gets a toast asking for a ppt or pptx file.
                    if (FileUtils.checkAnimFilePathValid(filePath)) {
                        presenter.sendPPTDocument(filePath, true);
                    } else {
                        showToast(context.getString(R.string.base_tip_please_upload_ppt_or_pptx));
                    }
                    break;
                case StaticDoc:
                    if (FileUtils.checkStaticFilePathValid(filePath)) {
                        // A static class document that is an image is sent as an image shape. Any
                        // other static file goes through the document path without animation.
                        if (FileUtils.isImageFile(filePath)) {
                            presenter.sendImageShape(filePath, false);
                        } else {
                            presenter.sendPPTDocument(filePath, false);
                        }
                    } else {
                        showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                    }
                    break;
                case AnimCloudFile:
                    if (FileUtils.checkAnimFilePathValid(filePath)) {
                        presenter.sendPPTCloudFile(filePath, true, false);
                    } else {
                        showToast(context.getString(R.string.base_tip_please_upload_ppt_or_pptx));
                    }
                    break;
                case StaticCloudFile:
                    if (FileUtils.checkStaticFilePathValid(filePath)) {
                        // Cloud uploads pass the image flag instead of choosing a different call.
                        presenter.sendPPTCloudFile(filePath, false, FileUtils.isImageFile(filePath));
                    } else {
                        showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                    }
                    break;
                case HomeWork:
                    if (FileUtils.checkStaticFilePathValid(filePath)) {
                        presenter.sendHomeWork(filePath, FileUtils.isImageFile(filePath));
                    } else {
                        showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                    }
                    break;
                case TransferFromChatImg:
                    if (FileUtils.checkStaticFilePathValid(filePath)) {
                        // Images forwarded from chat use their own presenter call and skip the
                        // image check.
                        presenter.sendChatImageShape(filePath);
                    } else {
                        showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void translateFailure(LPUploadingDocumentModel uploadModel, LPDocTranslateProgressModel model) {
        // Upload and download callbacks are posted to the view's queue, so adapter changes run on
        // the UI thread.
        contentView.post(() -> courseWareAdapter.updateUploadState(uploadModel, BaseUIConstant.FileUploadState.TranslateFailed, model));
    }

    @Override
    public void translateProgress(String uuid, int progress) {

    }

    @Override
    public void startTranslate(LPUploadingDocumentModel uploadModel) {
        contentView.post(() -> courseWareAdapter.updateUploadState(uploadModel, BaseUIConstant.FileUploadState.Translating, null));
    }

    @Override
    public void onDownloadProgress(String key, float progress) {
        contentView.post(() -> {
            courseWareAdapter.updateDownloadState(key, BaseUIConstant.HomeworkDownloadState.Downloading, progress);
        });
    }

    @Override
    public void onDownloadSuccess(String key) {
        contentView.post(() -> {
            courseWareAdapter.updateDownloadState(key, BaseUIConstant.HomeworkDownloadState.HasDownload, 1f);
        });
    }

    @Override
    public void onDownloadFailed(String key, String msg) {
        contentView.post(() -> {
                    // A message containing "cancel" in any case counts as a user cancel: the row's
                    // download is cancelled, not marked failed.
                    if (msg != null && msg.toLowerCase().contains("cancel")) {
                        showToast(context.getResources().getString(R.string.base_course_manage_cancel_download));
                        courseWareAdapter.cancelDownload(key);
                    } else if (msg != null) {
                        showToast(msg);
                        courseWareAdapter.updateDownloadState(key, BaseUIConstant.HomeworkDownloadState.DownloadFailed, 0f);
                    } else {
                        // With no message only a generic toast is shown, and the row's download
                        // state is left unchanged.
                        showToast(context.getResources().getString(R.string.base_course_manage_download_failed));
                    }
                }
        );
    }

    @Override
    public void uploadFailure(LPUploadingDocumentModel uploadModel, String msg) {

        contentView.post(() -> {
            // The failure message goes to the adapter inside a progress model, with -1 as the
            // first argument.
            LPDocTranslateProgressModel progressModel = new LPDocTranslateProgressModel(-1, msg);
            courseWareAdapter.updateUploadState(uploadModel, BaseUIConstant.FileUploadState.UploadFailed, progressModel);
        });

    }

    @Override
    public void uploadProgress(String uuid, int progress) {
    }

    @Override
    public void updateHomeworkSupport(boolean allIsSupportHomework) {
        this.allIsSupportHomework = allIsSupportHomework;
        // Reminds only when this answer was requested by a tab switch and some documents lack
        // homework support. It then moves to the shown state so later answers stay silent.
        if (homeworkRemindStatus == HomeworkRemindStatus.WAITING_FOR_RST && !allIsSupportHomework) {
            courseWareViewListener.onRemindHomeworkSupport();
            homeworkRemindStatus = HomeworkRemindStatus.HAS_SHOW_RST;
        }
    }

    @Override
    public void updateCloudDirRecord(List<LPCloudFileModel> dirRecordList) {
        this.dirRecordList = dirRecordList;
        // Called before the empty check, so an empty path still swaps the breadcrumbs back to the
        // upload buttons.
        updateFinderRecordView();
        if (dirRecordList.size() == 0)
            return;
        List<String> items = new ArrayList<>();
        for (LPCloudFileModel lpCloudFileModel : dirRecordList) {

            // The breadcrumb labels stop at the first entry that carries a search key, and that
            // entry shows the key instead of its name. Later entries are dropped.
            if (!TextUtils.isEmpty(lpCloudFileModel.getSearchKey())) {
                items.add(lpCloudFileModel.getSearchKey());
                break;
            } else
                items.add(lpCloudFileModel.getName());
        }
        tvDirRecordMore.updateItems(items);
    }

    private void showAsUserType() {
        // Students see only homework: the tab row, title, upload toggle and search box are hidden
        // or replaced.
        if (!isTeacherOrAssistant()) {
            updateTabView(TabState.HomeworkFile);
            setVisibility(R.id.window_course_ware_tab_container, false);//不显示横排tab
            ((TextView) contentView.findViewById(R.id.base_course_ware_title)).setText(R.string.base_course_manage_homework_tab);
            cbEnableStudentUpload.setVisibility(View.GONE);//教师按钮
            setVisibility(R.id.window_course_ware_enable_student_upload_tv, false);
            setVisibility(R.id.window_course_ware_search_container, false);//搜索开关按钮
        } else {
            // Teachers outside an organization never see the cloud tab.
            if (!isOrganizationUser()) {//隐藏企业用户以外的云文件
                tabCloudTab.setVisibility(View.GONE);
            }
        }
    }

    //是否带有企业信息
    private boolean isOrganizationUser() {
        if (getLiveRoom() == null)
            return false;
        return getLiveRoom().isOrganizationUser();
    }

    private boolean isEnableHomework() {
        if (getLiveRoom() == null)
            return false;
        // The feature is on only when the partner config value is exactly 1. Without a room it is
        // off.
        return getLiveRoom().getPartnerConfig().enableUseHomeWork == 1;
    }

    protected void updateFinderRecordView() {
        boolean showUpload;//控制右上角按钮
        // Upload buttons show on every tab except inside a cloud folder, where the root and
        // breadcrumb views take their place.
        if (tabState != TabState.CloudFile || dirRecordList.size() == 0) {
            showUpload = true;
        } else
            showUpload = false;
        setVisibility(R.id.window_course_ware_upload, showUpload);
        setVisibility(R.id.window_course_ware_upload_image, showUpload);
        setVisibility(R.id.window_course_ware_record_dir_root, !showUpload);
        setVisibility(R.id.window_course_ware_record_dir_more, !showUpload);
    }

    protected void clearEditFocus(View v) {
        v.clearFocus();
        if (v instanceof EditText) {
            // Hides the keyboard using the field's window token. Clearing focus alone would leave
            // it open.
            InputMethodManager manager = (InputMethodManager) contentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void updateMediaCoursewareList(List<LPMediaCoursewareModel> mediaCoursewareList) {
        courseWareAdapter.updateMediaCoursewareList(mediaCoursewareList);
        showContent(getNowAdapterState());
    }

    @Override
    public void updateHomeworkSearchRst(LPResHomeworkAllModel rst) {
        courseWareAdapter.updateHomeworkSearchRst(rst);
        showContent(getNowAdapterState());
        // Also closes the load-more footer opened by a homework search page.
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public boolean onTouch(View view, @NotNull MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() != R.id.window_course_ware_searcher) {
                clearEditFocus(etSearcher);
            }
        }
        // Returning true consumes every touch on the panel, so touches do not reach views behind
        // it.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the presenter and adapter and stops the spinner. The listener is then nulled,
        // so later callbacks that use it without a null check would fail.
        presenter.destroy();
        courseWareAdapter.destroy();
        stopLoadingAnim();
        courseWareViewListener = null;
    }

    ////////////    逻辑方法    ////////////

    protected void showUploadDialog() {
        // The dialog is created once and reused. Its callbacks read `tabState` when tapped, so the
        // cloud or document upload type matches the tab open at that moment.
        if (uploadDialog == null) {
            uploadDialog = new BaseCourseWareUploadDialog(context, new BaseCourseWareUploadDialog.IOnChooseUploadTypeListener() {
                @Override
                public void onChooseStatic() {
                    ExtensionKt.openSystemFileManager(
                            BaseCourseWareFragment.this,
                            tabState == TabState.CloudFile ? BaseUIConstant.UploadType.StaticCloudFile.getValue() :
                                    BaseUIConstant.UploadType.StaticDoc.getValue(),
                            false);
                }

                @Override
                public void onChooseAnim() {
                    ExtensionKt.openSystemFileManager(
                            BaseCourseWareFragment.this,
                            tabState == TabState.CloudFile ? BaseUIConstant.UploadType.AnimCloudFile.getValue() :
                                    BaseUIConstant.UploadType.AnimDoc.getValue(),
                            false);
                }
            });
        }
        if (!uploadDialog.isShowing())
            uploadDialog.show();
    }

    protected void doUploadImage() {
        // On API 33 and above the picker opens without asking for storage read permission. Older
        // versions request it first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            selectImage();
        } else {
            AppPermissions.newPermissions(getActivity()).request(
                    PermissionTipBuilderFactory.createPermissionTipsView(
                            context,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    Manifest.permission.READ_EXTERNAL_STORAGE
            ).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BaseCourseWareFragment.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            selectImage();
                        } else {
                            // A denial opens the system settings dialog with this class's request
                            // code instead of the picker.
                            BaseUtilsKt.showSystemSettingDialog(getActivity(), REQUEST_CODE_PERMISSION_WRITE);
                        }
                    });
        }
    }

    private void selectImage() {
        final ThemeConfig.Builder builder = new ThemeConfig.Builder();
        builder
                .setScreenOrientation(defaultPickImageOrientation)
                .setMainElementsColor(ContextCompat.getColor(context, R.color.base_product_color_50_press));
        // Each picked image is sent according to the tab open when the picker returns: as an image
        // shape for documents, as a static image cloud file, or as image homework.
        BJCommonImageCropHelper.openImageMulti(context, 20, builder.build(), new BJCommonImageCropHelper.OnHandlerResultCallback() {
            @Override
            public void onHandlerSuccess(List<PhotoInfo> resultList) {
                switch (tabState) {
                    case DocFile:
                        for (PhotoInfo photoInfo : resultList) {
                            presenter.sendImageShape(photoInfo.getPhotoPath(), false);
                        }
                        break;
                    case CloudFile:
                        for (PhotoInfo photoInfo : resultList) {
                            presenter.sendPPTCloudFile(photoInfo.getPhotoPath(), false, true);
                        }
                        break;
                    case HomeworkFile:
                        for (PhotoInfo photoInfo : resultList) {
                            presenter.sendHomeWork(photoInfo.getPhotoPath(), true);
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onHandlerFailure(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    public void onRefreshDocList() {
        if (getLiveRoom() == null)
            return;

        // Shows the spinner before the request. The matching list callback later replaces it with
        // the list or the empty view.
        showContent(BaseUIConstant.ListState.Requesting);
        switch (tabState) {
            case DocFile:
                getLiveRoom().getDocListVM().requestDocAllReq();
                break;
            case CloudFile:
                getLiveRoom().getCloudFileVM().onRefresh();
                break;
            case HomeworkFile:
                // Teachers wait for the next document-list refresh signal and then re-evaluate the
                // current adapter contents. Students request the full homework list with an empty
                // keyword.
                if (getLiveRoom().isTeacherOrAssistant()) {
                    getLiveRoom().getDocListVM().getObservableOfRefreshDocList().as(AutoDispose.autoDisposable(scopeProvider))
                            .subscribe(result -> contentView.post(() -> showContent(getNowAdapterState())));
                } else {
                    getLiveRoom().getDocListVM().requestHomeworkAllList("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * DO_NOT_REMIND suppresses both the support request and the reminder. WAITING_FOR_RST means a
     * support check is pending. HAS_SHOW_RST means the next switch either asks again or reminds at
     * once.
     */
    public enum HomeworkRemindStatus {
        DO_NOT_REMIND, WAITING_FOR_RST, HAS_SHOW_RST
    }

    ////////////    视图方法    ////////////

    @Override
    public void updateAllowUpdateHomework(boolean allow) {
        // For teachers this only updates the box, since their upload buttons are controlled by the
        // tab and the folder path.
        cbEnableStudentUpload.setChecked(allow);

        /**若非老师，则直接隐藏上传按钮*/
        if (!isTeacherOrAssistant()) {
            // For students the upload buttons follow the teacher's setting: shown when allowed,
            // gone when not.
            int state = allow ? View.VISIBLE : View.GONE;
            contentView.findViewById(R.id.window_course_ware_upload).setVisibility(state);
            contentView.findViewById(R.id.window_course_ware_upload_image).setVisibility(state);
        }
    }

    @Override
    public void updateAllHomework(@NotNull LPResHomeworkAllModel allHomeworkList) {
        courseWareAdapter.updateAllHomework(allHomeworkList);
        showContent(getNowAdapterState());
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void updateAllCloudFile(List<LPCloudFileModel> allCloudFile) {
        courseWareAdapter.updateAllCloudFile(allCloudFile);
        showContent(getNowAdapterState());
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void updateAllDocList(@NotNull List<LPDocModel> docList) {
        courseWareAdapter.updateAllDocList(docList);
        showContent(getNowAdapterState());
    }

    @Override
    public boolean addUploadModel(LPUploadingDocumentModel uploadModel) {
        courseWareAdapter.addUploadModel(uploadModel);
        showContent(getNowAdapterState());
        if (!checkUploadFileSize(uploadModel.getFilePath())) {
            String tipStr = String.format(context.getResources().getString(R.string.base_tip_upload_file_over_size), getDocumentMaxSize());
            LPDocTranslateProgressModel progressModel = new LPDocTranslateProgressModel(-1, tipStr);
            courseWareAdapter.updateUploadState(uploadModel, BaseUIConstant.FileUploadState.UploadFailed, progressModel);
            return false;
        }
        return true;
    }

    private boolean checkUploadFileSize(String filePath) {
        File file = new File(filePath);
        // A missing file fails the check and is reported with the same size message.
        if (!file.exists()) {
            return false;
        }
        // Whole megabytes, rounded down by integer division. With a 10 MB limit, a 10.9 MB file
        // counts as 10 and passes, while 11,534,336 bytes counts as 11 and fails.
        long fileSize = file.length() / 1024 / 1024;
        return fileSize <= getDocumentMaxSize();
    }

    private int getDocumentMaxSize() {
        if (getLiveRoom() == null) {
            // Without a room the limit is 0, so only files under 1 MB pass.
            return 0;
        }
        return getLiveRoom().getPartnerConfig().documentMaxSize;
    }

    @Override
    public void removeUploadDocument(String uuid) {
        contentView.post(() -> courseWareAdapter.removeUpload(uuid));
    }

    protected void updateTabView(TabState tab) {
        // Work that should happen once per switch runs only when the tab really changes. The
        // resets below run every time, including when the same tab is tapped again.
        if (tabState != tab) {
            if (tab == TabState.HomeworkFile && isTeacherOrAssistant()) {
                // A teacher entering homework gets a reminder right away when some documents are
                // known to lack support and the state is HAS_SHOW_RST. Otherwise a fresh support
                // check is requested, and `updateHomeworkSupport` handles the reply.
                if (!allIsSupportHomework || homeworkRemindStatus == HomeworkRemindStatus.DO_NOT_REMIND) {
                    if (homeworkRemindStatus == HomeworkRemindStatus.HAS_SHOW_RST) {
                        courseWareViewListener.onRemindHomeworkSupport();
                    }
                } else {
                    homeworkRemindStatus = HomeworkRemindStatus.WAITING_FOR_RST;
                    presenter.requestHomeworkSupport();
                }
            }
            if (tab == TabState.CloudFile) {
                // Entering the cloud tab reloads it from the server with the spinner shown.
                getLiveRoom().getCloudFileVM().onRefresh();
                showContent(BaseUIConstant.ListState.Requesting);
            }
        }
        tabState = tab;
        courseWareAdapter.updateTabState(tab);
        updateTabSelected();
        //清空搜索结果
        etSearcher.setText("");
        etSearcher.setHint(tab == TabState.HomeworkFile ? R.string.base_course_manage_homework_search_hint : R.string.base_course_manage_search_hint);
        updateUploadText();
        clearEditFocus(etSearcher);
        updateHomeworkHintVisibility();
        updateFinderRecordView();
        // Shows the list or the empty view from the adapter's count, which can replace the cloud
        // spinner set above. The cloud list callback then updates the view again.
        showContent(getNowAdapterState());
    }

    private BaseUIConstant.ListState getNowAdapterState() {
        // Only the item count is checked, so any row counts, including an upload row, and a
        // non-empty list never shows the empty view.
        return courseWareAdapter.getItemCount() == 0 ? BaseUIConstant.ListState.Empty : BaseUIConstant.ListState.NotEmpty;
    }

    protected void updateTabSelected() {
        tabDocTab.setSelected(tabState == TabState.DocFile);
        tabCloudTab.setSelected(tabState == TabState.CloudFile);
        tabHomeWork.setSelected(tabState == TabState.HomeworkFile);
    }

    /**
     * The `tabState` parameter shadows the field: each tab view switches to its own tab when
     * clicked. Selected tabs get a filled theme color; unselected tabs get a 0.5 dp outline. Both
     * have 2 dp rounded top corners.
     */
    private void initTabView(View rootView, TabState tabState) {
        Drawable selectedDrawable = new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .cornerRadii(UtilsKt.getDp(2), UtilsKt.getDp(2), 0, 0)
                .build();

        Drawable normalDrawable = new DrawableBuilder()
                .strokeWidth((int) UtilsKt.getDp(0.5f))
                .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
                .cornerRadii(UtilsKt.getDp(2), UtilsKt.getDp(2), 0, 0)
                .build();
        rootView.setOnClickListener(v -> updateTabView(tabState));
        rootView.setBackground(new StateListDrawableBuilder()
                .normal(normalDrawable)
                .selected(selectedDrawable)
                .build());
    }

    protected void updateHomeworkHintVisibility() {
        setVisibility(R.id.window_course_ware_tab_hint, tabState == TabState.HomeworkFile);
        setVisibility(R.id.window_course_ware_tab_hint_icon, tabState == TabState.HomeworkFile);
        setVisibility(R.id.window_course_ware_enable_student_upload_check_box, tabState == TabState.HomeworkFile);
        setVisibility(R.id.window_course_ware_enable_student_upload_tv, tabState == TabState.HomeworkFile);
    }

    protected void updateUploadText() {
        ((TextView) contentView.findViewById(R.id.window_course_ware_upload_name)).setText(tabState == TabState.HomeworkFile ? R.string.base_course_manage_upload_homework_file : R.string.base_course_manage_upload_file);
    }

    private void showContent(BaseUIConstant.ListState state) {
        switch (state) {
            case Empty:
                setVisibility(R.id.window_course_ware_empty_file_container, true);
                setVisibility(R.id.window_course_ware_loading, false);
                String des;
                // The empty text depends on two things: whether a search is active, and whether
                // the homework tab is open.
                if (isOnSearching) {
                    des = context.getString(tabState == TabState.HomeworkFile ? R.string.base_course_manage_no_search_homework_file :
                            R.string.base_course_manage_no_search_file);
                } else {
                    des = context.getString(tabState == TabState.HomeworkFile ? R.string.base_course_manage_no_homework_file :
                            R.string.base_course_manage_no_file);
                }
                ((TextView) contentView.findViewById(R.id.window_course_ware_empty_file_des)).setText(des);
                setVisibility(R.id.window_course_ware_file_refresh_layout, false);
                stopLoadingAnim();
                break;
            case NotEmpty:
                setVisibility(R.id.window_course_ware_empty_file_container, false);
                setVisibility(R.id.window_course_ware_loading, false);
                setVisibility(R.id.window_course_ware_file_refresh_layout, true);
                stopLoadingAnim();
                break;
            case Requesting:
                setVisibility(R.id.window_course_ware_empty_file_container, false);
                setVisibility(R.id.window_course_ware_loading, true);
                setVisibility(R.id.window_course_ware_file_refresh_layout, false);
                // The spinner runs only in the Requesting state; both other states stop it.
                startLoadingAnim();
                break;
            default:
                break;
        }
    }

    //显示/隐藏 view
    protected void setVisibility(int id, boolean show) {
        View v = contentView.findViewById(id);
        // Ids missing from the layout are skipped, so subclasses may use layouts without some of
        // these views.
        if (v != null)
            v.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void showToast(String msg) {
        new ToastUtil(context).setText(msg).show();
    }

    //显示/停止loading
    private void startLoadingAnim() {
        // An animation already attached is left running, so repeated Requesting states do not
        // restart the spin.
        if (contentView.findViewById(R.id.window_course_ware_loading).getAnimation() != null)
            return;
        // One full turn every 2000 ms around the view's center, repeating until `stopLoadingAnim`
        // clears it.
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(2000L);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setFillAfter(true);
        contentView.findViewById(R.id.window_course_ware_loading).setAnimation(rotateAnim);
        rotateAnim.start();
    }

    private void stopLoadingAnim() {
        contentView.findViewById(R.id.window_course_ware_loading).clearAnimation();
    }

}
