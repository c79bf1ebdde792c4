/*
 * Shows room members as avatars only. Each row loads the member's avatar into img_head with Glide,
 * and no other view in item_tag_vest is set here.
 */
package com.welverex.majiabao.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.VestRoomListBean;

public class VestTagAdapter extends BaseQuickAdapter<VestRoomListBean.RoomMemberBean, BaseViewHolder>{

    public VestTagAdapter(){
        super(R.layout.item_tag_vest);
    }


    @Override
    protected void convert(BaseViewHolder helper, VestRoomListBean.RoomMemberBean item) {
        ImageView img_head = helper.getView(R.id.img_head);
        Glide.with(mContext).load(item.getAvatar()).into(img_head);
    }
}
