/*
 * Carries out the study report dialog's actions: closing it through a router event, copying its
 * link to the clipboard, and opening the link in a browser after a confirm prompt. setRouter must
 * be called before closeStudyReportDialog or getLiveRoom, because both go through the router,
 * which starts null. destroy drops the view and router references.
 */
package com.baijiayun.groupclassui.window.studyreport;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livebase.widgets.dialog.CommonDialog;
import com.baijiayun.livecore.context.LiveRoom;

public class StudyReportDialogPresenter implements StudyReportDialogContract.Presenter {
    private StudyReportDialogContract.View view;
    private IRouter iRouter;
    private Context context;
    CommonDialog openStudyReportDialog;
    public StudyReportDialogPresenter(StudyReportDialogContract.View view, Context context){
        this.view=view;
        this.context=context;
    }

    @Override
    public void closeStudyReportDialog() {
        // Dismissal is only signalled here; whatever subscribes to DismissStudyReportDialog closes
        // the dialog.
        iRouter.getSubjectByKey(EventKey.DismissStudyReportDialog).onNext(true);
    }

    @Override
    public void copyStudyReportUrl(String url) {
        // The clip is plain text under a fixed label. Any exception while reaching the clipboard
        // is swallowed, and in that case no toast is shown.
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", url);
            cm.setPrimaryClip(mClipData);
            ToastCompat.showToast(context,"复制成功",0);
        }catch (Exception ignored){}
    }

    @Override
    public void destroy() {
        this.view=null;
        this.iRouter=null;
    }

    @Override
    public LiveRoom getLiveRoom() {
        return iRouter.getLiveRoom();
    }

    @Override
    public void openStudyReportBrowser(String url) {
        // Each call builds a new confirm dialog and replaces the stored one. Cancel only dismisses
        // it, while Confirm hands the URL in an ACTION_VIEW intent to whichever app can open it.
        openStudyReportDialog = new CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
                .setMainDisplayText(context.getString(R.string.bjy_group_open_study_report_by_browser))
                .setNegative(context.getResources().getText(R.string.bjysc_cancel).toString(), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositive(context.getString(R.string.bjysc_confirm), (dialog, which) -> {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                });

        openStudyReportDialog.show();
    }

    @Override
    public void setRouter(IRouter iRouter) {
        this.iRouter = iRouter;
    }

    @Override
    public void subscribe() {}

    @Override
    public void unSubscribe() {}



}
