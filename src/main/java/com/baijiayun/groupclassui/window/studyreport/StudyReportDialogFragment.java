/*
 * Shows a dialog with a study report link for the current room and user, as tappable text, a copy
 * button and a QR code. The presenter supplies the live room through setPresenter, which must run
 * before init, because init builds the link from that room at once. Each click is forwarded to the
 * presenter, which opens, copies or asks to close. The window is centred, has a fixed width, and
 * takes its height from the screen.
 */
package com.baijiayun.groupclassui.window.studyreport;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BaseGroupDialogFragment;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.zxing.ZxingUtils;

import org.jetbrains.annotations.NotNull;

public class StudyReportDialogFragment extends BaseGroupDialogFragment implements StudyReportDialogContract.View{

    private StudyReportDialogContract.Presenter presenter;
    /**
     * Dialog width in dp, converted to pixels in setWindowParams.
     */
    public static final int WIDTH_DEFAULT = 540;
    /**
     * Margin in dp taken off the height chosen in setWindowParams.
     */
    public static final int HEIGHT_MARGIN_LANDSCAPE = 12;
    private LiveRoom liveRoom;

    public StudyReportDialogFragment() {
    }

    @Override
    protected int getLayoutId() {return R.layout.bjy_fragment_study_report;}

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        $.id(R.id.bjy_group_close_study_report_text).clicked(v -> {
            presenter.closeStudyReportDialog();
        });
        $.id(R.id.bjy_group_close_study_report_image).clicked(v -> {
            presenter.closeStudyReportDialog();
        });
        initUrl();
    }

    public void initUrl(){
        // With roomId 123 and user number 456 the query becomes ?room_id=123&user_number=456, with
        // both values appended as they are.
        String param="?room_id="+liveRoom.getRoomInfo().roomId+"&user_number="+liveRoom.getCurrentUser().getNumber();
        // The base host is picked by indexing HOSTS_WEB with the SDK deploy type, so that array
        // needs an entry for every type value in use.
        String url= LPConstants.HOSTS_WEB[LiveSDK.getDeployType().getType()].concat("web/room/studyReport").concat(param);
        $.id(R.id.bjy_group_study_report_url).clicked(v -> {
            presenter.openStudyReportBrowser(url);
        }).text(url);
        $.id(R.id.bjy_group_copy_study_report_url).clicked(v -> {
            presenter.copyStudyReportUrl(url);
        });
        // The QR code encodes the same URL as the visible text, drawn as a 150 by 150 bitmap.
        $.id(R.id.bjy_group_study_report_qrcode).setBitmap(ZxingUtils.generateQRCodeBitmap(url,150,150));
    }

    @NonNull
    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BJYGroupDialogStyle);
        // Touches outside don't dismiss the dialog; the close text and image go through the
        // presenter instead.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set after super.onStart, when the dialog's window exists, so the themed background can
        // be applied to it.
        getDialog().getWindow().setBackgroundDrawable(ThemeDataUtil.getCommonWindowBg(getContext()));
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams lp) {
        lp.windowAnimations = R.style.BJYGroupLiveBaseSendMsgDialogAnim;
        lp.gravity = Gravity.CENTER;
        // Falls back to 0 without a context; otherwise it is the screen height minus the status
        // bar.
        int height = getContext() == null ? 0 : (DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight(getActivity()));
        int windowSize = DisplayUtils.getScreenWidthPixels(getContext());
        lp.width= UtilsKt.getDp(WIDTH_DEFAULT);
        // Takes the smaller of that height and the screen width, less 12dp. A 2340x1080 landscape
        // screen with a 60px status bar gives min(1020, 2340) = 1020, minus 36px at density 3, so
        // 984px.
        lp.height = Math.min(height, windowSize)-UtilsKt.getDp(HEIGHT_MARGIN_LANDSCAPE);
    }

    @Override
    public void setPresenter(StudyReportDialogContract.Presenter presenter) {
        this.presenter = presenter;
        liveRoom = presenter.getLiveRoom();
    }
}
