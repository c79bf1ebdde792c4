/*
 * Loads each photo into a circular image view with Glide, requesting a square half the width left
 * after subtracting 70dp.
 */
package com.welverex.majiabao.mine.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.utils.ScreenUtils;
import com.welverex.majiabao.R;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.view.CircleImageView;

public class PersonPhotoOneAdapter extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {
    public PersonPhotoOneAdapter() {
        super(R.layout.item_photo_mj);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        CircleImageView imageView = helper.getView(R.id.iv_image);
        imageView.getLayoutParams();
        // For example, with a first screen value of 1080 and 70dp equal to 210px, i is 870. Each
        // image is requested at 435x435.
        int i = ScreenUtils.getScreenSize(mContext)[0]- DpPxConversion.getInstance().dp2px(mContext,70);
        Glide.with(mContext).load(item.getImage_url()).override(i/2 , i/2).into(imageView);
    }
}
