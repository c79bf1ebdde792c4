/*
 * Binds one comment per row: content, nickname and creation time as text, plus the avatar loaded
 * through Glide.
 */
package com.welverex.majiabao.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.MapVideoBean;

public class VestHomeCommentAdapter extends BaseQuickAdapter<MapVideoBean.CommentBean , BaseViewHolder>{

    public VestHomeCommentAdapter(){
        super(R.layout.item_home_comment_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapVideoBean.CommentBean item) {
        helper.setText(R.id.tv_content,item.getContent());
        helper.setText(R.id.tv_nickname,item.getNickname());
        ImageView img_head = helper.getView(R.id.img_head);
        Glide.with(mContext).load(item.getAvatar()).into(img_head);
        // The create_at value is shown exactly as the bean holds it, with no date formatting here.
        helper.setText(R.id.tv_time,item.getCreate_at());
    }

}
