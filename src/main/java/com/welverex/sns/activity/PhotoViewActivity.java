/*
 * Pages full-screen zoomable images from the serializable "urls" list, opening at "position". An
 * index label is kept in step by the page listener. Each page is a new PhotoView built when the
 * pager needs it and removed when the pager drops it.
 */
package com.welverex.sns.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.sns.bean.MyPhotoItemBean;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看图片: the photos of the extra "urls" (MyPhotoItemBean list, image_url) full screen, one per
 * page and zoomable, opened at the extra "position". A tap closes it.
 */
public class PhotoViewActivity extends BaseActivity {

    private List<MyPhotoItemBean> photos;
    private int position;
    private TextView indexText;

    @Override
    public int getLayoutId() {
        return R.layout.act_photo_view;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initExtras() {
        // Unchecked cast: an extra of another serializable type throws ClassCastException here,
        // while a missing extra gives null.
        photos = (List<MyPhotoItemBean>) getIntent().getSerializableExtra("urls");
        if (photos == null) {
            // An empty list gives zero pages and a blank index label instead of a crash.
            photos = new ArrayList<>();
        }
        // Defaults to 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void initViews() {
        indexText = findViewById(R.id.act_photo_index);
        ViewPager pager = findViewById(R.id.act_photo_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the PhotoView itself, so identity is the correct match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                PhotoView photoView = new PhotoView(PhotoViewActivity.this);
                // A tap anywhere on the photo closes the whole screen, not just the page.
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(PhotoViewActivity.this).load(photos.get(index).getImage_url()).into(photoView);
                // Added at full parent size so the photo fills the page before any zoom.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                // Removes the same view that instantiateItem added and returned as the page
                // object.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        // Setting page 0 on a fresh pager changes nothing and fires no onPageSelected, so the
        // label is also set directly.
        pager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int index) {
        // Shows a one-based index; for example, index 0 of 4 photos reads "1/4".
        indexText.setText(photos.isEmpty() ? "" : (index + 1) + "/" + photos.size());
    }
}
