/*
 * Shows room members' avatars in one layout and marks the room's creator with an extra icon.
 */
package com.welverex.majiabao.chat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.BubblesBean;

public class RoomHeadAdapter extends BaseQuickAdapter<BubblesBean, BaseViewHolder> {

    public RoomHeadAdapter() {
        super(R.layout.item_moment_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, BubblesBean item) {

        ImageView imgHead = helper.getView(R.id.img_head);
        Glide.with(mContext)
                .load(item.getAvatar())
                .into(imgHead);
        // is_creator is compared as a string: only "1" shows img_create, and null or any other
        // value sets it GONE. Both branches set the icon, so a recycled row never keeps the
        // previous item's mark.
        if (TextUtils.equals(item.getIs_creator(),"1")) {
            helper.setGone(R.id.img_create,true);
        }
        else {
            helper.setGone(R.id.img_create,false);
        }
    }
}
