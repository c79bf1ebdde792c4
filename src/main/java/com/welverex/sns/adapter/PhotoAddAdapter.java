/*
 * Lays out a photo picker grid with two item types: chosen photos and an add button. Each cell is
 * sized to a third of the screen width less 40 dp. The multi-item base adapter picks the layout
 * from PhotoItemBean.getItemType before convert runs.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.majiabao.moments.bean.PhotoItemBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class PhotoAddAdapter extends BaseMultiItemQuickAdapter {

    public PhotoAddAdapter(@Nullable List data) {
        super(data);
        // item type 0: chosen photo, 1: add button
        addItemType(0, R.layout.item_add_moment_photo_image);
        addItemType(1, R.layout.item_add_moment_photo_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        PhotoItemBean photoItemBean = (PhotoItemBean) item;
        bindPhotoItem(helper, photoItemBean);
    }

    protected void bindPhotoItem(BaseViewHolder helper, PhotoItemBean item) {
        // Types other than 0 and 1 match no case and bind nothing.
        switch (item.getItemType()) {
            case 0:
                CircleImageView photoImace = helper.getView(R.id.iv_image_mj);
                RelativeLayout layout = helper.getView(R.id.layout);
                ViewGroup.LayoutParams layoutParams = photoImace.getLayoutParams();
                // On a 1080 px screen at density 3, 40 dp is 120 px, so each cell is (1080 - 120)
                // / 3 = 320 px square.
                layoutParams.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dip2px(mContext, 40f)) / 3;
                layoutParams.height = layoutParams.width;
                layout.setLayoutParams(layoutParams);
                Glide.with(mContext).load(item.getImage_url()).into(photoImace);
                // Registers iv_select as a child-click target, so taps on it reach the adapter's
                // item-child click listener with this position; only photo cells register it.
                helper.addOnClickListener(R.id.iv_select);
                break;
            case 1:
                ImageView camareView = helper.getView(R.id.iv_add);
                // The cast requires iv_add's parent to be a RelativeLayout; any other parent type
                // throws ClassCastException.
                RelativeLayout.LayoutParams lpx = (RelativeLayout.LayoutParams) camareView.getLayoutParams();
                lpx.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dip2px(mContext, 40f)) / 3;
                lpx.height = lpx.width;
                camareView.setLayoutParams(lpx);
                break;
        }

    }


}
