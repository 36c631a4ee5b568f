/*
 * Shows a full-screen, zoomable pager over bitmaps delivered by a sticky EventBus ImageEvent.
 * onCreate sets up the layout, the empty page list and the start index from the "id" extra.
 * onResume registers with EventBus; if a sticky ImageEvent has been posted, it is delivered on the
 * main thread to onEventMainThread. That method stores the bitmaps and has showImages build one
 * SubsamplingScaleImageView page per bitmap, then opens the pager at the start index.
 * PageChangeListener keeps currentPosition updated for the long-press toast, and onDestroy
 * unregisters.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.inspectorStudy.utilBean.ImageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowImageActivity extends AppCompatActivity{
    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    /**
     * Created in initData during onCreate, before onResume registers for events, so showImages
     * always has a list to add to.
     */
    private List<View> pages = null;
    /**
     * Index of the page to open first, read from the "id" extra and 0 by default.
     */
    private int startPosition;
    private int currentPosition = 0;
    private ArrayList<Bitmap> bitmaps = null;

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.show_view_pager);
    }

    private void initData() {
        pages = new ArrayList<>();
        startPosition = getIntent().getIntExtra("id", 0);
    }

    private void showImages() {
        // A null or empty list leaves the pager without an adapter.
        if(bitmaps == null || bitmaps.size() <= 0) {
            return;
        }

        for (int i = 0; i < bitmaps.size(); i++) {
            // Inflated without a parent; ImagePagerAdapter attaches it to the pager when the page
            // is needed.
            View pager = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_pager_item, null);
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) pager.findViewById(R.id.view_image);
            imageView.setImage(ImageSource.bitmap(bitmaps.get(i)));
            pages.add(pager);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Uses currentPosition rather than i, so the toast names the page on screen,
                    // counting from one; the third page shows 3. Returning false does not consume
                    // the long press.
                    Toast.makeText(ShowImageActivity.this, "这是第" + (currentPosition + 1) + "图片", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
        }

        adapter = new ImagePagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // ViewPager clamps an out-of-range start index to the first or last page.
        viewPager.setCurrentItem(startPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_image);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageEvent event) {
        // The cast requires the event's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        bitmaps = (ArrayList<Bitmap>) event.getBitmaps();
        if (bitmaps != null && !bitmaps.isEmpty()) {
            bitmaps.get(0).getByteCount();
        }
        showImages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws when the same subscriber registers twice, so the check lets onResume run
        // many times.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    class ImagePagerAdapter extends PagerAdapter {
        private List<View> pages;

        public ImagePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed views stay in the pages list, so instantiateItem can add the same view
            // object back later.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (pages != null && pages.size() > 0) {
                return pages.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page view is created once in showImages and reused here rather than inflated
            // per position.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key object returned by instantiateItem is the page view itself, so identity
            // comparison matches a page to its key.
            return arg0 == arg1;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Stores the selected page's zero-based index for the long-press toast.
            currentPosition = arg0;
        }
    }
}
