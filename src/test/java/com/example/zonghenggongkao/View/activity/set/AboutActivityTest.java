/*
 * Opens AboutActivity and checks two things: the about line ends with the version text, and the
 * privacy link starts an ACTION_VIEW intent whose data is ApiUrls.PROTOCOL with "privacy"
 * appended.
 */
package com.example.zonghenggongkao.View.activity.set;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** The page names the app's version; the privacy link opens the privacy policy. */
    @Test
    public void versionAndPrivacyLink() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tv_about_item)).getText().toString().endsWith("当前版本为：1.0"));

        TextView privacy = activity.findViewById(R.id.tv_privacy);
        // A plain click carries no touch position inside the text, so the test then fires the
        // first ClickableSpan's onClick itself.
        privacy.performClick();
        Spanned link = (Spanned) privacy.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(privacy);
        // The shadow records started intents, and this call pops the one the span launched.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(ApiUrls.PROTOCOL + "privacy", page.getDataString());
    }
}
