/*
 * Runs one room screen from launch to leaving. start() packs the join-code model into the intent,
 * and onCreate reads it back, fills the header, wires the RouterViewModel's re-enter and
 * dismiss-error actions and puts the chat panel in place before calling enterRoom. enterRoom shows
 * a fresh loading window, checks the device and then enters. Failure hides the loading window and
 * shows the error panel; success hands the room to the RouterViewModel, subscribes it, sets
 * actionNavigateToMain to true and calls the subclass hook. The entered room is quit when the
 * screen is destroyed.
 */
package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livebase.base.BaseViewModelFactory;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.chat.ChatPadFragment;
import com.baijiayun.liveuibase.error.ErrorFragmentModel;
import com.baijiayun.liveuibase.error.ErrorPadFragment;
import com.baijiayun.liveuibase.error.ErrorType;
import com.baijiayun.liveuibase.loading.ILoadingWindow;
import com.baijiayun.liveuibase.loading.LoadingWindow2;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.liveuibase.widgets.setting.SettingWindow;

/**
 * A room screen: shows the room (its title, join code and the user's name), enters it by the join
 * code behind the loading window, then shows the room's panels (the chat, and what the subclass
 * adds); an error of entering shows the error panel, which can enter again or leave.
 */
public abstract class LiveRoomBaseActivity extends AppCompatActivity implements RouterListener {
    /**
     * Intent key of the serialized LPJoinCodeEnterRoomModel; start() writes it and onCreate reads
     * it, so both must use this key.
     */
    public static final String EXTRA_ENTER_MODEL = "enterRoomModel";

    /**
     * Read once in onCreate and reused by every re-entry.
     */
    protected LPJoinCodeEnterRoomModel enterRoomModel;
    protected RouterViewModel routerViewModel;
    /**
     * Set to what LiveSDK.enterRoom returns, on each entry; getLiveRoom returns it and onDestroy
     * quits it.
     */
    protected LiveRoom liveRoom;
    /**
     * Replaced on every enterRoom call, so only the latest loading window is held.
     */
    private ILoadingWindow loadingWindow;
    private FrameLayout loadingContainer;
    private TextView stateView;
    private Fragment errorFragment;
    /**
     * Non-null exactly while a settings window is open: showSettingWindow checks it to avoid a
     * second window, and onDismissSetting clears it.
     */
    private SettingWindow settingWindow;

