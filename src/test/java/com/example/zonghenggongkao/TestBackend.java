/*
 * Prepares each test's world. reset restarts the local backend stub on a stable port and records
 * its URL in the api.base.url system property. It then rewrites the app's static singletons so
 * state from an earlier test can't leak in. signIn posts a password login to that same URL and
 * stores the returned token where the app reads it, so a test can open screens that need a
 * signed-in user. reset must run before signIn, which reads the property reset sets.
 */
package com.example.zonghenggongkao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.download.DownloadManager;

import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.download.DownloadDao;
import com.example.zonghenggongkao.Utils.download.DownloadManager2;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import stub.backend.BackendServer;

/**
 * Starts the backend stand-in on this machine with freshly seeded data. The first start takes a
 * free port and points the app's base URL setting at it, before the app's URL constants load;
 * later starts reuse that port.
 */
public final class TestBackend {
    private TestBackend() {
    }

    /**
     * Synchronized so two callers can't start the backend or swap singletons at the same time.
     */
    public static synchronized String reset() {
        // The question screen sets a process-wide policy that kills the process on a leaked
        // SQLite object; objects an earlier test left behind are finalized here, under no policy.
        android.os.StrictMode.setVmPolicy(android.os.StrictMode.VmPolicy.LAX);
        // gc followed by runFinalization forces pending finalizers to run now, while the lax
        // policy is in force, rather than later during some other test.
        System.gc();
        System.runFinalization();
        String url = System.getProperty("api.base.url");
        // With no property set, port 0 lets the server pick a free port. Afterwards the port from
        // the stored URL is passed back, so the URL the app already read stays valid.
        url = BackendServer.start(url == null ? 0 : URI.create(url).getPort());
        // The stored URL is what signIn and the next reset read.
        System.setProperty("api.base.url", url);
        freshAppState();
        return url;
    }

    /**
     * Robolectric gives each test a new Application but keeps the app's static singletons: point
     * PrefsManager at this test's preferences, forget the screens of earlier tests and their taps,
     * and the downloads of earlier tests.
     */
    private static void freshAppState() {
        try {
            Field prefs = PrefsManager.class.getDeclaredField("instance");
            prefs.setAccessible(true);
            prefs.set(null, new PrefsManager());
            Field activities = ActivityStack.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((List<?>) activities.get(ActivityStack.getInstance())).clear();
            Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            // A last tap far in the past keeps a test's first tap from being treated as too soon
            // after a tap in an earlier test.
            lastClick.set(null, -10_000L);
            // the playback downloads and the lesson-video download records of this test's folders
            Field playbackDownloads = DownloadManager.class.getDeclaredField("instance");
            playbackDownloads.setAccessible(true);
            // Nulling the library's static instance drops the manager that was bound to an earlier
            // test.
            playbackDownloads.set(null, null);
            DownloadDao dao = new DownloadDao();
            Field videoDao = DownloadManager2.class.getDeclaredField("dao");
            videoDao.setAccessible(true);
            // The new DownloadDao is built under this test's Application.
            videoDao.set(DownloadManager2.getInstance(), dao);
            Field videoInfos = DownloadManager2.class.getDeclaredField("infos");
            videoInfos.setAccessible(true);
            // The manager's in-memory list is reloaded from that same DAO, so the list and the
            // store it mirrors agree.
            videoInfos.set(DownloadManager2.getInstance(), dao.queryAll());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs the seeded user in through the backend's password login and keeps the token where the
     * app's log-in screen keeps it, as after a successful log-in. Returns the token.
     */
    public static String signIn(String mobile, String password) throws Exception {
        // Talks to the backend directly over HttpURLConnection, not through the app's network
        // code, so no screen or looper is involved.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("api.base.url") + "api/password-login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        String form = "mobile=" + URLEncoder.encode(mobile, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8");
        // Closing the output stream finishes the request body before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws for an HTTP error status, so only a successful reply reaches the
        // JSON check.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        JSONObject reply = JSON.parseObject(body.toString("UTF-8"));
        // A reply without success true fails setup with the whole reply in the message; on success
        // the token travels in the message field.
        if (!reply.getBooleanValue("success")) {
            throw new IllegalStateException("sign-in refused: " + reply);
        }
        String token = reply.getString("message");
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so screens opened right after this already see the token.
        context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit().putString("auth", token).commit();
        context.getSharedPreferences("target", Context.MODE_PRIVATE).edit().putString("isLogin", "message").commit();
        HttpUrl base = HttpUrl.get(System.getProperty("api.base.url"));
        // The token is also stored as a cookie named token on the backend host for path /, so
        // requests from the app's cookie-aware client carry it.
        new PersistentCookieStore(context).add(base, Collections.singletonList(
                new Cookie.Builder().domain(base.host()).path("/").name("token").value(token).build()));
        return token;
    }
}
