/*
 * Entering the room replaces the base tool bar with three buttons, wires router events to the
 * windows, and builds the whiteboard PPT window once. Windows then talk only through the router,
 * whose subjects and shared values live in two EnumMaps here. Room-status listeners are told when
 * the room becomes active, and listeners that register later hear it at registration. All
 * subscriptions go into one CompositeDisposable. onDestroy disposes it before destroying the PPT
 * windows, the browser and the network popup.
 */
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
import com.baijiayun.groupclassui.window.ppt.PPTTabLayer;
import com.baijiayun.groupclassui.window.ppt.PPTWindow;
import com.baijiayun.groupclassui.window.status.NetworkPopuwindow;
import com.baijiayun.groupclassui.window.studyreport.StudyReportDialogFragment;
import com.baijiayun.groupclassui.window.studyreport.StudyReportDialogPresenter;
import com.baijiayun.groupclassui.window.toolbox.browser.BrowserWindow2;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;
import com.baijiayun.liveuibase.toolbox.browser.Tuple;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The interactive small-class room screen: besides the room's panels, its windows (the room's
 * document in a PPT window filling the main area, the users online, the network's state, the web
 * page opened for the room, the user's study report) work through the router; windows hear when
 * the room is active.
 */
public class InteractiveClassActivity extends LiveRoomBaseActivity implements RouterListener {
    /**
     * Iterated through a copy when the room is entered, so a listener may remove itself from
     * inside its callback.
     */
    private final List<IRoomStatusListener> roomStatusListeners = new ArrayList<>();
    /**
     * One subject per key, made on first request. The subjects are serialized, so onNext may come
     * from any thread. The map itself has no locking.
     */
    private final Map<EventKey, Subject<Object>> subjects = new EnumMap<>(EventKey.class);
    /**
     * Holds both the shared values and the PPT window queue, keyed by EventKey. getQueueByKey and
     * getValueByKey read the same map, so each key holds either a queue or a value.
     */
    private final Map<EventKey, Object> values = new EnumMap<>(EventKey.class);
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set once the room is entered and not cleared in this class, so listeners added afterwards
     * are told at once.
     */
    private boolean roomActive;
    private StudentOnlineUserWindow userWindow;
    private NetworkPopuwindow networkPopupWindow;
    private BrowserWindow2 browserWindow;
    private PPTTabLayer pptTabLayer;
    private StudyReportDialogFragment studyReportDialog;

