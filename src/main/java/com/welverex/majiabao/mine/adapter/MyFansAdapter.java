/*
 * Binds follower rows with a name and an avatar, and turns img_un_follow into a follow-state
 * button. That view is registered for child clicks, so the host receives taps on it.
 */
package com.welverex.majiabao.mine.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.bean.FansBean;
import com.welverex.majiabao.view.CircleImageView;

public class MyFansAdapter extends BaseQuickAdapter<FansBean,BaseViewHolder> {
    public MyFansAdapter() {
        super(R.layout.item_my_fans);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        helper.setText(R.id.tv_name,item.getNickname());
        CircleImageView imageView = helper.getView(R.id.iv_img);
        Glide.with(mContext).load(item.getAvatar()).into(imageView);
        helper.addOnClickListener(R.id.img_un_follow);
        // An is_attention of "1" gives the grey mutual-follow label on the un-follow background.
        // Any other value, null included, gets the pink "+ 关注" label on the follow background.
        // Each branch sets the text, colour and background, so a recycled row never keeps the
        // other state.
        if (TextUtils.equals(item.getIs_attention(),"1")){
            helper.setText(R.id.img_un_follow,"已互粉");
            helper.setTextColor(R.id.img_un_follow,mContext.getResources().getColor(R.color.mj_color_c999999));
            helper.setBackgroundRes(R.id.img_un_follow, R.drawable.bg_mine_un_follow);
        }else {
            helper.setText(R.id.img_un_follow,"+ 关注");
            helper.setBackgroundRes(R.id.img_un_follow, R.drawable.bg_mine_follow);
            helper.setTextColor(R.id.img_un_follow,mContext.getResources().getColor(R.color.color_FF54A5));
        }
    }
}
