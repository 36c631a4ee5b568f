/*
 * Lists the device's images, newest first, in a grid of square cells. The user picks up to
 * MAX_PICKED of them by tapping; each tap toggles an image and updates the count on the done
 * button. Paths passed in under QuizActivity.IMAGE_LIST_KEY start as picked if they are still in
 * the gallery. The done button returns the picked paths, in the order they were picked, under
 * RESULT_KEY. The back button closes without setting a result.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to nine pictures from the phone's gallery. The pictures passed in under
 * QuizActivity.IMAGE_LIST_KEY start out picked; "完成" returns the file paths of the picked ones.
 */
public class ActivityGallery extends BaseActivity {
    private static final String RESULT_KEY = "gallery.example.gridview_extra_key_image_uri_list";
    private static final int MAX_PICKED = 9;
    private final List<String> paths = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gallery);
        // Only the file-path column is read, ordered by DATE_ADDED descending. try-with-resources
        // closes the cursor, and a null cursor skips the loop.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        List<String> earlier = getIntent().getStringArrayListExtra(QuizActivity.IMAGE_LIST_KEY);
        if (earlier != null) {
            for (String path : earlier) {
                // Earlier picks that are no longer among the gallery paths are dropped, so they
                // neither count toward the nine nor get returned.
                if (paths.contains(path)) {
                    picked.add(path);
                }
            }
        }
        GridView grid = findViewById(R.id.gv_gallery);
        // Cells are a quarter of the screen width square; a 1080-pixel-wide screen gives 270-pixel
        // cells.
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Picked images are drawn at 40% opacity so the user can see which are chosen.
                imageView.setAlpha(picked.contains(getItem(position)) ? 0.4f : 1f);
                Glide.with(ActivityGallery.this).load(getItem(position)).into(imageView);
                return imageView;
            }
        };
        grid.setAdapter(adapter);
        final TextView doneView = findViewById(R.id.tv_done);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = paths.get(position);
            // A picked image is unpicked. A new one is added only while fewer than nine are
            // picked; at nine, a toast is shown and nothing changes.
            if (picked.contains(path)) {
                picked.remove(path);
            } else if (picked.size() < MAX_PICKED) {
                picked.add(path);
            } else {
                ToastUtils.show(this, "最多选择9张图片！");
            }
            doneView.setText("完成(" + picked.size() + ")");
            // Redraws the grid so the changed image's opacity updates.
            adapter.notifyDataSetChanged();
        });
        doneView.setText("完成(" + picked.size() + ")");
        doneView.setOnClickListener(v -> {
            // The picked list goes into the result as a single extra under RESULT_KEY.
            setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, picked));
            finish();
        });
        findViewById(R.id.back_my).setOnClickListener(v -> finish());
    }
}
