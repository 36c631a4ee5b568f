/*
 * A Robolectric test fills the course information form, first empty and then completely, against a
 * reset backend with a signed-in user. answerAll walks the view tree from the content root. It
 * picks the first choice of every radio group, ticks every checkbox and types "3" into every
 * field. The stored form is then read back from the stub Store, along with the user's remaining
 * list of courses that still ask for a form.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.Utils.LiumRadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    /** Answers every shown question: the first choice of each, every reason, "3" in each field. */
    private static void answerAll(View view) {
        // Hidden views and all their children are skipped, so only what the form shows at that
        // moment is answered.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // LiumRadioGroup is tested before the ViewGroup branch, since it is one; clicking its
        // first child picks a choice instead of recursing into it.
        if (view instanceof LiumRadioGroup) {
            ((ViewGroup) view).getChildAt(0).performClick();
        } else if (view instanceof CheckBox) {
            ((CheckBox) view).setChecked(true);
        } else if (view instanceof EditText) {
            ((EditText) view).setText("3");
        } else if (view instanceof ViewGroup) {
            // Children are visited in layout order, each answered by the same rules.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                answerAll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The class form refuses an unanswered question; answered in full it is kept for the course. */
    @Test
    public void refusesUnansweredKeepsFullForm() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        // CourseId goes in as the string "101", while the stored form is looked up by the number
        // 101.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class)
                .putExtra("CourseId", "101").putExtra("type", "brush");
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        // The title comes from a request, so the form is only touched once the course has loaded.
        Await.until(() -> "2027国考笔试地面班".equals(((TextView) activity.findViewById(R.id.tv_course_title)).getText().toString()));

        // An empty submission is refused with the identity prompt, so that check runs before any
        // other question's.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择或者注明身份", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        // Back does not close the form here: the activity is still not finishing.
        assertFalse(activity.isFinishing());

        answerAll(activity.findViewById(android.R.id.content));
        activity.findViewById(R.id.tv_submit).performClick();
        // Finishing is the sign that the form was accepted and stored.
        Await.until(activity::isFinishing);
        JSONObject form = Store.find("informations", "courseId", 101);
        assertEquals(1, form.getIntValue("userId"));
        // The first choice of the role and gender groups is stored as 1.
        assertEquals(1, form.getIntValue("role"));
        assertEquals(1, form.getIntValue("gender"));
        assertEquals("3", form.getString("dayStudyTime"));
        // Ticking all six reasons stores their ids 1 to 6, each followed by a comma, the last one
        // included.
        assertEquals("1,2,3,4,5,6,", form.getString("badReason"));
        // the stored form is no longer asked for: the user-info keeps only the other course
        assertEquals(102, Store.find("users", "userId", 1).getJSONArray("courseInformationList").getJSONObject(0).getIntValue("courseId"));
    }
}
