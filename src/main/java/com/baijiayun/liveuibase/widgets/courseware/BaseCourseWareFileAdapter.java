/*
 * Builds the courseware list's rows from state pushed in by setters. Each setter stores its data
 * and calls refresh, which rebuilds the flat rows list for the current tab and notifies the
 * RecyclerView. Upload rows take their text from uploadStates by uuid. Homework rows take theirs
 * from downloadStates and downloadProgress by homework id. While searching, the document tab
 * filters its rows by docKeyword. Taps on homework rows go to the presenter, which must be set by
 * setPresenter; before that, and after destroy, taps do nothing.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.homework.LPHomeworkModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseUIConstant;
import com.baijiayun.liveuibase.widgets.courseware.models.TabState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The courseware window's list, per tab: the uploads in progress, the room's documents and media
 * coursewares (searched here, by name); the cloud files; the homework (searched on the server).
 * Each row shows a name and its upload or download state. A tap on a homework file downloads it,
 * a tap while it downloads cancels.
 */
public class BaseCourseWareFileAdapter extends RecyclerView.Adapter<BaseCourseWareFileAdapter.ViewHolder> {
    /**
     * Used for every shown string and for inflating the row layout.
     */
    private final Context context;
    private BaseCourseWareContract.BaseCourseWarePresenter presenter;
    /**
     * Starts on the document tab. Every setter that changes what is shown calls refresh, so the
     * rows always follow the latest tab, search and data.
     */
    private TabState tabState = TabState.DocFile;
    /**
     * While searching, the homework tab shows homeworkSearchRst instead of homework, and the
     * document tab filters its rows by docKeyword.
     */
    private boolean onSearching;
    /**
     * An empty keyword passes every non-null name, since String.contains("") is true.
     */
    private String docKeyword = "";
    private final List<LPUploadingDocumentModel> uploads = new ArrayList<>();
    /**
     * Maps an upload's uuid to the state text shown for it; an absent uuid reads as still
     * uploading.
     */
    private final Map<String, String> uploadStates = new HashMap<>();
    private final List<LPDocModel> docs = new ArrayList<>();
    private final List<LPMediaCoursewareModel> mediaCoursewares = new ArrayList<>();
    private final List<LPCloudFileModel> cloudFiles = new ArrayList<>();
    private final List<LPHomeworkModel> homework = new ArrayList<>();
    private final List<LPHomeworkModel> homeworkSearchRst = new ArrayList<>();
    /**
     * Keyed by homework id; an id with no entry shows an empty state text.
     */
    private final Map<String, BaseUIConstant.HomeworkDownloadState> downloadStates = new HashMap<>();
    private final Map<String, Float> downloadProgress = new HashMap<>();
    /**
     * The flattened rows of the current tab, rebuilt whole on each refresh; an adapter position
     * indexes straight into it.
     */
    private final List<Row> rows = new ArrayList<>();

    /** The window's listener and the user's role are taken as the window has them; no row needs them. */
    public BaseCourseWareFileAdapter(ICourseWareViewListener listener, boolean isTeacherOrAssistant, Context context) {
        this.context = context;
    }

    public void setPresenter(BaseCourseWareContract.BaseCourseWarePresenter presenter) {
        this.presenter = presenter;
    }

    public void updateTabState(TabState tabState) {
        this.tabState = tabState;
        refresh();
    }

    public void setOnSearching(boolean onSearching) {
        this.onSearching = onSearching;
        refresh();
    }

