/*
 * Checks the error paths of the app's request base classes through anonymous subclasses that add
 * whatever reaches their result callback to results. send builds one request of a named kind with
 * the settings activity as context. No send method is called: the test relies on construction, or
 * on setContext for the GET kinds, to start the request. Every test resets the store, signs in
 * user 1 and builds SetActivity first. The tests then cover a revoked token, a stopped server and
 * an unknown path. Each one checks results, started activities and toasts.
 */
package com.example.zonghenggongkao.View.net;

import android.content.Context;
import android.content.Intent;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.View.activity.LoginActivity;
import com.example.zonghenggongkao.View.activity.MainActivity;
import com.example.zonghenggongkao.View.activity.SetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The error paths the net classes check: refused token, network failure, a status other than 200. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestsTest {
    /** The form posts: a failure reaches onResult as null. */
    private static final List<String> FORMS = Arrays.asList(
            "BaseHttpRequest", "CodedHttpRequest", "PostRequest", "ToastHttpRequest", "SilentHttpRequest");
    /** The GETs: a failure is dropped. */
    private static final List<String> GETS = Arrays.asList(
            "BaseNetRequest", "NetRequest", "GetRequest", "GetRequest2", "BaseHttpRequest2", "ApiRequest");

    /**
     * Callbacks fill the list while the test thread polls its size, hence the synchronized list.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    /**
     * Its context is passed to every request, and the token test checks that it is closed.
     */
    private SetActivity setActivity;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        setActivity = Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    /** Sends one request of the kind to the url, as the screens do, from the settings screen. */
    private void send(String kind, String url) {
        Context context = setActivity;
        // One empty map is shared by the kinds whose params are Map<String, String>.
        // ToastHttpRequest takes Map<String, Object> and builds its own.
        Map<String, String> params = new HashMap<>();
        switch (kind) {
            case "BaseHttpRequest":
                new BaseHttpRequest() {
                    protected Map<String, String> getParams() { return params; }
                    public String getUrl() { return url; }
                    protected void onResult(String result) { results.add(result); }
                    protected Context getContext() { return context; }
                };
                break;
            case "CodedHttpRequest":
                new CodedHttpRequest("code") {
                    protected Map<String, String> getParams() { return params; }
                    public String getUrl() { return url; }
                    protected void onResult(String result) { results.add(result); }
                    protected Context getContext() { return context; }
                };
                break;
            case "PostRequest":
                new PostRequest() {
                    protected Map<String, String> getParams() { return params; }
                    public String getUrl() { return url; }
                    protected void onResult(String result) { results.add(result); }
                    protected Context getContext() { return context; }
                };
                break;
            case "ToastHttpRequest":
                new ToastHttpRequest() {
                    protected Map<String, Object> getParams() { return new HashMap<>(); }
                    public String getUrl() { return url; }
                    protected void onResult(String result) { results.add(result); }
                    protected Context getContext() { return context; }
                };
                break;
            case "SilentHttpRequest":
                new SilentHttpRequest() {
                    protected Map<String, String> getParams() { return params; }
                    public String getUrl() { return url; }
                    protected void onResult(String result) { results.add(result); }
                    protected Context getContext() { return context; }
                };
                break;
            case "BaseNetRequest":
                new BaseNetRequest("get") {
                    protected void handleResponse(String result) { results.add(result); }
                    protected String getRequestBody() { return null; }
                    public String getUrl() { return url; }
                }.setContext(context);
                break;
            case "NetRequest":
                new NetRequest("get") {
                    public String getUrl() { return url; }
                    protected String getBody() { return null; }
                    protected void onSuccess(String result) { results.add(result); }
                }.setContext(context);
                break;
            case "GetRequest":
                new GetRequest() {
                    public String getUrl() { return url; }
                    protected String getBody() { return null; }
                    // GetRequest also hands over a forward value, which the test ignores.
                    protected void onSuccess(String result, String forward) { results.add(result); }
                }.setContext(context);
                break;
            case "GetRequest2":
                new GetRequest2() {
                    public String getUrl() { return url; }
                    protected String getBody() { return null; }
                    protected void onResult(String result) { results.add(result); }
                }.setContext(context);
                break;
            case "BaseHttpRequest2":
                new BaseHttpRequest2("get") {
                    public String getUrl() { return url; }
                    protected String getBody() { return null; }
                    protected void onResult(String result) { results.add(result); }
                }.setContext(context);
                break;
            case "ApiRequest":
                new ApiRequest("get") {
                    public String getUrl() { return url; }
                    protected String getBody() { return null; }
                    protected void onResult(String result) { results.add(result); }
                }.setContext(context);
                break;
            default:
                // An unknown kind name throws, so a misspelled entry in the lists fails at once.
                throw new IllegalArgumentException(kind);
        }
    }

    /** Signed in elsewhere: each request with a status check clears the session, opens log-in and closes main and settings. */
    @Test
    public void refusedTokenSendsToLoginAndClosesMainAndSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("login", "old")).setup().get();
        // Twenty rounds of 300 ms looper time plus 100 ms of real sleep let the main screen's
        // startup loads finish before the token is revoked.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // All starts recorded so far are drained, so the checks below see only the starts caused
        // by the requests.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen's own loads are done: they were signed in
        }
        // The current token is saved because each refused request clears it, and it is put back
        // before every kind.
        String token = PrefsManager.getInstance().getAuthPrefs().getString("auth", "");
        // From here on, user 1's tokens are refused by the backend.
        Store.revokeTokens(1);
        List<String> kinds = new ArrayList<>(FORMS);
        // SilentHttpRequest is left out of this loop; every other form kind and every GET is
        // expected to send the user to log-in.
        kinds.remove("SilentHttpRequest");
        kinds.addAll(GETS);
        for (String kind : kinds) {
            PrefsManager.getInstance().getAuthPrefs().edit().putString("auth", token).commit();
            // A refused request removes main and settings from ActivityStack. Pushing them back
            // when they are gone lets each kind show that it clears them again.
            if (ActivityStack.getInstance().getActivity(MainActivity.class) == null) {
                ActivityStack.getInstance().push(main);
                ActivityStack.getInstance().push(setActivity);
            }
            send(kind, ApiUrls.USER_INFO_URL);
            Intent[] next = new Intent[1];
            // The one-element array lets the lambda keep the intent it polled, since a local
            // variable used in a lambda must be effectively final.
            Await.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(kind, LoginActivity.class.getName(), next[0].getComponent().getClassName());
            // ToastHttpRequest opens log-in without a GetNet extra; every other kind passes "401".
            assertEquals(kind, kind.equals("ToastHttpRequest") ? null : "401", next[0].getStringExtra("GetNet"));
            // Each refusal leaves an empty token behind.
            assertEquals(kind, "", PrefsManager.getInstance().getAuthPrefs().getString("auth", ""));
            assertNull(kind, ActivityStack.getInstance().getActivity(MainActivity.class));
            assertNull(kind, ActivityStack.getInstance().getActivity(SetActivity.class));
        }
        assertTrue(main.isFinishing());
        assertTrue(setActivity.isFinishing());
        // No refused response reaches any callback.
        assertTrue(results.isEmpty());
    }

    @Test
    public void networkFailureReachesFormPostsAsNullAndIsDroppedByGets() {
        // With the server stopped, every request fails at the network.
        BackendServer.stop();
        for (String kind : FORMS) {
            send(kind, ApiUrls.USER_INFO_URL);
        }
        for (String kind : GETS) {
            send(kind, ApiUrls.USER_INFO_URL);
        }
        // Exactly one callback is expected for each form kind.
        Await.until(() -> results.size() == FORMS.size());
        // Two more seconds of looper time let any late GET callback or toast appear before the
        // checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The list holds five nulls and nothing from the GET kinds.
        assertEquals(Collections.nCopies(FORMS.size(), null), results);
        // A network failure neither opens log-in nor shows a toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A status other than 200 never reaches the result; 404 is told in a toast (not by the silent kind). */
    @Test
    public void notFoundIsToldAndNotPassedOn() {
        // A path under BASE_URL that the backend does not serve, so it answers 404.
        String url = ApiUrls.BASE_URL + "api/no-such-path";
        for (String kind : FORMS) {
            send(kind, url);
        }
        for (String kind : GETS) {
            send(kind, url);
        }
        // Every kind but the silent one shows a toast: 5 + 6 - 1 = 10.
        int toasts = FORMS.size() + GETS.size() - 1;
        Await.until(() -> ShadowToast.shownToastCount() == toasts);
        // The extra idle confirms that the count stays at 10 instead of still growing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The 404 toast carries this text.
        assertEquals("404啦", ShadowToast.getTextOfLatestToast());
        // No 404 response is passed on to a callback.
        assertTrue(results.isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
