/*
 * Binds a profile's photo album to grid cells: unlocked photos load normally, while the others are
 * blurred and overlaid with a lock icon. Both branches use the same default picture as placeholder
 * and error image.
 */
package com.welverex.sns.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyPhotoItemBean;
import com.welverex.sns.R;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class PersonalPhotoAdapter extends BaseQuickAdapter {

    public PersonalPhotoAdapter() {
        super(R.layout.rv_personal_photo_album_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MyPhotoItemBean myPhotoItemBean = (MyPhotoItemBean) item;
        bindPhotoItem(helper, myPhotoItemBean);
    }

    protected void bindPhotoItem(BaseViewHolder helper, MyPhotoItemBean item) {
        // Only album_status "1" counts as unlocked. Any other value, including null, blurs the
        // image with BlurTransformation at radius 25 using Glide's bitmap pool and shows the lock.
        if ("1".equals(item.getAlbum_status())) {
            helper.getView(R.id.lock_img).setVisibility(View.GONE);
            Glide.with(mContext).load(item.getImage_url()).placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).into((ImageView) helper.getView(R.id.iv));
        } else {
            helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getImage_url()).bitmapTransform(new BlurTransformation(mContext, Glide.get(mContext).getBitmapPool(), 25)).placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).into((ImageView) helper.getView(R.id.iv));
        }
    }
}
