/*
 * Full-screen pager of zoomable photos, built from a list of image URLs and a start index passed
 * in the intent. The title shows the current position as "n/total". getBundleData reads the extras
 * into picUrls and currentPosition, which initView then uses for the title and the starting page.
 * The page-change listener keeps both in step as the user swipes, and tapping the back image or
 * pressing back closes the screen.
 */
package com.welverex.majiabao.moments.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.view.PhotoViewPager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoSquareActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTitle;
    ImageView imgBack;
    TextView tvRight;
    PhotoViewPager mViewPager;
    private MyImageAdapter adapter;
    private List<String> picUrls;
    private int currentPosition;
    /**
     * Intent key for the start index, also used by MomentTypeActivity when it opens this screen.
     */
    public static final String POSTTION = "position";

    @Override
    public int initContentView() {
        return R.layout.my_photo_square_view_mj;
    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        picUrls = intent.getStringArrayListExtra("photo_urls");
        currentPosition = intent.getIntExtra(POSTTION, 0);

    }

    @Override
    public void  initView(){
        bindViews();
        // The position is shown one-based: index 0 of four URLs reads "1/4".
        tvTitle.setText((currentPosition + 1 )+ "/" + (picUrls.size()));
        adapter = new MyImageAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                tvTitle.setText((currentPosition + 1 )+ "/" + (picUrls.size()));
            }
        });
        // Setting the current item after the adapter is attached lets the pager open at the tapped
        // photo.
        mViewPager.setCurrentItem(currentPosition);
        tvRight.setVisibility(View.GONE);
    }

    private void bindViews() {
        tvTitle = ((TextView) findViewById(R.id.title_tv));
        imgBack = ((ImageView) findViewById(R.id.back_img));
        tvRight = ((TextView) findViewById(R.id.right_tv));
        imgBack.setOnClickListener(this);
        mViewPager = ((PhotoViewPager) findViewById(R.id.photo_view_pager));
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Builds one PhotoView per page on demand and loads its URL with Glide. The view itself is the
     * page key, which isViewFromObject compares by identity.
     */
    public class MyImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A missing URL list gives zero pages instead of a null dereference.
            return picUrls != null ? picUrls.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view when the pager drops it, pairing with addView in
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = picUrls.get(position);
            PhotoView photoView = new PhotoView(PhotoSquareActivity.this);
            Glide.with(PhotoSquareActivity.this).load(url).into(photoView);
            container.addView(photoView);

            return photoView;
        }

        @Override
        public int getItemPosition(Object object) { // 重载此方法，调用 notifyDataSetChanged 时就会更新所有 View.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    private void finishActivity() {
        finish();
    }

}
