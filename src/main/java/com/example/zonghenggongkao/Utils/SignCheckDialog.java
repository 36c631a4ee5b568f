/*
 * Dialog with one confirm button bound in onCreate, which runs when the dialog is first shown,
 * using the default dialog theme. The listener is read at tap time, so it can be set before
 * showing, and the dialog does not dismiss itself.
 */
package com.example.zonghenggongkao.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.zonghenggongkao.R;

/**
 * Tells the user that this copy of the app is not the genuine one; its only button runs the
 * confirm callback.
 */
public class SignCheckDialog extends Dialog {
    private setDialogComfirmClick confirmClick;

    public SignCheckDialog(Context context) {
        super(context);
    }

    public void setOnConfirmClick(setDialogComfirmClick confirmClick) {
        this.confirmClick = confirmClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_check_dialog);
        findViewById(R.id.tv_sign_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClick.comfirmClick();
            }
        });
    }

    public interface setDialogComfirmClick {
        void comfirmClick();
    }
}
