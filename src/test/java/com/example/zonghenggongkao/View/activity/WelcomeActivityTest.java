/*
 * Checks, under Robolectric, what the welcome screen shows on a first launch: a two-page guide
 * pager whose first page has a picture loaded, and a SignCheckDialog shown above it that stays
 * open after a back press without the activity finishing.
 */
package com.example.zonghenggongkao.View.activity;

import android.app.Dialog;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.SignCheckDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** A first run shows the guide pages, with the blocking signature dialog above them. */
    @Test
    public void firstRunShowsGuideUnderBlockingSignatureDialog() {
        // setup() drives the activity through create, start and resume, so the pager and the
        // dialog already exist when the asserts run.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        ViewPager pager = activity.findViewById(R.id.viewpager_welcome);
        assertEquals(2, pager.getAdapter().getCount());
        ImageView page = pager.getChildAt(0).findViewById(R.id.image_welcome);
        assertTrue(page.getDrawable() != null);

        // ShadowDialog keeps the most recently shown dialog, so this is the one the activity
        // opened during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SignCheckDialog);
        assertTrue(dialog.isShowing());
        // Neither back nor a touch outside closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
