package com.welverex.majiabao.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.i_2;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.MapVideoBean;

public class VestHomeCommentAdapter extends b_2<MapVideoBean.CommentBean , c_2>{

    public VestHomeCommentAdapter(){
        super(R.layout.item_home_comment_vest);
    }

    @Override
    protected void convert(c_2 helper, MapVideoBean.CommentBean item) {
        helper.a(R.id.tv_content,item.getContent());
        helper.a(R.id.tv_nickname,item.getNickname());
        ImageView img_head = helper.b(R.id.img_head);
        i_2.b(mContext).a(item.getAvatar()).a(img_head);
        helper.a(R.id.tv_time,item.getCreate_at());
    }

}