    private final IRouter router = new IRouter() {
        @Override
        public LiveRoom getLiveRoom() {
            return liveRoom;
        }

        @Override
        public Subject<Object> getSubjectByKey(EventKey key) {
            Subject<Object> subject = subjects.get(key);
            if (subject == null) {
                // Serialized so that concurrent onNext calls are delivered one at a time. A
                // PublishSubject sends only to its current subscribers, so events sent before
                // anyone subscribes are lost.
                subject = PublishSubject.create().toSerialized();
                subjects.put(key, subject);
            }
            return subject;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> ConcurrentLinkedQueue<T> getQueueByKey(EventKey key, Class<T> type) {
            return (ConcurrentLinkedQueue<T>) values.computeIfAbsent(key, k -> new ConcurrentLinkedQueue<T>());
        }

        @Override
        public <T> T getValueByKey(EventKey key, Class<T> type, T defaultValue) {
            Object value = values.get(key);
            // A missing key yields the default. For example, FullScreenPPTWindow with no
            // full-screen window gives null. A stored value of another type makes type.cast throw
            // ClassCastException.
            return value == null ? defaultValue : type.cast(value);
        }

        @Override
        public void setValueByKey(EventKey key, Object value) {
            // A null value removes the key, so a later read returns the caller's default.
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
    };

    @Override
    protected void onEnterRoomSuccess(LiveRoom room) {
        ViewGroup tools = findViewById(R.id.bjy_base_live_room_tools);
        // The base activity's tool bar is emptied first, so only the three room buttons remain.
        tools.removeAllViews();
        Button users = new Button(this);
        users.setText(R.string.bjy_group_online_users);
        // The button only requests a state: Open while no list window exists, Close otherwise.
        // showUserList, subscribed below, does the adding and removing.
        users.setOnClickListener(v -> router.getSubjectByKey(EventKey.DisplayUserList).onNext(userWindow == null ? UserStatus.Open : UserStatus.Close));
        tools.addView(users);
        Button network = new Button(this);
        network.setText(R.string.bjy_group_network);
        network.setOnClickListener(v -> {
            // Created on the first tap and reused, so later taps show the same popup.
            if (networkPopupWindow == null) {
                networkPopupWindow = new NetworkPopuwindow(this, router);
            }
            networkPopupWindow.show(v);
        });
        tools.addView(network);
        Button report = new Button(this);
        report.setText(R.string.bjy_group_study_report);
        report.setOnClickListener(v -> showStudyReport());
        tools.addView(report);
        // The user list follows every DisplayUserList event, from any window and not only from
        // this button.
        disposables.add(router.getSubjectByKey(EventKey.DisplayUserList).subscribe(status -> showUserList(status == UserStatus.Open)));
        disposables.add(router.getSubjectByKey(EventKey.DismissStudyReportDialog).subscribe(close -> studyReportDialog.dismissAllowingStateLoss()));
        // The whiteboard and the tab layer are built only the first time this runs.
        if (pptTabLayer == null) {
            initPPT();
        }
        // Observed on the main thread because showBrowser adds and removes views. Open status
        // shows the browser; closed removes it.
        disposables.add(room.getToolBoxVM().getObservableOfWebPageInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> showBrowser(info.isOpenStatus())));
        // Set before the loop, so a listener that registers another listener during the loop still
        // gets the event through addRoomStatusListener.
        roomActive = true;
        for (IRoomStatusListener listener : new ArrayList<>(roomStatusListeners)) {
            listener.onRoomStatusChange(true);
        }
    }

    /**
     * The room's document, the whiteboard, in a PPT window filling the main area (it covers the
     * whole room when maximised in full), and the PPT windows' tabs over the window that fills.
     */
    private void initPPT() {
        FrameLayout main = findViewById(R.id.bjy_base_live_room_main_container);
        FrameLayout full = findViewById(R.id.bjy_base_live_room_window_container);
        // Every layout pass of the whole-room container stores its width under FullScreenWidth.
        // Example: left 0 and right 1920 store 1920.
        full.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                router.setValueByKey(EventKey.FullScreenWidth, right - left));
        pptTabLayer = new PPTTabLayer(this);
        disposables.add(router.getSubjectByKey(EventKey.PPTWindows).subscribe(window -> refreshPPTTabs()));
        // The payload is a Tuple whose first element is the id string of the window to close.
        disposables.add(router.getSubjectByKey(EventKey.ClosePPTWindow).subscribe(id -> closePPTWindow((String) ((Tuple) id).get(0))));
        // The whiteboard takes the id "0". The suppliers give the main and whole-room containers,
        // so the window can move between them later.
        PPTWindow whiteboard = new PPTWindow(this, "0", getString(R.string.bjy_group_whiteboard), () -> main, () -> full);
        // Registered in the shared PPTWindows queue, which closePPTWindow and onDestroy go
        // through.
        router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class).add(whiteboard);
        whiteboard.maxInSync();
    }

    private void refreshPPTTabs() {
        // The tabs sit in the whole-room container while a PPT window is full screen, and in the
        // main area otherwise. The layer is re-parented only when its parent differs.
        ViewGroup layer = findViewById(router.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class) != null
                ? R.id.bjy_base_live_room_window_container : R.id.bjy_base_live_room_main_container);
        if (pptTabLayer.getParent() != layer) {
            if (pptTabLayer.getParent() != null) {
                ((ViewGroup) pptTabLayer.getParent()).removeView(pptTabLayer);
            }
            layer.addView(pptTabLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Keeps the tabs above any window added to the same container since the last refresh.
        pptTabLayer.bringToFront();
        pptTabLayer.refreshTabs();
    }

    private void closePPTWindow(String id) {
        ConcurrentLinkedQueue<PPTWindow> windows = router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class);
        // The queue's iterator allows removal inside the loop. Every window with a matching id is
        // removed and destroyed, not only the first one.
        for (PPTWindow window : windows) {
            if (window.getId().equals(id)) {
                windows.remove(window);
                window.onDestroy();
            }
        }
        // Runs even when no window matched, so the tabs always match the queue.
        refreshPPTTabs();
    }

    /** The user's study report of the room: its page's link and QR code. */
    private void showStudyReport() {
        // A report dialog that is still added is kept. A dismissed one is replaced by a new
        // fragment and presenter.
        if (studyReportDialog != null && studyReportDialog.isAdded()) {
            return;
        }
        studyReportDialog = new StudyReportDialogFragment();
        StudyReportDialogPresenter presenter = new StudyReportDialogPresenter(studyReportDialog, this);
        presenter.setRouter(router);
        studyReportDialog.setPresenter(presenter);
        studyReportDialog.show(getSupportFragmentManager(), "studyReport");
    }

    /** The list of users online, at the room's right. */
    private void showUserList(boolean show) {
        FrameLayout container = findViewById(R.id.bjy_base_live_room_window_container);
        // Acts only on a real change: opening while a list is open, or closing while none is, does
        // nothing.
        if (show && userWindow == null) {
            userWindow = new StudentOnlineUserWindow(this, router);
            container.addView(userWindow.getView(), new FrameLayout.LayoutParams(
                    (int) (240 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        } else if (!show && userWindow != null) {
            // The list fragment inside the window is removed at once, before its container view is
            // taken out.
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
        // Uses the same open and close guard as the user list. On close the browser is destroyed,
        // and a later open builds a new one.
        if (show && browserWindow == null) {
            browserWindow = new BrowserWindow2(this);
            container.addView(browserWindow.getView());
        } else if (!show && browserWindow != null) {
            container.removeView(browserWindow.getView());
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
        // A late listener hears true at once, as the earlier listeners did on entry.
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
        // Subscriptions end first, so no router event reaches the windows while they are being
        // destroyed.
        disposables.dispose();
        for (PPTWindow window : router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class)) {
            window.onDestroy();
        }
        // Emptied after the windows are destroyed, so the queue no longer holds them.
        router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class).clear();
        if (browserWindow != null) {
            browserWindow.onDestroy();
        }
        if (networkPopupWindow != null) {
            // The popup is dismissed before its own onDestroy runs.
            networkPopupWindow.dismiss();
            networkPopupWindow.onDestroy();
        }
        super.onDestroy();
    }
}
