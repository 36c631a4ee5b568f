/*
 * Full-screen drawing overlay that puts a semi-transparent DrawView above the page, with a toolbar
 * for undo, redo, clear, close and colour choice. Undo, redo and clear are handed straight to the
 * DrawView. Close removes the fragment registered under the tag "paper", so the overlay must have
 * been added with that tag. The colour button opens a popup with five swatches; picking one
 * updates the toolbar indicator and the pen colour, then closes the popup.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.zonghenggongkao.R;

public class PaintViewFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private DrawView drawView;
    private View colorView;
    private LinearLayout colorLayout;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for inflating the colour popup later, when no view is passed in.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.newtopic_paintview, null);
        LinearLayout undo = view.findViewById(R.id.linear_undo);
        LinearLayout redo = view.findViewById(R.id.linear_redo);
        LinearLayout clear = view.findViewById(R.id.linear_clear);
        LinearLayout close = view.findViewById(R.id.linear_close);
        colorLayout = view.findViewById(R.id.linear_color);
        colorView = view.findViewById(R.id.view_color);
        drawView = view.findViewById(R.id.drawview);
        // Alpha 100 out of 255 leaves the background about 39% opaque, so the page underneath
        // stays visible; the DrawView must have a background set in the layout.
        drawView.getBackground().setAlpha(100);//设置背景透明度
        undo.setOnClickListener(this);
        redo.setOnClickListener(this);
        clear.setOnClickListener(this);
        close.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        return view;
    }


    /**
     * The switch compares resource ids, which lint flags as non-constant in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_undo:
                drawView.undo();
                break;
            case R.id.linear_redo:
                drawView.redo();
                break;
            case R.id.linear_clear:
                drawView.clearCanvas();
                break;
            case R.id.linear_close:
                FragmentManager fragmentManager = getFragmentManager();
                // Looks the overlay up by the "paper" tag rather than using this instance, so
                // close works only if it was added under that tag.
                Fragment paintViewFragment = fragmentManager.findFragmentByTag("paper");
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(paintViewFragment);
                fragmentTransaction.commit();
                break;
            case R.id.linear_color:
                // A new popup and new swatch listeners are created on every tap of the colour
                // button.
                View contentView = LayoutInflater.from(context).inflate(R.layout.newtopic_paint_color_popup, null);
                RelativeLayout black = contentView.findViewById(R.id.relative_black);
                RelativeLayout red = contentView.findViewById(R.id.relative_red);
                RelativeLayout blue = contentView.findViewById(R.id.relative_blue);
                RelativeLayout green = contentView.findViewById(R.id.relative_green);
                RelativeLayout yellow = contentView.findViewById(R.id.relative_yellow);
                //创建PopupWindow对象
                PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                //相对某个控件的位置
                popupWindow.showAsDropDown(colorLayout);

                // Each swatch does the same three steps: swap the indicator circle's drawable, set
                // the matching pen colour on the DrawView, and close the popup.
                black.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorView.setBackgroundResource(R.drawable.shape_cir_view_black);
                        drawView.setPaintColor(Color.BLACK);
                        popupWindow.dismiss();
                    }
                });
                red.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorView.setBackgroundResource(R.drawable.shape_cir_view_red);
                        drawView.setPaintColor(Color.RED);
                        popupWindow.dismiss();
                    }
                });
                blue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorView.setBackgroundResource(R.drawable.shape_cir_view_blue);
                        drawView.setPaintColor(Color.BLUE);
                        popupWindow.dismiss();
                    }
                });
                green.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        colorView.setBackgroundResource(R.drawable.shape_cir_view_green);
                        drawView.setPaintColor(Color.GREEN);
                        popupWindow.dismiss();
                    }
                });
                yellow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorView.setBackgroundResource(R.drawable.shape_cir_view_yellow);
                        drawView.setPaintColor(Color.YELLOW);
                        popupWindow.dismiss();
                    }
                });
                break;
        }
    }


}
