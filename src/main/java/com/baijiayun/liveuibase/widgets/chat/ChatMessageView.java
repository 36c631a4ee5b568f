/*
 * Inflates the chat message layout into a vertical LinearLayout and keeps its message text, quoted
 * text, translation text, divide line and translate button. Callers fill the text views through
 * the getters and toggle the quote and the translation with the add and remove pairs. The
 * translate button shows only while translation is enabled, and a long press hands the message to
 * the menu listener.
 */
package com.baijiayun.liveuibase.widgets.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.liveuibase.R;

/**
 * One chat message's bubble: its text, an optional quoted message above it, and an optional
 * translation below a divide line, with a button that asks for the translation.
 */
public class ChatMessageView extends LinearLayout {

    /**
     * Called on a long press with a point relative to this view (its horizontal middle, top edge),
     * this view, its message and isImage false.
     */
    public interface IChatMessageListener {
        void showMenu(int x, int y, View parentView, IMessageModel iMessageModel, boolean isImage);
    }

    /**
     * Called on every tap of the translate button.
     */
    public interface OnProgressListener {
        void onTranslate();
    }

    private final TextView textView;
    private final TextView tvReference;
    private final TextView tvTranslate;
    private final View divideLine;
    private final TextView translateButton;
    private IChatMessageListener listener;
    private IMessageModel messageModel;
    /**
     * When false, setTranslateButtonVisibility keeps the button hidden whatever it is asked.
     */
    private boolean translationEnabled;
    /**
     * Set only by addTranslateMessage with non-empty text, and cleared by removeTranslate.
     */
    private boolean translate;
    /** Gives each line of a message the same extra height. */
    private final LineHeightSpan lineHeightSpan;

    public ChatMessageView(Context context) {
        this(context, null);
    }

    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.bjy_base_view_chat_message, this);
        textView = findViewById(R.id.chat_message_text);
        tvReference = findViewById(R.id.chat_message_reference);
        tvTranslate = findViewById(R.id.chat_message_translate);
        divideLine = findViewById(R.id.chat_message_divide_line);
        translateButton = findViewById(R.id.chat_message_translate_button);
        int spacing = getResources().getDimensionPixelSize(R.dimen.bjy_base_chat_line_spacing);
        // Adds spacing to each line's descent as the line is measured, so every line grows by that
        // many pixels below its text. One instance is handed out by getLineHeightSpan for callers
        // to set on message text.
        lineHeightSpan = (text, start, end, spanstartv, lineHeight, fm) -> fm.descent += spacing;
        // Nothing is shown until both the listener and the model are set, yet the press is always
        // consumed by returning true.
        setOnLongClickListener(v -> {
            if (listener != null && messageModel != null) {
                listener.showMenu(v.getWidth() / 2, 0, this, messageModel, false);
            }
            return true;
        });
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getTvReference() {
        return tvReference;
    }

    public LineHeightSpan getLineHeightSpan() {
        return lineHeightSpan;
    }

    /** A translation is shown. */
    public boolean isTranslate() {
        return translate;
    }

    public void setChatMessageListener(IChatMessageListener listener) {
        this.listener = listener;
    }

    public void setMessageModel(IMessageModel message) {
        messageModel = message;
    }

    public void setMessageContainerBackground(Drawable drawable, boolean onWall) {
        setBackground(drawable);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
        // The translation takes the same colour as the message.
        tvTranslate.setTextColor(color);
    }

    public void setDivideLineColor(int color) {
        divideLine.setBackgroundColor(color);
    }

    public void enableTranslation(boolean enable) {
        translationEnabled = enable;
        translateButton.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setTranslateButtonVisibility(boolean visible) {
        // Visible only when asked for and translation is enabled.
        translateButton.setVisibility(visible && translationEnabled ? VISIBLE : GONE);
    }

    public void setOnProgressListener(OnProgressListener onTranslate) {
        // Each call replaces the button's click handler.
        translateButton.setOnClickListener(v -> onTranslate.onTranslate());
    }

    public void addReferenceMessage() {
        // Only shows the view; callers set the quoted text through getTvReference.
        tvReference.setVisibility(VISIBLE);
    }

    public void removeReference() {
        // The text is cleared as well, so a reused view shows no old quote when shown again.
        tvReference.setText("");
        tvReference.setVisibility(GONE);
    }

    public void addTranslateMessage(String translation) {
        // Empty or null text leaves the view and the flag as they were.
        if (TextUtils.isEmpty(translation)) return;
        translate = true;
        tvTranslate.setText(translation);
        tvTranslate.setVisibility(VISIBLE);
        divideLine.setVisibility(VISIBLE);
    }

    public void removeTranslate() {
        translate = false;
        tvTranslate.setVisibility(GONE);
        divideLine.setVisibility(GONE);
    }
}
