/*
 * Loads each photo into img_photo with Glide, requesting a square a quarter of the width left
 * after subtracting 80dp.
 */
package com.welverex.majiabao.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyPhotoItemBean;
import com.welverex.majiabao.R;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SystemUtils;

public class MyPhotosAdapter extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {
    public MyPhotosAdapter() {
        super(R.layout.item_mine_photos);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        ImageView imageView = helper.getView(R.id.img_photo);
        // For example, if getDeviceWh's first value is 1080 and 80dp is 240px, i is 840. Each
        // image is then requested at 210x210.
        int i = SystemUtils.getDeviceWh(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 80);
        Glide.with(mContext).load(item.getImage_url()).override(i/4 , i/4).into(imageView);
    }
}
