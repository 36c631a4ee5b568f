/*
 * Drives a send-code button from a CountDownTimer; nothing runs until start() is called, and the
 * first onTick comes right away.
 */
package com.example.zonghenggongkao.Utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：while it runs the send button shows the seconds left and takes no taps; at the end
 * it can send again.
 */
public class CodeResendTimer extends CountDownTimer {
    private TextView view;

    public CodeResendTimer(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Whole seconds, rounded down: 59999 ms shows 59秒.
        view.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText("重新获取验证码");
    }
}
