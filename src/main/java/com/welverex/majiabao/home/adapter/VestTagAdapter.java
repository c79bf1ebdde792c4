package com.welverex.majiabao.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.i_2;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.VestRoomListBean;

public class VestTagAdapter extends b_2<VestRoomListBean.RoomMemberBean, c_2>{

    public VestTagAdapter(){
        super(R.layout.item_tag_vest);
    }


    @Override
    protected void convert(c_2 helper, VestRoomListBean.RoomMemberBean item) {
        ImageView img_head = helper.b(R.id.img_head);
        i_2.b(mContext).a(item.getAvatar()).a(img_head);
    }
}
