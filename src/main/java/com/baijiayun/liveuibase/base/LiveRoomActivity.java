/*
 * Runs the room screen on top of the base room activity. It puts the main video and speaker panels
 * in place on create. Once the room is entered, it wires RouterViewModel events to the UI.
 * Max-screen and full-screen switches move an item's view into the main container. Responders,
 * lotteries, web pages, picture in picture, the message wall, and the selling show with its likes
 * are added into the window container or the tools bar. It also handles the system screens for
 * screen sharing and screenshots, and releases its helpers and subscriptions on destroy.
 */
package com.baijiayun.liveuibase.base;

import android.Manifest;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.livebase.widgets.dialog.custom_webpage.CustomWebPageDialogFragment;
import com.baijiayun.livecore.models.LPLotteryResultModel;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.listeners.LPRoomListener;
import com.baijiayun.liveuibase.liveshow.like.LikeUI;
import com.baijiayun.liveuibase.liveshow.like.TCHeartLayout;
import com.baijiayun.liveuibase.liveshow.shop.ShopExplainFragment;
import com.baijiayun.liveuibase.liveshow.shop.ShopFragment;
import com.baijiayun.liveuibase.panel.BaseMainVideoFragment;
import com.baijiayun.liveuibase.panel.PadSpeakFragment;
import com.baijiayun.liveuibase.ppt.PadPPTView;
import com.baijiayun.liveuibase.speaklist.Switchable;
import com.baijiayun.liveuibase.speaklist.SwitchableStatus;
import com.baijiayun.liveuibase.speaklist.item.BaseSwitchItem;
import com.baijiayun.liveuibase.toolbox.lottery.LotteryAnimFragment;
import com.baijiayun.liveuibase.toolbox.lottery.LotteryFragment;
import com.baijiayun.liveuibase.toolbox.pip.PiPHelper;
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The live class room screen: the PPT in the big area; beside it the main video (the presenter),
 * the speakers and the chat. An item can go full screen, hiding the side.
 */
public class LiveRoomActivity extends LiveRoomBaseActivity {
    /**
     * The request code for asking to capture the screen for a screenshot. Screen sharing uses its
     * own code from ScreenShareHelper.
     */
    private static final int REQUEST_CODE_SCREENSHOT = 1502;
    private PadPPTView pptView;
    /** A responder (抢答): the countdown before it opens, then the button to answer first. */
    ViewGroup responderButtonContainer;
    View responderPrepareView;
    View responderRobButton;
    /** The hint that the teacher put the chat on the wall. */
    TextView msgWallTextView;
    /** A lottery: its animation, then its result. */
    LotteryAnimFragment lotteryAnimFragment;
    private LotteryFragment lotteryFragment;
    /** The camera was on when the screen share started. */
    boolean isVideoOnBeforeScreenShare;
    private ScreenShareHelper screenShareHelper;
    private AlertDialog screenShareDialog;
    private PiPHelper pipHelper;
    private LikeUI likeUI;
    /**
     * Holds the timers and permission requests of this screen; disposed on destroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace rather than add, so fragments that super.onCreate restored after a recreation
        // are swapped out, not stacked. commitNow makes both exist before onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bjy_base_live_room_main_video_container, BaseMainVideoFragment.Companion.newInstance())
                .replace(R.id.bjy_base_live_room_speak_container, new PadSpeakFragment())
                .commitNow();
    }

    @Override
    protected void onEnterRoomSuccess(LiveRoom room) {
        FrameLayout maxScreen = findViewById(R.id.bjy_base_live_room_main_container);
        View side = findViewById(R.id.bjy_base_live_room_side);
        // Whatever item becomes the max-screen item has its view moved into the main container.
        routerViewModel.switch2MaxScreen.observe(this, item -> show(maxScreen, item));
        // The pair is (full screen on, item). Entering full screen hides the side and shows the
        // item in the main container. Leaving it, an item whose status is MaxScreen stays there.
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
        // Created once per activity; later calls only move the existing PPT back to the max
        // screen.
        if (pptView == null) {
            pptView = new PadPPTView(this);
            pptView.addLifecycle(getLifecycle());
            pptView.start();
            routerViewModel.setPpt(pptView);
        }
        pptView.switchToMaxScreen();

        // The responder, lottery, shop explanation and like views all go into this same window
        // container.
        responderButtonContainer = findViewById(R.id.bjy_base_live_room_window_container);
        routerViewModel.actionResponderStart.observe(this, this::showResponderPrepare);
        // Each end event gets its own observer object, built with this activity and the winner.
        routerViewModel.actionResponderEnd.observe(this, winner -> new LiveRoomActivityEndResponderObserver(this).invoke(winner));
        routerViewModel.actionLotteryResult.observe(this, this::showLotteryAnim);
        // removeFragment ignores a lottery fragment that is null or not added.
        routerViewModel.actionDismissLottery.observe(this, unit -> removeFragment(lotteryFragment));
        routerViewModel.actionShowWebpage.observe(this, this::showCustomWebPage);
        routerViewModel.kickOut.observe(this, unit -> handleLoginConflict());
        // The helper exists only from here on, so startScreenShare must not be called before the
        // room is entered.
        screenShareHelper = new ScreenShareHelper(this, new LiveRoomActivityScreenShareListener(routerViewModel, this));
        pipHelper = new PiPHelper(this, routerViewModel);
        // (true, view) shows the given view in picture in picture; false dismisses it.
        routerViewModel.actionShowPiP.observe(this, pair -> {
            if (pair.getFirst()) {
                pipHelper.show(pair.getSecond());
            } else {
                pipHelper.dismiss();
            }
        });
        if (routerViewModel.isLiveWall()) {
            initMsgWallTextView();
        }
        if (routerViewModel.isSupportLiveShow()) {
            initShop(room);
        }
    }

    /** A selling show: the shelf of products, and the product being explained over the room. */
    private void initShop(LiveRoom room) {
        // The button is appended to the tools bar. Each tap opens a new shop dialog bound to the
        // room.
        Button shop = new Button(this);
        shop.setText(R.string.bjy_base_show_shop_product);
        shop.setOnClickListener(v -> {
            ShopFragment shopFragment = new ShopFragment();
            shopFragment.setLiveRoom(room);
            shopFragment.show(getSupportFragmentManager(), "shop");
        });
        ((ViewGroup) findViewById(R.id.bjy_base_live_room_tools)).addView(shop);
        // The explained product is added once, over the room in the window container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.bjy_base_live_room_window_container, ShopExplainFragment.Companion.newInstance())
                .commitNowAllowingStateLoss();
        likeUI = new LikeUI(room);
        if (likeUI.isSupportLiveLike()) {
            initLike();
        } else {
            // When likes are unsupported, the helper is released and dropped, so onDestroy skips
            // it.
            likeUI.release();
            likeUI = null;
        }
    }

