/*
 * Shows a coupon dialog with a check button and a close icon, and passes each tap to a
 * DiaologManagerClickListener. onCreate calls initView to inflate the layout and wire the two
 * click handlers. It then widens the window to 80% of the screen width, while the height stays as
 * the style and layout set it.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

public class CouponShowDialog extends Dialog implements View.OnClickListener {


    private DiaologManagerClickListener listener;

    private Context context;

    public CouponShowDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;

    }

    public void setListener(DiaologManagerClickListener listener) {
        this.listener = listener;
    }



    /**
     * Both clickable views share this dialog as their listener, so onClick tells them apart by
     * view id.
     */
    public void initView(){
        View view =null;
        setContentView(view= LayoutInflater.from(context).inflate(R.layout.coupon_dialog,null));
        ImageView coupon_image=(ImageView) view.findViewById(R.id.coupon_image);
        TextView coupon_check=(TextView) view.findViewById(R.id.coupon_check);
        ImageView btnCancel=(ImageView)view.findViewById(R.id.iv_close);
        coupon_check.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
       // Taps on any other view match neither case. The listener must be set before either button
       // is tapped, since it is called without a null check.
       switch (v.getId()){
           case R.id.coupon_check:
               listener.checkCoupon();
               break;
           case R.id.iv_close:
               listener.doCancel();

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

    /**
     * dialog点击返回事件
     */
    public interface DiaologManagerClickListener {
        void checkCoupon();
        void doCancel();


    }
}
