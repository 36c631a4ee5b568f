package com.baijiayun.liveuibase.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.ppt.PadPPTView;
import com.baijiayun.liveuibase.speaklist.Switchable;

/**
 * The live class room screen: the PPT in the big area beside the chat; the item in the big area
 * can go full screen, hiding the chat.
 */
public class LiveRoomActivity extends LiveRoomBaseActivity {
    private PadPPTView pptView;

    @Override
    protected void onEnterRoomSuccess(LiveRoom room) {
        FrameLayout maxScreen = findViewById(R.id.bjy_base_live_room_main_container);
        View chat = findViewById(R.id.bjy_base_live_room_chat_container);
        routerViewModel.switch2MaxScreen.observe(this, item -> show(maxScreen, item));
        routerViewModel.switch2FullScreen.observe(this, pair -> {
            routerViewModel.setFullScreen(pair.getFirst());
            chat.setVisibility(pair.getFirst() ? View.GONE : View.VISIBLE);
            show(maxScreen, pair.getSecond());
        });
        if (pptView == null) {
            pptView = new PadPPTView(this);
            pptView.addLifecycle(getLifecycle());
            pptView.start();
        }
        pptView.switchToMaxScreen();
    }

    private static void show(FrameLayout container, Switchable item) {
        if (item == null || item.getView() == null) return;
        View view = item.getView();
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