    /** The show's likes: each tap lets a heart fly; the count is the room's, with the taps not yet sent. */
    private void initLike() {
        ViewGroup windows = findViewById(R.id.bjy_base_live_room_window_container);
        // The parent is passed only for layout params; the view is added on the next line.
        View like = getLayoutInflater().inflate(R.layout.bjy_base_live_show_like, windows, false);
        windows.addView(like);
        TCHeartLayout hearts = like.findViewById(R.id.bjy_base_live_show_like_hearts);
        TextView count = like.findViewById(R.id.bjy_base_live_show_like_count);
        // Each tap lets a heart fly in the hearts layout.
        like.findViewById(R.id.bjy_base_live_show_like).setOnClickListener(v -> likeUI.addFavor(hearts, 0));
        // The listener is a Kotlin function, so from Java it must return Unit.
        likeUI.setCountChangeListener(n -> {
            count.setText(String.valueOf(n));
            return kotlin.Unit.INSTANCE;
        });
    }

    private void showResponderPrepare(int prepareTime) {
        // Each responder start inflates and adds a new prepare view to the window container.
        responderPrepareView = getLayoutInflater().inflate(R.layout.bjy_base_layout_responder_prepare, responderButtonContainer, false);
        responderButtonContainer.addView(responderPrepareView);
        LiveRoomActivityResponderPrepare tick = new LiveRoomActivityResponderPrepare(prepareTime, this);
        // Tick 0 is shown at once. The interval then emits 0..prepareTime-1, mapped to
        // 1..prepareTime; for 3 seconds the ticks are 0, 1, 2, 3 at 0 s, 1 s, 2 s, 3 s. take ends
        // the countdown, and disposables stops it if the screen is destroyed first.
        tick.invoke(0L);
        disposables.add(Observable.interval(1, TimeUnit.SECONDS).take(prepareTime).map(l -> l + 1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(tick::invoke));
    }

    /** The button to answer the responder first. */
    void showResponderButton() {
        Button button = new Button(this);
        button.setText(R.string.bjy_base_responder_rob);
        button.setOnClickListener(v -> {
            // The button is removed after the request, so each button sends one answer.
            liveRoom.getToolBoxVM().requestResponderRob();
            responderButtonContainer.removeView(v);
        });
        responderRobButton = button;
        responderButtonContainer.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void initMsgWallTextView() {
        msgWallTextView = new TextView(this);
        msgWallTextView.setText(R.string.bjy_base_msg_wall_tip);
        ((ViewGroup) findViewById(R.id.bjy_base_live_room_main_container)).addView(msgWallTextView);
        // After 5 seconds, the observer object runs on the main thread with this activity.
        disposables.add(Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveRoomActivityInitMsgWallTextView(this)::invoke));
    }

    private void showLotteryAnim(LPLotteryResultModel model) {
        lotteryAnimFragment = new LotteryAnimFragment();
        // The listener holds the result model, so the result can be shown when the animation tells
        // it.
        lotteryAnimFragment.setAnimListener(new LiveRoomActivityLotteryAnimListener(this, model));
        getSupportFragmentManager().beginTransaction().add(R.id.bjy_base_live_room_window_container, lotteryAnimFragment).commitNowAllowingStateLoss();
    }

    void showLotteryInfo(LPLotteryResultModel model) {
        lotteryFragment = new LotteryFragment();
        lotteryFragment.setResultModel(model);
        getSupportFragmentManager().beginTransaction().add(R.id.bjy_base_live_room_window_container, lotteryFragment).commitNowAllowingStateLoss();
    }

    void removeFragment(Fragment fragment) {
        // Guarded so a fragment that was never shown, or is already gone, is skipped.
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    private void showCustomWebPage(String url) {
        // The URL reaches the dialog twice: as the "url" argument and through the callback.
        CustomWebPageDialogFragment dialog = LiveRoomActivityCustomWebPageDialogFragment.INSTANCE.invoke();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        dialog.setCallback(new LiveRoomActivityCustomWebPageCallback(url, this));
        dialog.show(getSupportFragmentManager(), "customWebPage");
    }

    /** Signed in elsewhere: the app may answer; by default the room is left. */
    private void handleLoginConflict() {
        LPRoomListener.LPRoomExitListener listener = CallbackManager.getInstance().getRoomExitListener();
        LiveRoomActivityHandleLoginConflict callback = new LiveRoomActivityHandleLoginConflict(this);
        // A registered exit listener decides and is handed the callback to leave with. Without
        // one, the room is left at once.
        if (listener != null) {
            listener.onRoomExit(this, callback);
        } else {
            callback.exit();
        }
    }

    /** Leaving the app: the main video goes on in a small window, unless turned off in the settings. */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Switchable mainVideo = routerViewModel.getMainVideoItem();
        // The main video goes to picture in picture when the setting is absent or on.
        if (pipHelper != null && mainVideo != null && MMKV.mmkvWithID("MenuFragmentMmkv").decodeBool("pip", true)) {
            routerViewModel.actionShowPiP.setValue(new Pair<>(true, mainVideo.getView()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen closes picture in picture, through the same event that opened
        // it.
        if (routerViewModel.isInPiP()) {
            routerViewModel.actionShowPiP.setValue(new Pair<>(false, null));
        }
    }

    /** Shares the user's screen, once the system allows it. */
    public void startScreenShare() {
        // The camera state is taken before sharing starts.
        isVideoOnBeforeScreenShare = liveRoom.getRecorder().isVideoAttached();
        screenShareHelper.startScreenShare();
    }

    void closeScreenShareDialog() {
        if (screenShareDialog != null) {
            // Nulled, so a second call does nothing.
            screenShareDialog.dismiss();
            screenShareDialog = null;
        }
    }

    /** Takes a screenshot of the room, once the system allows capturing the screen. */
    public void requestScreenshot() {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE_SCREENSHOT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to pipHelper first, whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (pipHelper != null) {
            pipHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == ScreenShareHelper.REQUEST_CODE_SCREEN_SHARE) {
            // The helper sees every result of its request, refused or not.
            screenShareHelper.onActivityResult(resultCode);
            if (resultCode == RESULT_OK) {
                // The dialog cannot be cancelled, so sharing stops only through its button.
                screenShareDialog = new AlertDialog.Builder(this).setMessage(R.string.bjy_base_screen_share_going)
                        .setPositiveButton(R.string.bjy_base_screen_share_stop, (d, which) -> screenShareHelper.stopScreenShare())
                        .setCancelable(false).show();
            }
        } else if (requestCode == REQUEST_CODE_SCREENSHOT && resultCode == RESULT_OK) {
            // Saving the screenshot needs storage permission. capture gets the grant result along
            // with the projection data.
            LiveRoomActivityCaptureScreen capture = new LiveRoomActivityCaptureScreen(resultCode, data, this);
            disposables.add(AppPermissions.newPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(capture::invoke));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed, not cleared, since the screen is ending.
        disposables.dispose();
        if (likeUI != null) {
            likeUI.release();
        }
        if (screenShareHelper != null) {
            screenShareHelper.stopScreenShare();
        }
        if (pipHelper != null) {
            pipHelper.destroy();
        }
        super.onDestroy();
    }

    private static void show(FrameLayout container, Switchable item) {
        // A null item, or one without a view, leaves the container as it is.
        if (item == null || item.getView() == null) return;
        View view = item.getView();
        // Detached from its old place first, since a view can have only one parent. The container
        // is then emptied, so it shows exactly this item, stretched to fill it.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
