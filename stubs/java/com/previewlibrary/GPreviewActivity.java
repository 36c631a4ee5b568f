/*
 * Stand-in for the picture preview library (com.previewlibrary), which is not served: written from
 * the app's calls. Full-screen preview of a list of images, opened on one of them: swipe to page,
 * tap to close. Images load with Glide.
 */
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewActivity extends AppCompatActivity {
    private static final String URLS = "urls";
    private static final String INDEX = "index";

    /**
     * Only each info's URL is passed on, so the bounds set on ThumbViewInfo go unused and the
     * preview opens at once, where the library zooms the image out from its thumbnail's place on
     * screen.
     */
    public static void startActivity(Activity activity, List<ThumbViewInfo> infos, int index) {
        ArrayList<String> urls = new ArrayList<>();
        for (ThumbViewInfo info : infos) {
            urls.add(info.getUrl());
        }
        activity.startActivity(new Intent(activity, GPreviewActivity.class)
                .putStringArrayListExtra(URLS, urls).putExtra(INDEX, index));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> urls = getIntent().getStringArrayListExtra(URLS);
        ViewPager2 pager = new ViewPager2(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // A plain ImageView has no pinch zoom, unlike the library's preview, which zooms
                // and pans the image.
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setContentDescription("关闭预览");
                imageView.setOnClickListener(v -> finish());
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Glide.with(GPreviewActivity.this).load(urls.get(position)).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        });
        setContentView(pager);
        pager.setCurrentItem(getIntent().getIntExtra(INDEX, 0), false);
    }
}
