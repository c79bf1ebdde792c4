/*
 * Binds each avatar string to a round image in an item_avatar_vest cell, loading it with Glide
 * and, once the cell has a width, setting the image's height to that width so the image shows
 * square.
 */
package com.welverex.majiabao.setting.adapter;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.view.CircleImageView;

/**
 * The avatar choices of SelectAvatarActivity: one round picture per avatar URL, as high as the
 * grid cell is wide.
 */
public class AvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AvatarAdapter() {
        super(R.layout.item_avatar_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        CircleImageView avatar = helper.getView(R.id.iv_avatar_item);
        // getWidth is 0 before the cell's first layout, so that bind keeps the layout's height,
        // and only a later rebind squares the image.
        int width = helper.itemView.getWidth();
        if (width > 0) {
            ViewGroup.LayoutParams lp = avatar.getLayoutParams();
            lp.height = width;
            avatar.setLayoutParams(lp);
        }
        Glide.with(mContext)
                .load(item)
                .placeholder(R.mipmap.personal_center_head)
                .error(R.mipmap.personal_center_head)
                .into(avatar);
    }
}
