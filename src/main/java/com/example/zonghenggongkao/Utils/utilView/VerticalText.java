/*
 * Cycles through a list of notice entries on the main-thread Handler. setmTexts cancels any
 * pending step, shows the first title without animation and, when there are two or more entries,
 * schedules showNext. Each step moves the index on by one (wrapping to 0), sets the next title
 * with the slide animations and schedules itself again after SHOW_TIME. The getters read the entry
 * at the current index. Detaching from the window cancels the pending step.
 */
package com.example.zonghenggongkao.Utils.utilView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.zonghenggongkao.Bean.ADEnity;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice strip that shows the titles of its entries one at a time, each new line scrolling up in
 * place of the last. The getters give the entry shown now (0 while there is none).
 */
public class VerticalText extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long SHOW_TIME = 3000;
    private static final long ANIM_TIME = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ADEnity> texts = new ArrayList<>();
    private int index;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            // The index wraps with modulo, so three entries are shown in the order 0, 1, 2, 0, and
            // so on.
            index = (index + 1) % texts.size();
            setText(texts.get(index).getTitle());
            handler.postDelayed(this, SHOW_TIME);
        }
    };

    public VerticalText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // The new line slides in from one view-height below, and the old line slides out one
        // view-height upward, each over ANIM_TIME.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_TIME);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(13);
        return textView;
    }

    /**
     * Keeps the given list itself, shows its first title and scrolls through the rest.
     */
    public void setmTexts(List<ADEnity> texts) {
        // Removing the pending step first keeps only one cycle running when the list is replaced.
        handler.removeCallbacks(showNext);
        this.texts = texts;
        index = 0;
        if (texts.isEmpty()) {
            return;
        }
        // setCurrentText shows the first title without the slide animation. With a single entry
        // nothing is scheduled, so that title stays.
        setCurrentText(texts.get(0).getTitle());
        if (texts.size() > 1) {
            handler.postDelayed(showNext, SHOW_TIME);
        }
    }

    public void setBackColor(int color) {
        setBackgroundColor(color);
    }

    public int getType() {
        return texts.isEmpty() ? 0 : texts.get(index).getType();
    }

    public int getMessageId() {
        return texts.isEmpty() ? 0 : texts.get(index).getMessageId();
    }

    public int getRelateId() {
        return texts.isEmpty() ? 0 : texts.get(index).getRelateId();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this the cycle does not restart on its own; a new setmTexts call starts it again.
        handler.removeCallbacks(showNext);
    }
}
