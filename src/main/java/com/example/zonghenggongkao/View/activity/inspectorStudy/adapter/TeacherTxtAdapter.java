/*
 * Shows one line of text per row, taken directly from the given string list. There is no click
 * handling and no row state, so binding only sets the text.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.R;

import java.util.List;

public class TeacherTxtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> data;


    public TeacherTxtAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // One row per element of data; the list is the caller's own.
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        TextViewHolder holder = (TextViewHolder) viewHolder;
        holder.textView.setText(data.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // No parent is given, so the root's layout_ attributes from teacher_text_item are not
        // applied.
        View view = View.inflate(context, R.layout.teacher_text_item, null);
        return new TextViewHolder(view);
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_txt);
        }
    }
}
