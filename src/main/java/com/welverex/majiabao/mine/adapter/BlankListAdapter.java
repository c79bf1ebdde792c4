/*
 * Binds blocked-user rows, showing each user's nickname, an avatar loaded by Glide into a circular
 * view, and a sex icon. tv_remove and img_head are registered as child-click targets, so the
 * host's child-click listener can tell them apart by view id.
 */
package com.welverex.majiabao.mine.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.bean.BlackListBean;
import com.welverex.majiabao.view.CircleImageView;

public class BlankListAdapter extends BaseQuickAdapter<BlackListBean,BaseViewHolder> {

    public BlankListAdapter() {
        super(R.layout.item_blanklist);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListBean item) {
        helper.setText(R.id.tv_nickname,item.getNickname());
        CircleImageView imageView = helper.getView(R.id.img_head);
        Glide.with(mContext).load(item.getAvatar()).into(imageView);
        // TextUtils.equals treats null safely. Only "1" shows the male icon; any other value,
        // including null or "", shows the female one.
        if (TextUtils.equals(item.getSex(),"1")){
            helper.setImageResource(R.id.img_sex,R.mipmap.icon_man_mj);
        }else {
            helper.setImageResource(R.id.img_sex,R.mipmap.icon_woman_mj);
        }
        helper.addOnClickListener(R.id.tv_remove);
        helper.addOnClickListener(R.id.img_head);
    }
}
