package com.baijiayun.liveuibase.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.panel.BaseMainVideoFragment;
import com.baijiayun.liveuibase.panel.PadSpeakFragment;
import com.baijiayun.liveuibase.ppt.PadPPTView;
import com.baijiayun.liveuibase.speaklist.Switchable;
import com.baijiayun.liveuibase.speaklist.SwitchableStatus;
import com.baijiayun.liveuibase.speaklist.item.BaseSwitchItem;

/**
 * The live class room screen: the PPT in the big area; beside it the main video (the presenter),
 * the speakers and the chat. An item can go full screen, hiding the side.
 */
public class LiveRoomActivity extends LiveRoomBaseActivity {
    private PadPPTView pptView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bjy_base_live_room_main_video_container, BaseMainVideoFragment.Companion.newInstance())
                .replace(R.id.bjy_base_live_room_speak_container, new PadSpeakFragment())
                .commitNow();
    }

    @Override
    protected void onEnterRoomSuccess(LiveRoom room) {
        FrameLayout maxScreen = findViewById(R.id.bjy_base_live_room_main_container);
        View side = findViewById(R.id.bjy_base_live_room_side);
        routerViewModel.switch2MaxScreen.observe(this, item -> show(maxScreen, item));
        routerViewModel.switch2FullScreen.observe(this, pair -> {
            routerViewModel.setFullScreen(pair.getFirst());
            side.setVisibility(pair.getFirst() ? View.GONE : View.VISIBLE);
            Switchable item = pair.getSecond();
            if (pair.getFirst() || item.getSwitchableStatus() == SwitchableStatus.MaxScreen) {
                show(maxScreen, item);
            } else {
                // Back to its own place, and the max screen's item back in the max screen.
                BaseSwitchItem.Companion.switchTo(item, item.getSwitchableStatus());
                show(maxScreen, routerViewModel.switch2MaxScreen.getValue());
            }
        });
        if (pptView == null) {
            pptView = new PadPPTView(this);
            pptView.addLifecycle(getLifecycle());
            pptView.start();
            routerViewModel.setPpt(pptView);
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
