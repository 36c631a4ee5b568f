/*
 * Lists string entries, one per row, each with a check mark, a delete area and a play/pause
 * toggle, and reports taps to listeners that the owner sets. The only per-row state is two
 * positions, checkedPosition and playingPosition, where -1 means no row. Check and play taps
 * change one of them and redraw every row, while delete taps only report. The three listeners are
 * called without null checks, so each must be set before its part of a row can be tapped.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.R;

import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OndeleteClick deleteListener;
    private OnChooseItemClick chooseListener;
    /**
     * Only one row is checked at a time; -1 means none, which is the state at construction and
     * after resetChecked.
     */
    private int checkedPosition = -1;
    private playVoice playListener;
    private List<String> data;
    /**
     * -1 means no row shows the pause icon.
     */
    private int playingPosition = -1;  //被点击播放的position

    public RecordListAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Redraws all rows so that whichever row was checked goes back to the unchecked icon.
     */
    public void resetChecked() {
        checkedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Only the icons change here; no listener is told, so the owner stops any audio itself.
     */
    public void resetPlaying() {
        playingPosition = -1;
        notifyDataSetChanged();
    }



    public void setChooseListener(OnChooseItemClick chooseListener) {
        this.chooseListener = chooseListener;
    }

    public void setPlayListener(playVoice playListener) {
        this.playListener = playListener;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show only after a
     * notify call.
     */
    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setDeleteListener(OndeleteClick deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        // Row text is the entry itself; there is one row per element of data.
        viewHolder.nameView.setText(data.get(position).toString());
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position this row had when last bound, not the adapter position at
                // tap time.
                deleteListener.deleteClickListener(position);

            }
        });

        // Both branches set the icon because holders are reused; without the else branch a
        // recycled row would keep a check mark from an earlier row.
        if (position == checkedPosition) {
            viewHolder.checkIcon.setImageResource(R.drawable.icon_check);
        } else {
            viewHolder.checkIcon.setImageResource(R.drawable.icon_nocheck);

        }

        // Same reuse rule as the check icon: exactly one of start and pause is visible on every
        // bind.
        if (position == playingPosition) {
            viewHolder.startIcon.setVisibility(View.GONE);
            viewHolder.pauseIcon.setVisibility(View.VISIBLE);

        } else {
            viewHolder.startIcon.setVisibility(View.VISIBLE);
            viewHolder.pauseIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {


        // With a null parent, the layout_ attributes on the item's root are not applied.
        View item = View.inflate(context, R.layout.inspector_record_item, null);
        RecordViewHolder holder = new RecordViewHolder(item);
        // The listener is attached once per holder, so it reads getAdapterPosition at tap time
        // instead of a bound position.
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedPosition = holder.getAdapterPosition();
                chooseListener.chooseClickListener(checkedPosition);
                notifyDataSetChanged();

            }
        });

        holder.mp3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets playVoice for both starting and stopping, so it must track
                // which action applies. For example, tapping row 2 sets playingPosition to 2 and
                // calls playVoice(2). Tapping row 2 again calls playVoice(2) and sets
                // playingPosition to -1. Tapping row 3 while row 2 is playing sets playingPosition
                // to 3 and calls playVoice(3).
                if (playingPosition == holder.getAdapterPosition()) {
                    playListener.playVoice(holder.getAdapterPosition());
                    playingPosition = -1;

                    notifyDataSetChanged();
                } else {
                    playingPosition = holder.getAdapterPosition();
                    playListener.playVoice(holder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            }
        });
        return holder;
    }

    /**
     * Looks up the row's views once so that binding only sets text, icons and visibility.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final RelativeLayout deleteLayout;
        private final ImageView checkIcon;
        private final RelativeLayout checkLayout;
        private final RelativeLayout mp3Layout;
        private final ImageView startIcon;
        private final ImageView pauseIcon;

        public RecordViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvname);
            checkIcon = itemView.findViewById(R.id.iv_check);
            checkLayout = itemView.findViewById(R.id.rela_check);
            deleteLayout = itemView.findViewById(R.id.rela_delete);
            mp3Layout = itemView.findViewById(R.id.rela_mp3);
            startIcon = itemView.findViewById(R.id.iv_start);
            pauseIcon = itemView.findViewById(R.id.iv_pause);
        }
    }

    /**
     * Receives the position of the row whose check area was tapped, after checkedPosition is
     * updated.
     */
    public interface OnChooseItemClick {
        void chooseClickListener(int position);
    }

    /**
     * Receives the bound position of the row whose delete area was tapped.
     */
    public interface OndeleteClick {
        void deleteClickListener(int position);
    }

    /**
     * Receives the tapped row's position for both start and stop taps.
     */
    public interface playVoice {
        void playVoice(int position);
    }
}
