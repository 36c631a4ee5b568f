/*
 * Covers the settings screen: the cache size, clearing it through a confirmation sheet, the
 * version check against the stub backend, and logging out. setUp writes a 2048-byte file into the
 * cache directory before the activity opens, so the size shown on start is not zero. The two
 * version cases differ only in the latest version the store reports, which the second test sets
 * before tapping update.
 */
package com.example.zonghenggongkao.View.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.backend.Store;

import static com.example.zonghenggongkao.Screens.clickable;
import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    private SetActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        // The file must exist before setup so the size computed when the screen opens counts it.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg").toPath(), new byte[2048]);
        activity = Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cache size shows and is cleared after confirming; a newer version offers the update. */
    @Test
    public void clearCacheAndFindUpdate() {
        assertFalse(text(R.id.tv_clear_number).startsWith("0"));
        activity.findViewById(R.id.al_clear_cache).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The clear button is found by its text inside the dialog's own window, not the
        // activity's.
        clickable(withText(sheet.getWindow().getDecorView(), "清空缓存")).performClick();
        Await.until(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing empties the whole cache directory, not just the file written here.
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list().length);
        assertTrue(text(R.id.tv_clear_number).startsWith("0"));

        activity.findViewById(R.id.rl_update).performClick();
        // With the store's default latest version, the update dialog appears with its prompt.
        Await.until(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "我们又更新了好玩的东西哦，快抢先试试吧~") != null);
    }

    /** On the latest version nothing is offered; logging out goes to the log-in screen. */
    @Test
    public void latestVersionThenLogOut() {
        // With latest set to "1.0", the backend reports nothing newer, so a toast appears instead
        // of a dialog.
        Store.object("appVersion").put("latest", "1.0");
        activity.findViewById(R.id.rl_update).performClick();
        Await.until(() -> "已经是最新版".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.rl_out).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The settings screen closes as the login screen starts.
        assertTrue(activity.isFinishing());
        assertFalse(MyApplication.isLogin);
        // The stored isLogin preference is cleared to empty along with the in-memory flag.
        assertEquals("", PrefsManager.getInstance().getTargetPrefs().getString("isLogin", ""));
    }
}
