/*
 * Shows a two-button prompt, cancel and go-to, whose go-to label comes from the constructor, and
 * forwards each tap to a DialogListener. initView runs from onCreate: it inflates the layout,
 * applies the label and registers this dialog as the click handler of both buttons. onCreate then
 * sets the window width to 80% of the screen width.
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

public class CourseDetailZeroDialog extends Dialog implements View.OnClickListener {


    private DialogListener listener;

    private Context context;
    private String gotoText;

    public CourseDetailZeroDialog(Context context, String gotoText) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.gotoText = gotoText;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void initView(){
        View view =null;
        setContentView(view= LayoutInflater.from(context).inflate(R.layout.course_zero_dialog,null));
        TextView tv_cancel=(TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_goto=(TextView) view.findViewById(R.id.tv_goto);
        // The label is applied once, when the dialog is first created.
        tv_goto.setText(gotoText);
        tv_cancel.setOnClickListener(this);
        tv_goto.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
       // Buttons are told apart by view id. setListener must be called first, because listener is
       // used without a null check.
       switch (v.getId()){
           case R.id.tv_cancel:
               listener.tvCancel();
               break;
           case R.id.tv_goto:
               listener.tvGoto();

       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels *  0.8);
        dialogWindow.setAttributes(lp);
    }

    public interface DialogListener {
        void tvCancel();
        void tvGoto();
    }
}
