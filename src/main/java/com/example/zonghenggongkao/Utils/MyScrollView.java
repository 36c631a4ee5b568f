/*
 * Reports the vertical scroll offset on each touch event. After the finger lifts, it polls every 5
 * ms until the offset stops changing, so positions during a fling are reported too.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private OnScrollListener scrollListener;

	private int lastScrollY;

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Bound to the looper of the thread that builds the view. Each message reports the offset but
	 * reposts only if the offset moved, so the last message reports the resting offset and the
	 * loop ends.
	 */
	private Handler scrollHandler = new Handler() {
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(),
						5);
			}

			if (scrollListener != null) {
				scrollListener.onScroll(scrollY);
			}
		};
	};

	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollListener != null) {
			lastScrollY = getScrollY();
			scrollListener.onScroll(lastScrollY);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
			break;
		}
		return super.onTouchEvent(event);
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

}
