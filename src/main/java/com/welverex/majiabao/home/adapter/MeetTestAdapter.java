/*
 * Renders each nearby user as a circular avatar loaded by Glide, with no other fields bound.
 */
package com.welverex.majiabao.home.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.NearbyBean;
import com.welverex.majiabao.view.CircleImageView;

public class MeetTestAdapter extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {

    public MeetTestAdapter() {
        super(R.layout.item_meet_test);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {
        CircleImageView img_head = helper.getView(R.id.img_head);
        Glide.with(mContext).load(item.getAvatar()).into(img_head);

    }
}