    /**
     * The model travels as a Serializable extra, which onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, Class<? extends LiveRoomBaseActivity> room, LPJoinCodeEnterRoomModel model) {
        Intent intent = new Intent(context, room);
        intent.putExtra(EXTRA_ENTER_MODEL, model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_base_activity_live_room);
        // Precondition: the intent carries the model, because the header lines below read its
        // joinCode and userName at once.
        enterRoomModel = (LPJoinCodeEnterRoomModel) getIntent().getSerializableExtra(EXTRA_ENTER_MODEL);
        ((TextView) findViewById(R.id.bjy_base_live_room_title)).setText(getTitle());
        ((TextView) findViewById(R.id.bjy_base_live_room_code)).setText(getString(R.string.bjy_base_live_room_code, enterRoomModel.joinCode));
        ((TextView) findViewById(R.id.bjy_base_live_room_user)).setText(getString(R.string.bjy_base_live_room_user, enterRoomModel.userName));
        stateView = findViewById(R.id.bjy_base_live_room_state);
        loadingContainer = findViewById(R.id.bjy_base_live_room_loading_container);
        findViewById(R.id.bjy_base_live_room_exit).setOnClickListener(v -> finish());
        findViewById(R.id.bjy_base_live_room_setting).setOnClickListener(v -> showSettingWindow());

        // Built through a factory given LiveRoomActivityRouterViewModel.INSTANCE. The observers
        // below are tied to this activity, so they stop when it is destroyed.
        routerViewModel = new ViewModelProvider(this, new BaseViewModelFactory<>(LiveRoomActivityRouterViewModel.INSTANCE)).get(RouterViewModel.class);
        // Re-entering drops the error panel first, so it is not left above the new loading window.
        routerViewModel.actionReEnterRoom.observe(this, reconnect -> {
            removeErrorFragment();
            enterRoom();
        });
        routerViewModel.actionDismissError.observe(this, unit -> removeErrorFragment());

        // commitNow puts the chat panel in place at once, before enterRoom starts.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bjy_base_live_room_chat_container, new ChatPadFragment())
                .commitNow();
        enterRoom();
    }

    /** Enters the room by the join code, showing the loading window meanwhile. */
    private void enterRoom() {
        stateView.setText(R.string.bjy_base_live_room_entering);
        // A new loading window on each attempt, and removeAllViews drops any earlier one, so a
        // re-entry starts from a clean window.
        loadingWindow = new LoadingWindow2(this);
        loadingContainer.removeAllViews();
        loadingContainer.addView(loadingWindow.getView());
        loadingContainer.setVisibility(View.VISIBLE);
        // The room is entered only once the loading window's device check calls back; the lambda
        // returns Unit because the callback is a Kotlin function.
        loadingWindow.checkDevice(() -> {
            liveRoom = LiveSDK.enterRoom(this, enterRoomModel.joinCode, enterRoomModel.userName, new LPLaunchListener() {
                @Override
                public void onLaunchSteps(int step, int totalStep) {
                    loadingWindow.onLaunchSteps(step, totalStep);
                }

                @Override
                public void onLaunchError(LPError error) {
                    loadingWindow.onLaunchError(error);
                    loadingContainer.setVisibility(View.GONE);
                    stateView.setText(R.string.bjy_base_live_room_enter_failed);
                    showError(ErrorType.ERROR_HANDLE_REENTER, getString(R.string.bjy_base_live_room_enter_failed), error.getMessage());
                }

                @Override
                public void onLaunchSuccess(LiveRoom room) {
                    // Order matters: the RouterViewModel gets the room and subscribes before
                    // actionNavigateToMain turns true. The chat panel's ChatViewModel reads
                    // routerViewModel.liveRoom as soon as it sees true. The subclass hook runs
                    // last.
                    loadingWindow.onLaunchSuccess(room);
                    loadingContainer.setVisibility(View.GONE);
                    loadingContainer.removeAllViews();
                    stateView.setText(R.string.bjy_base_live_room_entered);
                    routerViewModel.setLiveRoom(room);
                    routerViewModel.subscribe();
                    routerViewModel.actionNavigateToMain.setValue(true);
                    onEnterRoomSuccess(room);
                }
            });
            return kotlin.Unit.INSTANCE;
        });
    }

    /** The settings window over the room, once the room is entered. */
    private void showSettingWindow() {
        // Does nothing while a settings window is already open, or before the room is entered
        // (isLiveRoomInitialized false).
        if (settingWindow != null || !routerViewModel.isLiveRoomInitialized()) return;
        settingWindow = new SettingWindow(this, getSupportFragmentManager());
        ((FrameLayout) findViewById(R.id.bjy_base_live_room_window_container)).addView(settingWindow.getView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDismissSetting() {
        // Null-checked so that a second dismissal does nothing; clearing the field lets
        // showSettingWindow open a new window.
        if (settingWindow != null) {
            settingWindow.onDestroy();
            settingWindow = null;
        }
    }

    /** The room's shared state, for the dialogs over the room. */
    public RouterViewModel getRouterListener() {
        return routerViewModel;
    }

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    /** The room is entered: the subclass adds its panels. */
    protected void onEnterRoomSuccess(LiveRoom room) {
    }

    /** Shows the error panel: its title, content, and what its button does. */
    protected void showError(ErrorType handlerWay, String title, String content) {
        // The ErrorFragmentModel from this activity's ViewModelProvider is filled first. Any
        // earlier error panel is then removed, so at most one error panel is held at a time.
        new ViewModelProvider(this, new BaseViewModelFactory<>(LiveRoomActivityErrorModel.INSTANCE))
                .get(ErrorFragmentModel.class).init(handlerWay, title, content, true);
        removeErrorFragment();
        errorFragment = new ErrorPadFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.bjy_base_live_room_error_container, errorFragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * Does nothing when no error panel is held, so both re-enter and dismiss can call it at any
     * time.
     */
    private void removeErrorFragment() {
        if (errorFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(errorFragment).commitNowAllowingStateLoss();
            errorFragment = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Quits only if an entry was started; with no entry there is no room to leave.
        if (liveRoom != null) {
            liveRoom.quitRoom();
        }
        super.onDestroy();
    }
}