    public void updateDocSearchKeyword(String keyword) {
        docKeyword = keyword;
        refresh();
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen until
     * the next update.
     */
    public void updateAllDocList(List<LPDocModel> docList) {
        docs.clear();
        docs.addAll(docList);
        refresh();
    }

    public void updateMediaCoursewareList(List<LPMediaCoursewareModel> list) {
        mediaCoursewares.clear();
        mediaCoursewares.addAll(list);
        refresh();
    }

    public void updateAllCloudFile(List<LPCloudFileModel> list) {
        cloudFiles.clear();
        cloudFiles.addAll(list);
        refresh();
    }

    /**
     * model.list replaces the shown homework and must be non-null, since ArrayList.addAll throws
     * on null.
     */
    public void updateAllHomework(LPResHomeworkAllModel model) {
        homework.clear();
        homework.addAll(model.list);
        refresh();
    }

    /** null: no result (yet). */
    public void updateHomeworkSearchRst(LPResHomeworkAllModel model) {
        // Cleared before the null check, so a null model shows an empty result rather than the
        // previous one.
        homeworkSearchRst.clear();
        if (model != null) {
            homeworkSearchRst.addAll(model.list);
        }
        refresh();
    }

    /**
     * The same uuid added twice gives two rows; removeUpload drops all of them.
     */
    public void addUploadModel(LPUploadingDocumentModel model) {
        uploads.add(model);
        refresh();
    }

    /** The progress model's message, where it has one, tells a failure's reason. */
    public void updateUploadState(LPUploadingDocumentModel model, BaseUIConstant.FileUploadState state, LPDocTranslateProgressModel progressModel) {
        // The message wins over the state. Example: Translating with a null msg shows the
        // translating text, and any other state with no msg shows upload failed.
        String text;
        if (progressModel != null && progressModel.msg != null) {
            text = progressModel.msg;
        } else if (state == BaseUIConstant.FileUploadState.Translating) {
            text = context.getString(R.string.base_course_manage_translating);
        } else {
            text = context.getString(R.string.base_course_manage_upload_failed);
        }
        // Keyed by uuid, so a later state replaces the earlier text for the same upload.
        uploadStates.put(model.getUuid(), text);
        refresh();
    }

    public void removeUpload(String uuid) {
        // Walks backward so removing at i does not shift the indices still to visit; every upload
        // with that uuid is removed.
        for (int i = uploads.size() - 1; i >= 0; i--) {
            if (uploads.get(i).getUuid().equals(uuid)) {
                uploads.remove(i);
            }
        }
        uploadStates.remove(uuid);
        refresh();
    }

    /**
     * progress is a fraction: 0.42 shows as 42 in the downloading text.
     */
    public void updateDownloadState(String key, BaseUIConstant.HomeworkDownloadState state, float progress) {
        downloadStates.put(key, state);
        downloadProgress.put(key, progress);
        refresh();
    }

    /**
     * Dropping both entries returns the row to an empty state text, and makes its next tap start a
     * download again.
     */
    public void cancelDownload(String key) {
        downloadStates.remove(key);
        downloadProgress.remove(key);
        refresh();
    }

    /**
     * Later taps find a null presenter and return; the lists and states stay as they were.
     */
    public void destroy() {
        presenter = null;
    }

    /**
     * On the document tab, uploads come first, then documents, then media coursewares.
     */
    private void refresh() {
        rows.clear();
        if (tabState == TabState.DocFile) {
            for (LPUploadingDocumentModel upload : uploads) {
                String state = uploadStates.get(upload.getUuid());
                // Shows only the file name from the path, so /a/b/c.pdf reads c.pdf. With no
                // stored state, the row reads uploading.
                addRow(new File(upload.getFilePath()).getName(), state == null ? context.getString(R.string.base_course_manage_uploading) : state, null);
            }
            for (LPDocModel doc : docs) {
                addRow(doc.name, "", null);
            }
            for (LPMediaCoursewareModel media : mediaCoursewares) {
                addRow(media.name, "", null);
            }
        } else if (tabState == TabState.CloudFile) {
            for (LPCloudFileModel file : cloudFiles) {
                addRow(file.getName(), "", null);
            }
        } else {
            // Homework rows carry their model, and that model is what makes a row tappable in
            // onBindViewHolder.
            for (LPHomeworkModel file : onSearching ? homeworkSearchRst : homework) {
                addRow(file.name, downloadText(file.homeworkId), file);
            }
        }
        // A whole-list notify, since rows are rebuilt from scratch and no positions are tracked.
        notifyDataSetChanged();
    }

    private void addRow(String name, String state, LPHomeworkModel homework) {
        // Only the document tab is filtered here. While searching, a row whose name is null or
        // lacks the keyword is dropped. The match is case-sensitive.
        if (tabState == TabState.DocFile && onSearching && (name == null || !name.contains(docKeyword))) {
            return;
        }
        rows.add(new Row(name, state, homework));
    }

    private String downloadText(String key) {
        BaseUIConstant.HomeworkDownloadState state = downloadStates.get(key);
        // Example: Downloading at 0.5 formats the string with 50. The int cast truncates, so 0.999
        // shows 99.
        if (state == BaseUIConstant.HomeworkDownloadState.Downloading) {
            return context.getString(R.string.base_course_manage_downloading, (int) (downloadProgress.get(key) * 100));
        } else if (state == BaseUIConstant.HomeworkDownloadState.HasDownload) {
            return context.getString(R.string.base_course_manage_downloaded);
        } else if (state == BaseUIConstant.HomeworkDownloadState.DownloadFailed) {
            return context.getString(R.string.base_course_manage_download_failed);
        }
        // A missing state, or any other state, gives an empty text.
        return "";
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.uibase_courseware_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Row row = rows.get(position);
        holder.name.setText(row.name);
        holder.state.setText(row.state);
        LPHomeworkModel file = row.homework;
        // Rows without a homework model get a null listener, since a recycled holder may still
        // carry one from an earlier homework row.
        holder.itemView.setOnClickListener(file == null ? null : v -> {
            if (presenter == null) {
                return;
            }
            // The state is read at tap time, not bind time, so a download started after binding is
            // cancelled on the next tap.
            if (downloadStates.get(file.homeworkId) == BaseUIConstant.HomeworkDownloadState.Downloading) {
                presenter.cancelDownload(file.homeworkId);
            } else {
                presenter.downloadHomework(file);
            }
        });
    }

    /** A row shown: its name, its state's text, and the homework file it is (or null). */
    private static class Row {
        final String name;
        final String state;
        final LPHomeworkModel homework;

        Row(String name, String state, LPHomeworkModel homework) {
            this.name = name;
            this.state = state;
            this.homework = homework;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.course_ware_file_item_name);
            state = itemView.findViewById(R.id.course_ware_file_item_state);
        }
    }
}
