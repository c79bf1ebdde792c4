/*
 * Acts as a load-more footer for SmartRefreshLayout, built from three images. During a pull,
 * onMoving records the footer height and shifts the left image's end margin with the drag offset.
 * On release, the left image slides right and the right image slides left, each by the recorded
 * height, looping every 500 ms with no end. onFinish clears both animations and asks for no extra
 * delay. The middle image is looked up but never moved by this class.
 */
package com.welverex.majiabao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welverex.majiabao.R;
import com.welverex.majiabao.utils.DpPxConversion;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

@SuppressLint("RestrictedApi")
public class MyLoadMoreBottom extends InternalAbstract implements RefreshFooter {

    private View view;
    private ImageView imgLeft;
    private ImageView imgMiddle;
    private ImageView imgRight;

    private boolean isLoadMore;
    private Context context;


    /**
     * Footer height from the latest onMoving call, used as the travel distance of both slides. It
     * is 0 until onMoving has run.
     */
    private int height;
    private TranslateAnimation leftAnimation;
    private TranslateAnimation rightAnimation;

    public MyLoadMoreBottom(Context context) {
        this(context, null);
    }

    public MyLoadMoreBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoadMoreBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and then added to this view with full width and
        // content height.
        view = LayoutInflater.from(context).inflate(R.layout.my_load_more, null);
        imgLeft = view.findViewById(R.id.img_left);
        imgMiddle = view.findViewById(R.id.img_middle);
        imgRight = view.findViewById(R.id.img_right);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, lp);
    }

    /**
     * 左右两张图片相向循环平移的动画
     */
    private void startAnimation() {


        // The left image moves from its place to height pixels to the right. The later INFINITE
        // call replaces the count of 2, so the loop never stops by itself.
        leftAnimation = new TranslateAnimation(0.0f, height, 0.0f, 0.0f);
        leftAnimation.setRepeatCount(2);//设置重复次数
        leftAnimation.setRepeatCount(Animation.INFINITE);
        // Fill-after keeps each image at the end of its slide when the animation stops.
        leftAnimation.setFillAfter(true);
        leftAnimation.setDuration(500);


        // The mirror of the left slide: the same distance toward the left, with the same length
        // and endless repeat.
        rightAnimation = new TranslateAnimation(0.0f, -height, 0.0f, 0.0f);
        rightAnimation.setRepeatCount(2);
        rightAnimation.setRepeatCount(Animation.INFINITE);
        rightAnimation.setDuration(500);
        rightAnimation.setFillAfter(true);


        imgLeft.startAnimation(leftAnimation);
        imgRight.startAnimation(rightAnimation);
    }


    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

        // Saved for startAnimation, which runs on release and reads the last value stored here.
        this.height = height;

        // The end margin is the drag offset minus 15dp. For example, an offset of 100px at density
        // 2 gives 100 - 30 = 70px, and a small offset makes it negative.
        int scrllX = offset - DpPxConversion.getInstance().dp2px(context,15);

        // The cast assumes the left image's parent is a LinearLayout in the inflated layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLeft.getLayoutParams();
        lp.setMarginEnd(scrllX);
        imgLeft.setLayoutParams(lp);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {


        // Each release builds new animation objects, replacing any from an earlier pull.
        startAnimation();

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Clearing both images stops the endless loops started on release.
        imgLeft.clearAnimation();
        imgRight.clearAnimation();
        // A return of 0 asks the refresh layout to close the footer with no extra delay.
        return 0;
    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }
}
