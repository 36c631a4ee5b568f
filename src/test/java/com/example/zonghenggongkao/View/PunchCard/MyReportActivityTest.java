/*
 * Walks from the check-in report of card 1 to its refund screen for seeded user 13800000001. The
 * summary is awaited until the reply fills it. The refund button's started intent is then used to
 * build the refund screen, which is awaited until its progress and rule rows appear.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Intent;
import android.widget.TextView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.zonghenggongkao.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReportActivityTest {

    /** The report counts the days checked in; the refund shows the share done and each step. */
    @Test
    public void reportThenRefundProgress() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyReportActivity.class).putExtra("cardId", "1");
        MyReportActivity report = Robolectric.buildActivity(MyReportActivity.class, intent).setup().get();
        TextView summary = report.findViewById(R.id.tv_report_summary);
        // 2 of 5 days is the seeded history of this user for card 1.
        Await.until(() -> summary.getText().toString().equals("已打卡 2/5 天"));

        report.findViewById(R.id.tv_back_money).performClick();
        Intent refund = shadowOf(report).getNextStartedActivity();
        assertEquals(BackMoneyActivity.class.getName(), refund.getComponent().getClassName());
        // The shadow only records the start, so the refund screen is built from that same intent
        // to get the extras the report passed.
        BackMoneyActivity money = Robolectric.buildActivity(BackMoneyActivity.class, refund).setup().get();
        TextView progress = money.findViewById(R.id.tv_back_progress);
        // 40% is 2 days out of 5. The next wait looks for the step row that names the 80%
        // threshold and its 50 yuan refund.
        Await.until(() -> progress.getText().toString().equals("40%"));
        Await.until(() -> withText(money.getWindow().getDecorView(), "打卡完成率达到80%，返还报名费50元") != null);
    }
}
