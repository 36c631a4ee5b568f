/*
 * Lists exam papers from PaperIndexModel records. For adapter type 1 or 2 it shows each paper's
 * name, practice counts, average score and an optional PDF link. On every bind it rereads a
 * boolean from the "isChecked" shared preferences file. It uses that value both to pick the row
 * icon and as data passed on when a row is tapped. Tapping the row opens NewTopicActivity for that
 * paper, tapping the PDF link opens PDFActivity, and tapping the live area calls the registered
 * OnProvinceItemClickListener. The type is fixed at construction and governs both holder creation
 * and binding.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.study.combo.PaperIndexModel;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.View.activity.PDFActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;

import java.util.List;

public class MyProvinceItemAdapter extends RecyclerView.Adapter<MyProvinceItemAdapter.ViewHolder> {
    private List<PaperIndexModel> paperList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Built once when the class loads: the external storage root path followed by "/Movies/".
     */
    public static String moviesPath = Environment.getExternalStorageDirectory().getPath() + "/Movies/";
    private OnProvinceItemClickListener itemClickListener = null;
    /**
     * Shared by all rows and overwritten on each bind. Click handlers read the field when clicked,
     * so they see the value from the most recent bind.
     */
    private boolean isChecked;
    private int type;

    public MyProvinceItemAdapter(List<PaperIndexModel> paperList, Context context, int type) {
        this.paperList = paperList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Reads key "is_Checked" from the private "isChecked" preferences file, defaulting to
        // false when it is absent.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("isChecked", Context.MODE_PRIVATE);
        isChecked = sharedPreferences.getBoolean("is_Checked", false);
        // Any other type binds nothing.
        switch (type) {
            case 1:
            case 2:

                ComboViewHolder holder1 = (ComboViewHolder) holder;
                holder1.titleText.setText(paperList.get(position).getName());
                // Appending "" turns each number into a String, so setText shows it as text.
                holder1.completeText.setText(paperList.get(position).getPracticeTotalCount() + "");
                holder1.doCountText.setText(paperList.get(position).getPersonPracticeCount() + "");
                holder1.scoreText.setText(paperList.get(position).getAverageScore() + "");
                // Both layouts are made visible first because a recycled holder may have had them
                // hidden for an essay or error paper.
                holder1.scoreLayout.setVisibility(View.VISIBLE);
                holder1.describeLayout.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty counts null as empty, so a paper without a PDF uri hides the
                // link.
                if (TextUtils.isEmpty(paperList.get(position).getPdfUri())) {
                    holder1.pdfText.setVisibility(View.GONE);
                } else {
                    holder1.pdfText.setVisibility(View.VISIBLE);
                }
                // INVISIBLE keeps the score area's space, while GONE collapses the description.
                if (paperList.get(position).getType().equals("essay") || paperList.get(position).getType().equals("error")) {
                    holder1.iconImage.setImageResource(R.drawable.icon_eye_active);
                    holder1.scoreLayout.setVisibility(View.INVISIBLE);
                    holder1.describeLayout.setVisibility(View.GONE);
                }
                // The icon is set up to three times. For example, an "essay" paper with isChecked
                // false gets the eye icon, then icon_dati, then the eye icon again. So essay and
                // error papers end with the eye icon whatever the preference holds.
                if (isChecked) {
                    holder1.iconImage.setImageResource(R.drawable.icon_eye_active);
                } else {
                    holder1.iconImage.setImageResource(R.drawable.icon_dati);
                }
                if ("essay".equals(paperList.get(position).getType()) || "error".equals(paperList.get(position).getType())) {
                    holder1.iconImage.setImageResource(R.drawable.icon_eye_active);
                }
                // Each bind installs fresh listeners that capture this bind's position.
                holder1.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity starts only when ClickUtils.isFastClick() returns true.
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(context, NewTopicActivity.class);
                        // Passes the preference flag, the fixed type "combo" and the paper id to
                        // NewTopicActivity.
                        intent.putExtra("is_Checked", isChecked);
                        intent.putExtra("type", "combo");
                        intent.putExtra("paperId", paperList.get(position).getPaperId());
                        context.startActivity(intent);
                    }
                });
                holder1.liveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // The listener receives the position as pic and isChecked as type.
                            itemClickListener.onItemClick(v, position, paperList.get(position).getPaperId(), isChecked);
                        }
                    }
                });
                holder1.pdfText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(context, PDFActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the launch succeed when context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("Uri", paperList.get(position).getPdfUri());
                        intent.putExtra("Name", paperList.get(position).getName());
                        context.startActivity(intent);
                    }
                });
                break;

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types 1 and 2 inflate a row; other types return null.
        switch (type) {
            case 1:
            case 2:
                View view = inflater.inflate(R.layout.combo_itme, parent, false);
                return new ComboViewHolder(view);
            default:
                return null;
        }

    }

    public void setOnItemClickListener(OnProvinceItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // paperList must be non-null, since the count reads its size directly.
        return paperList.size();
    }

    /**
     * Field initializers run after super(itemView), so each findViewById searches the inflated
     * combo_itme row.
     */
    private class ComboViewHolder extends ViewHolder {
        private TextView titleText = itemView.findViewById(R.id.tv_province_titele);
        private ImageView iconImage = itemView.findViewById(R.id.iv_icon);
        private TextView pdfText = itemView.findViewById(R.id.tv_pdf);
        private TextView doCountText = itemView.findViewById(R.id.tv_count_do);
        private TextView completeText = itemView.findViewById(R.id.tv_complete);
        private TextView scoreText = itemView.findViewById(R.id.tv_score);
        private LinearLayout scoreLayout = itemView.findViewById(R.id.ll_score);
        private LinearLayout itemLayout = itemView.findViewById(R.id.ll_item);
        private RelativeLayout liveLayout = itemView.findViewById(R.id.rl_live);
        private LinearLayout describeLayout = itemView.findViewById(R.id.ll_describe);


        public ComboViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }


    public interface OnProvinceItemClickListener {
        /**
         * @param paperId 试卷的id
         */
        void onItemClick(View view, int pic, int paperId, boolean type);
    }
}
