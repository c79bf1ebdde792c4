/*
 * Binds rows of followed users with a nickname, a signature and an avatar. tv_follow is registered
 * for child clicks, which VestMyFollowActivity turns into an unfollow request.
 */
package com.welverex.majiabao.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.bean.FansBean;

public class MyFollowAdapter extends BaseQuickAdapter<FansBean,BaseViewHolder> {

    public MyFollowAdapter() {
        super(R.layout.item_my_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        helper.setText(R.id.tv_nickname,item.getNickname());
        ImageView imageView = helper.getView(R.id.img_head);
        helper.setText(R.id.tv_sign,item.getText_signature());
        Glide.with(mContext).load(item.getAvatar()).into(imageView);
        helper.addOnClickListener(R.id.tv_follow);
    }
}
