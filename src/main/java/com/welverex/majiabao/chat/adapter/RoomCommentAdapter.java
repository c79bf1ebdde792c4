/*
 * Shows each comment string next to an avatar in a single-layout list.
 */
package com.welverex.majiabao.chat.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.R;

public class RoomCommentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RoomCommentAdapter() {
        super(R.layout.item_room_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        ImageView view = helper.getView(R.id.img_photo);
        // Every row shows the same avatar, read from the stored "user_avator" preference on each
        // bind, with an empty string as the default when the key is absent.
        String url = UserPrefs.getInstance().getString("user_avator", "");

        Glide.with(mContext)
                .load(url)
                .into(view);

        helper.setText(R.id.tv_content,item);

    }
}
