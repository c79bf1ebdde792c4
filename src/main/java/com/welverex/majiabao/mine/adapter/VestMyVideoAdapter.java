/*
 * Binds CityVideoBean rows into item_my_video_vest. Glide loads image_url into the cover, and
 * addOnClickListener registers the cover view. Taps on it then arrive through the adapter's
 * item-child click listener, together with the row position.
 */
package com.welverex.majiabao.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.CityVideoBean;

/**
 * My videos of VestMyQA: each video's cover with a play mark; a tap on the cover is reported
 * through the item-child click listener, which plays the video.
 */
public class VestMyVideoAdapter extends BaseQuickAdapter<CityVideoBean, BaseViewHolder> {

    public VestMyVideoAdapter() {
        super(R.layout.item_my_video_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityVideoBean item) {
        ImageView cover = helper.getView(R.id.img_video_cover);
        // mContext is the adapter's context from BaseQuickAdapter; video_url is not read here at
        // all.
        Glide.with(mContext).load(item.getImage_url()).into(cover);
        helper.addOnClickListener(R.id.img_video_cover);
    }
}
