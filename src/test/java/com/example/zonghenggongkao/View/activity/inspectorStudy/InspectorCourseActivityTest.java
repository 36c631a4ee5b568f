/*
 * Loads the supervised-study course list for a signed-in user and waits for a known lesson row. It
 * then searches for a title with no match and checks that the no-data layout becomes visible while
 * the ListView is set to GONE.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InspectorCourseActivityTest {

    /** The lessons of the courses; a search with no match shows the empty view. */
    @Test
    public void lessonsThenSearchWithoutMatch() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        InspectorCourseActivity activity = Robolectric.buildActivity(InspectorCourseActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // Both conditions are polled together because the adapter is set and filled
        // asynchronously; a non-null adapter alone could still be empty.
        Await.until(() -> list.getAdapter() != null && withText(list, "言语理解：逻辑填空") != null);

        ((EditText) activity.findViewById(R.id.edit_search)).setText("没有这门课");
        activity.findViewById(R.id.btn_search).performClick();
        Await.until(() -> activity.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
