/*
 * Shows a welfare promotion image chosen by the type string and reports a tap on the image through
 * DialogHomeAdClickListener. onCreate hands the type to loadImage. loadImage inflates the layout,
 * has Glide load the matching drawable with rounded corners and a placeholder, and registers the
 * click handler. No style is passed to the super constructor, so the default dialog theme applies.
 */
package com.example.zonghenggongkao.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;

public class DialogWelfare extends Dialog implements View.OnClickListener{


    private Context context;
    private String type;
    private DialogHomeAdClickListener listener;
    public DialogWelfare(@NonNull Context context,String type) {
        super(context);
        this.type = type;
        this.context =context;
    }
    private void loadImage(String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_show_dialog_welfare, null);
        setContentView(view);
        RelativeLayout rela_all = (RelativeLayout) view.findViewById(R.id.rela_all);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_advertising);
        // type must be non-null. Only "new" and "month" pick an image; any other value leaves the
        // image view without a load request.
        if (type.equals("new")) {
            // Glide is bound to the application context, so the load follows the app's lifetime
            // rather than this dialog's.
            Glide.with(MyApplication.getContext()).load(R.drawable.new_welfare).placeholder(R.drawable.ic_default_image).transform(new RoundedCornersTransform(5)).into(imageView);
        } else if (type.equals("month")) {
            Glide.with(MyApplication.getContext()).load(R.drawable.month_welfare).placeholder(R.drawable.ic_default_image).transform(new RoundedCornersTransform(5)).into(imageView);
        }
        imageView.setOnClickListener(this);
    }

    public void setListener(DialogHomeAdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_advertising) {
            // setListener must be called before the image is tapped, since listener is used
            // without a null check.
            listener.doIt();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImage(type);
    }

    public interface DialogHomeAdClickListener {
        void doIt();

    }
}
