/*
 * Binds a profile's videos to cells that use the same layout as the photo album, showing one cover
 * image per video. Videos with status "1" show a play icon over a clear cover. The others hide the
 * play icon, show a lock, and blur the cover at radius 25 using Glide's bitmap pool.
 */
package com.welverex.sns.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyVideoItemBean;
import com.welverex.sns.R;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class PersonalVideoAdapter extends BaseQuickAdapter {

    public PersonalVideoAdapter() {
        super(R.layout.rv_personal_photo_album_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MyVideoItemBean myVideoItemBean = (MyVideoItemBean) item;
        bindVideoItem(helper, myVideoItemBean);
    }

    protected void bindVideoItem(BaseViewHolder helper, MyVideoItemBean item) {
        // Both icons are set in each branch, so a recycled cell never shows play and lock
        // together. The default picture shows while loading and the default head on failure.
        if ("1".equals(item.getVideoStatus())) {
            helper.getView(R.id.play_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.lock_img).setVisibility(View.GONE);
            Glide.with(mContext).load(item.getImageUrl()).placeholder(R.mipmap.default_pic).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.iv));
        } else {
            helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.play_img).setVisibility(View.GONE);
            Glide.with(mContext).load(item.getImageUrl()).bitmapTransform(new BlurTransformation(mContext, Glide.get(mContext).getBitmapPool(), 25)).placeholder(R.mipmap.default_pic).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.iv));
        }
    }
}
