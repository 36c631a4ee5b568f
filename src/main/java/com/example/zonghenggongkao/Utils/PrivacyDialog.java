/*
 * Shows a consent message with two spanned passages and cancel and confirm buttons, using the
 * default dialog theme. onCreate builds the text, marks the two bracketed titles with
 * AgreementSpan, and forwards each button tap to its listener. Both listeners must be set before
 * the user taps, and the dialog does not dismiss itself.
 */
package com.example.zonghenggongkao.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

public class PrivacyDialog extends Dialog {
    private String text;
    private Context context;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;
    private String privacyText ="您可阅读《用户协议》或《隐私政策》了解详细信息。如您同意，请点击“同意并继续”开始接受我们的服务。";
    private OnConfirmListener confirmListener;
    private OnCancleListener cancelListener;

    public PrivacyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setCancelListener(OnCancleListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);
        contentView = findViewById(R.id.tv_content2);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView =findViewById(R.id.tv_ok);
        SpannableStringBuilder spannedText = new SpannableStringBuilder(privacyText);
        // LinkMovementMethod is what lets a TextView pass taps on to clickable spans in its text.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Offsets count characters of privacyText with an exclusive end. 4 to 10 covers the first
        // bracketed title with its brackets and 11 to 17 covers the second, so editing privacyText
        // means moving these numbers.
        spannedText.setSpan(new AgreementSpan(context,3),4,10,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedText.setSpan(new AgreementSpan(context,2),11,17,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannedText);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm();
            }
        });
    }

    public interface OnConfirmListener{
        void onConfirm();
    }

    public interface OnCancleListener{
        void onCancel();
    }
}
