/*
 * Shows room members as rows with nickname, age, a sex badge and an avatar, or shows a no-data row
 * in place of a member.
 */
package com.welverex.majiabao.chat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.bean.VestRoomMemberBean;

public class RoomPersonAdapter extends BaseQuickAdapter<VestRoomMemberBean, BaseViewHolder> {

    public RoomPersonAdapter() {
        super(R.layout.item_room_person);
    }

    @Override
    protected void convert(BaseViewHolder helper, VestRoomMemberBean item) {

        ImageView imgHead = helper.getView(R.id.img_head);
        // Item type 0 is a real member: the content block is shown and the no-data text is
        // removed. Any other type shows only tv_no_data. setGone(id, true) shows a view, and false
        // sets it GONE.
        if (item.getItemType() == 0) {
            helper.setText(R.id.tv_nickname, item.getNickname());
            helper.setText(R.id.tv_age, item.getAge());
            // Sex is compared as a string. Only "1" picks the man icon and background, and null or
            // any other value gets the woman's.
            if (TextUtils.equals(item.getSex(), "1")) {
                helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_man);
                helper.setBackgroundRes(R.id.ll_sex_age, R.mipmap.bg_person_man);
            } else {
                helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_woman);
                helper.setBackgroundRes(R.id.ll_sex_age, R.mipmap.bg_person_woman);
            }
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .into(imgHead);

            helper.setGone(R.id.tv_no_data, false);
            helper.setGone(R.id.ll_content, true);
        } else {
            helper.setGone(R.id.ll_content, false);
            helper.setGone(R.id.tv_no_data, true);
        }


    }
}
