package com.example.zonghenggongkao.View.activity.newTopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;
import com.example.zonghenggongkao.View.activity.LoginActivity;
import com.example.zonghenggongkao.View.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class NewTopicActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        // the answering screens are opened from the main screen, which stays beneath them
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("login", "old")).setup();
    }

    private static NewTopicActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), NewTopicActivity.class);
        return Robolectric.buildActivity(NewTopicActivity.class, intent).setup().get();
    }

    private static TextView text(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void choose(NewTopicActivity activity, int page, int option) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + page);
        RecyclerView options = fragment.getView().findViewById(R.id.rv_option);
        options.getChildAt(option).findViewById(R.id.lv_checked).performClick();
    }

    private static Intent next(android.app.Activity activity, Class<?> screen) {
        Await.until(() -> {
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            return intent != null && intent.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Hands the sheet in through its confirmation dialog; returns the dialog's message. */
    private static Intent handIn(Intent sheetIntent, StringBuilder message) {
        NewSubmitActivity sheet = Robolectric.buildActivity(NewSubmitActivity.class, sheetIntent).setup().get();
        sheet.findViewById(R.id.tvCommit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        message.append(shadowOf(dialog).getTitle()).append(((TextView) dialog.findViewById(android.R.id.message)).getText());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(sheet, AnswerActivity.class);
    }

    @Test
    public void specialPracticeIsAnsweredHandedInAndReported() {
        NewTopicActivity topic = open(new Intent().putExtra("type", "special").putExtra("knowledgeId", 22).putExtra("specialCount", 5));
        Await.until(() -> "1/2".equals(text(topic, R.id.tv_sort).getText().toString()));
        choose(topic, 0, 1);  // B, right: the next page follows
        Await.until(() -> "2/2".equals(text(topic, R.id.tv_sort).getText().toString()));
        choose(topic, 1, 0);  // A, wrong: the last answer opens the answer sheet
        StringBuilder message = new StringBuilder();
        Intent report = handIn(next(topic, NewSubmitActivity.class), message);
        assertTrue(message.toString(), message.toString().contains("已经全部回答"));

        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, report).setup().get();
        Await.until(() -> text(answer, R.id.tv_score).getText().toString().startsWith("答对1/2题"));
        assertEquals("数字推理专项练习", text(answer, R.id.tv_title).getText().toString());
        JSONObject user = Store.find("users", "userId", 1);
        assertNotNull("the wrong answer is filed among the wrong questions", Store.own("wrongQuestions", "questionId", 5014, user));
    }
}
