/*
 * Shows a fixed prompt in a dialog styled with ActionSheetDialogStyle at 80% of the screen width,
 * and passes taps on its two text buttons to a caller-supplied listener. The layout is inflated in
 * onCreate, which Android runs when the dialog is first shown. onClick maps the tapped view id to
 * tiaoguo or gotoFill, so a listener must be set before the user can tap. The dialog never
 * dismisses itself.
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

public class InformationDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private DiaologManagerClickListener clickListener;
    public void setClickListener(DiaologManagerClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public InformationDialog(Context context) {
        super(context,R.style.ActionSheetDialogStyle);
        this.context=context;
    }

    /**
     * Inflated with no parent, so the root's layout_* attributes are dropped; the window width set
     * afterwards in onCreate decides the size.
     */
    public void setupViews(){
        View view= LayoutInflater.from(context).inflate(R.layout.information_dialog,null);
        setContentView(view);
        TextView tiaoguo = view.findViewById(R.id.tv_tiaoguo);
        TextView content = view.findViewById(R.id.tv_content);
        TextView gotofill = view.findViewById(R.id.tv_goto);

        content.setText("为了给您个性化的督学服务\n请先填写一个“督学班信息表”\n仅需1分钟哦~");
        tiaoguo.setOnClickListener(this);
        gotofill.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_tiaoguo:
                clickListener.tiaoguo();
                break;
            case R.id.tv_goto:
                clickListener.gotoFill();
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
        // A 1080 px wide screen gives 864 px, the int cast drops any fraction, and the height
        // stays as the style sets it.
        dialogWindow.setAttributes(lp);
    }

    public interface DiaologManagerClickListener{
        void tiaoguo();
        void gotoFill();
    }
}
