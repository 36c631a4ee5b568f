/*
 * onViewCreated wires the text box, send button, emoji button and panel. It builds the emoji grid
 * in code, reading the list and icons from the subclass's abstract methods each time they are
 * used. showEmoji keeps the panel and the soft keyboard exclusive: showing one hides the other and
 * swaps the button's icon between the keyboard and emoji pictures. The send button's first enabled
 * state comes from the box's length; after that it is left to the subclass's text watcher.
 */
package com.baijiayun.livebase.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.widgets.SimpleTextWatcher;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.databinding.BjyPbItemEmojiBinding;
import com.baijiayun.livebase.models.LPExpressionModel;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Base of the bottom dialogs that write a message. The subclass's init sets the text box
 * (etMsgSend), the send button (tvSend), the emoji button (ivChatEmoji) and the emoji panel
 * (emojiContainer). Send hands the text to the Callback and closes; the emoji button switches
 * between the keyboard and the emoji panel, where an emoji is written as "[name]". The argument
 * "SHOW_EMOJI" opens on the panel.
 */
public abstract class BaseMessageSendFragment extends BaseDialogFragment {

    public interface Callback {
        void sendMessage(String msg);
    }

    protected TextView tvSend;
    protected EditText etMsgSend;
    protected ImageView ivChatEmoji;
    protected FrameLayout emojiContainer;
    /**
     * Optional; with none set, sending still clears the box and closes the dialog.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract void setEmojiList(List<LPExpressionModel> list);

    /**
     * The adapter reads this on every bind and count, and a null result gives an empty grid.
     */
    protected abstract List<LPExpressionModel> getEmojiList();

    protected abstract Drawable getEmojiIcon();

    protected abstract Drawable getKeyboardIcon();

    protected abstract SimpleTextWatcher getTextWatcher();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideTitleBar();
        etMsgSend.addTextChangedListener(getTextWatcher());
        // Disabled while the box is empty, such as on first open.
        tvSend.setEnabled(etMsgSend.length() > 0);
        tvSend.setOnClickListener(v -> {
            // Trimmed, so a message of only spaces is not sent, yet the box is still cleared and
            // the dialog closed.
            String msg = etMsgSend.getText().toString().trim();
            if (!msg.isEmpty() && callback != null) {
                callback.sendMessage(msg);
            }
            etMsgSend.setText("");
            // dismissAllowingStateLoss avoids the exception that dismiss throws once the host has
            // saved its state.
            dismissAllowingStateLoss();
        });
        // A tap while the panel is visible returns to the keyboard; otherwise it opens the panel.
        ivChatEmoji.setOnClickListener(v -> showEmoji(emojiContainer.getVisibility() != View.VISIBLE));
        RecyclerView emojis = new RecyclerView(contextReference);
        // Eight emojis per row.
        emojis.setLayoutManager(new GridLayoutManager(contextReference, 8));
        emojis.setAdapter(new EmojiAdapter());
        emojiContainer.addView(emojis);
        // With no arguments or a false flag, the dialog opens on the keyboard.
        showEmoji(getArguments() != null && getArguments().getBoolean("SHOW_EMOJI"));
    }

    private void showEmoji(boolean show) {
        emojiContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        ivChatEmoji.setImageDrawable(show ? getKeyboardIcon() : getEmojiIcon());
        InputMethodManager imm = (InputMethodManager) contextReference.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Hidden so the panel and the keyboard are never shown together.
            imm.hideSoftInputFromWindow(etMsgSend.getWindowToken(), 0);
        } else {
            // The box must have focus before showSoftInput, which ignores a view that is not
            // focused.
            etMsgSend.requestFocus();
            imm.showSoftInput(etMsgSend, 0);
        }
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        // Full width, as tall as its content, and pinned to the bottom of the screen.
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.BOTTOM;
    }

    private class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous ViewHolder is enough, because each bind finds the item's views again
            // through bind.
            return new RecyclerView.ViewHolder(BjyPbItemEmojiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LPExpressionModel emoji = getEmojiList().get(position);
            Glide.with(holder.itemView).load(emoji.url).into(BjyPbItemEmojiBinding.bind(holder.itemView).itemEmojiIv);
            // Inserts at the cursor, so an emoji named a becomes "[a]". With a selection, it goes
            // before the selection rather than replacing it.
            holder.itemView.setOnClickListener(v -> etMsgSend.getText().insert(etMsgSend.getSelectionStart(), "[" + emoji.name + "]"));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return getEmojiList() == null ? 0 : getEmojiList().size();
        }
    }
}
