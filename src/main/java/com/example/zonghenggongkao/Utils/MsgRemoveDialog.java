/*
 * Asks the user to confirm a deletion in a dialog styled with ActionSheetDialogStyle at 80% of the
 * screen width, with fixed title and button texts set in code. onCreate runs on first show,
 * inflates the layout through setupViews and then resizes the window. onClick sends the cancel or
 * confirm tap to the DialogListener, which must be set first. The dialog never dismisses itself.
 */
package com.example.zonghenggongkao.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

public class MsgRemoveDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private DialogListener clickListener;
    public void setClickListener(DialogListener clickListener) {
        this.clickListener = clickListener;
    }
    public MsgRemoveDialog(Context context) {
        super(context,R.style.ActionSheetDialogStyle);
        this.context=context;
    }

    public void setupViews(){
        View view= LayoutInflater.from(context).inflate(R.layout.msg_remove_dialog,null);
        setContentView(view);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView title = view.findViewById(R.id.tv_title);
        TextView tvGoto = view.findViewById(R.id.tv_goto);

        // These texts are set in code, so they override whatever the layout XML holds.
        title.setText("确认删除吗");
        tvGoto.setText("删除");
        cancel.setText("取消");
        cancel.setOnClickListener(this);
        tvGoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                clickListener.tvCancel();
                break;
            case R.id.tv_goto:
                clickListener.tvGoto();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕宽度的80%
        // A 720 px wide screen gives 576 px, and the int cast truncates any fraction.
        dialogWindow.setAttributes(lp);
    }

    public interface DialogListener {
        void tvCancel();
        void tvGoto();
    }
}
