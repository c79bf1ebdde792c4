/*
 * Package-private adapter that shows image URLs or paths as square thumbnails sized for three per
 * screen width.
 */
package com.welverex.sns.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

class ImagePreviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImagePreviewAdapter() {
        super(R.layout.image_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindImage(helper, item);
    }

    protected void bindImage(BaseViewHolder holder, String vo) {
        RelativeLayout layout = holder.getView(R.id.layout);
        CircleImageView ivImage = holder.getView(R.id.iv_image);
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        // A third of the screen width after 42dp of margins. On a 1080 px screen where 42dp is 126
        // px, (1080 - 126) / 3 = 318 px, and the height is set to match.
        layoutParams.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dip2px(mContext, 42)) / 3;
        layoutParams.height = layoutParams.width;
        layout.setLayoutParams(layoutParams);
        // Shows default_head if loading fails.
        Glide.with(mContext).load(vo).error(R.mipmap.default_head).into(ivImage);
    }
}
