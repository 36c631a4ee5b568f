/*
 * Follows a contract from its viewing screen through the signature pad to the success screen,
 * checking backend state after each step. sign is the shared step: it opens the pad, draws one
 * stroke from down, move and up events so there is a signature to submit, and accepts the
 * confirmation dialog. The first test signs contract 2 and reopens it to see it as view-only; the
 * second uses contract 1, which is refused, and taps submit again while the first request is
 * pending.
 */
package com.example.zonghenggongkao.View.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.zonghenggongkao.Await;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contract PDF itself is not shown: the PDF view renders with pdfium, a native library that
 * does not load on the JVM. The tests see the contract's state, the download and the signing.
 */
@RunWith(RobolectricTestRunner.class)
public class SignContractActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        TestBackend.signIn("13800000001", "abc123456");
        // Storage permissions are granted before any screen opens, so the screens find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The same contractId extra serves both the contract screen and the pad.
     */
    private static Intent forContract(Class<?> screen, int contractId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("contractId", contractId);
    }

    /** Draws a stroke on the pad, submits it and confirms; returns the pad screen. */
    private static SignContractPaintviewAct sign(Intent intent) {
        SignContractPaintviewAct pad = Robolectric.buildActivity(SignContractPaintviewAct.class, intent).setup().get();
        View drawView = pad.findViewById(R.id.drawview);
        // The stroke runs from (20,20) to (120,60), so it has non-zero length; all events share
        // downTime 0.
        drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 60, 0));
        pad.findViewById(R.id.tv_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Nothing is sent until the dialog's confirm button is clicked.
        assertEquals("确定提交签名吗?", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.tv_goto).performClick();
        return pad;
    }

    /** A drafted contract is signed on the pad: the signature is uploaded and the contract is signed. */
    @Test
    public void signsADraftedContract() {
        SignContractActivity contract = Robolectric.buildActivity(SignContractActivity.class,
                forContract(SignContractActivity.class, 2)).setup().get();
        View signButton = contract.findViewById(R.id.tv_sign);
        // The sign button shows once the unsigned contract's state has loaded, while the share
        // icon stays hidden.
        Await.until(() -> signButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, contract.findViewById(R.id.iv_share).getVisibility());
        // The drafted PDF has downloaded once the loading view is hidden.
        Await.until(() -> contract.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        signButton.performClick();
        Intent padIntent = shadowOf(contract).getNextStartedActivity();
        // The pad receives the same contract id.
        assertEquals(2, padIntent.getIntExtra("contractId", 0));

        SignContractPaintviewAct pad = sign(padIntent);
        // The success screen starts only after the signing request returns, so the test polls with
        // peek.
        Await.until(() -> shadowOf(pad).peekNextStartedActivity() != null);
        Intent success = shadowOf(pad).getNextStartedActivity();
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        // pdfUrl points at the backend's PDF for contract 2.
        assertTrue(success.getStringExtra("pdfUrl").endsWith("api/contract-pdf?contractId=2"));
        assertTrue(pad.isFinishing());
        // Signing sets status 4 and stores the user's signature image.
        assertEquals(4, Store.find("contracts", "contractId", 2).getIntValue("status"));
        assertNotNull(Store.find("contracts", "contractId", 2).getString("userImage"));

        // Back to the orders: the success screen and the contract screen both close.
        SignSuccessActivity done = Robolectric.buildActivity(SignSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.tv_back_order).performClick();
        assertTrue(done.isFinishing());
        // Going back to the orders also closes the contract screen opened at the start.
        assertTrue(contract.isFinishing());

        // Reopened after signing, the contract is view-only: share shown, sign hidden.
        SignContractActivity signed = Robolectric.buildActivity(SignContractActivity.class,
                forContract(SignContractActivity.class, 2)).setup().get();
        Await.until(() -> signed.findViewById(R.id.iv_share).getVisibility() == View.VISIBLE);
        assertEquals("查看合同", ((TextView) signed.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, signed.findViewById(R.id.tv_sign).getVisibility());
    }

    /** A second tap within two seconds is held off; a contract not ready to sign is refused and stays unsigned. */
    @Test
    public void refusesRepeatedTapsAndAContractNotReadyToSign() throws Exception {
        // sign has already submitted and confirmed once, so a request is pending.
        SignContractPaintviewAct pad = sign(forContract(SignContractPaintviewAct.class, 1));
        Dialog confirm = ShadowDialog.getLatestDialog();
        pad.findViewById(R.id.tv_submit).performClick();
        // The repeat tap opens no second dialog; the latest dialog is still the first one.
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertEquals("正在处理中...", ShadowToast.getTextOfLatestToast());
        // Twenty rounds give six seconds of looper time and two of real time, so the pending
        // request and its callback can finish.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // The refused request starts no success screen and the pad stays open.
        assertNull(shadowOf(pad).getNextStartedActivity());
        assertFalse(pad.isFinishing());
        // Contract 1 keeps status 1.
        assertEquals(1, Store.find("contracts", "contractId", 1).getIntValue("status"));
    }
}
