/*
 * Loads each photo into a circular image view with Glide, requesting a square a third of the width
 * left after subtracting 42dp.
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

public class PersonPhotoTwoAdapter extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {
    public PersonPhotoTwoAdapter() {
        super(R.layout.item_photo_two_mj);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        CircleImageView imageView = helper.getView(R.id.iv_image);
        imageView.getLayoutParams();
        // For example, with a first screen value of 1080 and 42dp equal to 126px, i is 954. Each
        // image is requested at 318x318.
        int i = ScreenUtils.getScreenSize(mContext)[0]- DpPxConversion.getInstance().dp2px(mContext,42);
        Glide.with(mContext).load(item.getImage_url()).override(i/3 , i/3).into(imageView);
    }
}
