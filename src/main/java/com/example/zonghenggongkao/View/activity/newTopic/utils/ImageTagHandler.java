/*
 * Makes images in HTML-rendered text tappable. For each img tag it takes the ImageSpan just
 * written at the end of the output and lays a ClickableSpan carrying the same source over that
 * character. A tap opens a full-screen PopupWindow that loads the source into a ZoomImageView with
 * Glide. The click span, the dismiss listener and the image's own click handler all share the one
 * popupWindow field.
 */
package com.example.zonghenggongkao.View.activity.newTopic.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.R;

import java.util.Locale;

import org.xml.sax.XMLReader;

public class ImageTagHandler implements Html.TagHandler {

    private Context context;
    private ZoomImageView zoomImageView;
    public ImageTagHandler(Context context) {
        this.context = context;
    }


    /**
     * Holds one image source; onClick passes the outer handler's context, and the tapped view only
     * anchors the popup.
     */
    private class ImageClickSpan extends ClickableSpan {
        private String imageUrl;

        public ImageClickSpan(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onClick(View view) {
            showImagePopup(context, view, imageUrl);
        }
    }
    public View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
    };
    private PopupWindow popupWindow;
    private void dismissPopup(View view){
        popupWindow.dismiss();
    }
    public void showImagePopup(Context context, View view, String url) {

        try {
            // Dismissing the earlier window first keeps one zoom popup open before the field is
            // overwritten.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            View popupView = LayoutInflater.from(context).inflate(R.layout.popup_img_zoom, null);


            zoomImageView = popupView.findViewById(R.id.image_scale_image);
            popupView.findViewById(R.id.image_scale_rll).setOnClickListener(dismissListener);

            // -1 is MATCH_PARENT on both sides, so the popup fills the window, and the ARGB color
            // below dims what lies behind it.
            popupWindow = new PopupWindow(popupView, -1, -1);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            ColorDrawable colorDrawable = new ColorDrawable(0x50000000);
            popupWindow.setBackgroundDrawable(colorDrawable);
            zoomImageView.setOnClickListener(view1 -> dismissPopup(view1));
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(zoomImageView);
            if (popupWindow != null&&!popupWindow.isShowing()) {
                popupWindow.setAnimationStyle(R.style.dialog_anim);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
            }
        } catch (Exception e) {
            Log.e("imgPopup","-" + e);
        }

    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Precondition: an ImageSpan must cover the last character of output, or images is empty
        // and indexing it throws. Example: with output length 12, both the lookup and the new span
        // use range 11 to 12.
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            int len = output.length();
            ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
            String imgURL = images[0].getSource();

            output.setSpan(new ImageClickSpan(imgURL), len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
