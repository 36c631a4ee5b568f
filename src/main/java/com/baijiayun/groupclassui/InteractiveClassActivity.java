package com.baijiayun.groupclassui;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.groupclassui.user.StudentOnlineUserWindow;
import com.baijiayun.groupclassui.user.UserStatus;
import com.baijiayun.groupclassui.window.IRoomStatusListener;
import com.baijiayun.groupclassui.window.status.NetworkPopuwindow;
import com.baijiayun.groupclassui.window.toolbox.browser.BrowserWindow2;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The interactive small-class room screen: besides the room's panels, its windows (the users
 * online, the network's state, the web page opened for the room) work through the router; windows
 * hear when the room is active.
 */
public class InteractiveClassActivity extends LiveRoomBaseActivity implements RouterListener {
    private final List<IRoomStatusListener> roomStatusListeners = new ArrayList<>();
    private final Map<EventKey, Subject<Object>> subjects = new EnumMap<>(EventKey.class);
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean roomActive;
    private StudentOnlineUserWindow userWindow;
    private NetworkPopuwindow networkPopupWindow;
    private BrowserWindow2 browserWindow;

    private final IRouter router = new IRouter() {
        @Override
        public LiveRoom getLiveRoom() {
            return liveRoom;
        }

        @Override
        public Subject<Object> getSubjectByKey(EventKey key) {
            Subject<Object> subject = subjects.get(key);
            if (subject == null) {
                subject = PublishSubject.create().toSerialized();
                subjects.put(key, subject);
            }
            return subject;
        }
    };

    @Override
    protected void onEnterRoomSuccess(LiveRoom room) {
        ViewGroup tools = findViewById(R.id.bjy_base_live_room_tools);
        tools.removeAllViews();
        Button users = new Button(this);
        users.setText(R.string.bjy_group_online_users);
        users.setOnClickListener(v -> router.getSubjectByKey(EventKey.DisplayUserList).onNext(userWindow == null ? UserStatus.Open : UserStatus.Close));
        tools.addView(users);
        Button network = new Button(this);
        network.setText(R.string.bjy_group_network);
        network.setOnClickListener(v -> {
            if (networkPopupWindow == null) {
                networkPopupWindow = new NetworkPopuwindow(this, router);
            }
            networkPopupWindow.show(v);
        });
        tools.addView(network);
        disposables.add(router.getSubjectByKey(EventKey.DisplayUserList).subscribe(status -> showUserList(status == UserStatus.Open)));
        disposables.add(room.getToolBoxVM().getObservableOfWebPageInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> showBrowser(info.isOpenStatus())));
        roomActive = true;
        for (IRoomStatusListener listener : new ArrayList<>(roomStatusListeners)) {
            listener.onRoomStatusChange(true);
        }
    }

    /** The list of users online, at the room's right. */
    private void showUserList(boolean show) {
        FrameLayout container = findViewById(R.id.bjy_base_live_room_window_container);
        if (show && userWindow == null) {
            userWindow = new StudentOnlineUserWindow(this, router);
            container.addView(userWindow.getView(), new FrameLayout.LayoutParams(
                    (int) (240 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        } else if (!show && userWindow != null) {
            Fragment list = getSupportFragmentManager().findFragmentById(R.id.online_user_container);
            if (list != null) {
                getSupportFragmentManager().beginTransaction().remove(list).commitNowAllowingStateLoss();
            }
            container.removeView(userWindow.getView());
            userWindow = null;
        }
    }

    /** The web page opened for the room, over the room. */
    private void showBrowser(boolean show) {
        FrameLayout container = findViewById(R.id.bjy_base_live_room_window_container);
        if (show && browserWindow == null) {
            browserWindow = new BrowserWindow2(this);
            container.addView(browserWindow.getView());
        } else if (!show && browserWindow != null) {
            browserWindow.onDestroy();
            browserWindow = null;
        }
    }

    @Override
    public IRouter getRouter() {
        return router;
    }

    /** A window added while the room is active hears so at once. */
    @Override
    public void addRoomStatusListener(IRoomStatusListener listener) {
        roomStatusListeners.add(listener);
        if (roomActive) {
            listener.onRoomStatusChange(true);
        }
    }

    @Override
    public void removeRoomStatusListener(IRoomStatusListener listener) {
        roomStatusListeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        if (browserWindow != null) {
            browserWindow.onDestroy();
        }
        if (networkPopupWindow != null) {
            networkPopupWindow.dismiss();
            networkPopupWindow.onDestroy();
        }
        super.onDestroy();
    }
}
