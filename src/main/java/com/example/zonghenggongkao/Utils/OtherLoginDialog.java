/*
 * Shows the other_login layout as a one-button dialog styled with ActionSheetDialogStyle at 80% of
 * the screen width, inflated in onCreate when first shown. Only the confirm view is wired up;
 * tapping it calls tvYes on the listener, which must be set beforehand. The dialog does not
 * dismiss itself.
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

public class OtherLoginDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private DiaologManagerClickListener clickListener;
    public void setClickListener(DiaologManagerClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public OtherLoginDialog(Context context) {
        super(context,R.style.ActionSheetDialogStyle);
        this.context=context;
    }

    public void setupViews(){
        View view= LayoutInflater.from(context).inflate(R.layout.other_login,null);
        setContentView(view);
        TextView otherText = view.findViewById(R.id.other_tv);
        TextView otherYes = view.findViewById(R.id.other_yes);
        otherYes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.other_yes){
            clickListener.tvYes();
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
        // A 1440 px wide screen gives a 1152 px window, and the height stays as the style sets it.
        dialogWindow.setAttributes(lp);
    }

    public interface DiaologManagerClickListener{
        void tvYes();
    }
}
