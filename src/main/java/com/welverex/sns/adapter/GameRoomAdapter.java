/*
 * Binds each GameRoomBean to a card by loading its cover with Glide and setting the nickname and
 * title texts. It keeps no state, so everything shown comes from the bean at bind time.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GameRoomBean;

/**
 * Two-column grid of game rooms: the room cover with the host's nickname and the room title.
 */
public class GameRoomAdapter extends BaseQuickAdapter<GameRoomBean, BaseViewHolder> {

    public GameRoomAdapter() {
        super(R.layout.sns_item_game_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameRoomBean item) {
        bindRoom(helper, item);
    }

    protected void bindRoom(BaseViewHolder helper, GameRoomBean item) {
        // The cover URL is loaded as given, without a resize suffix, with default_pic as both
        // placeholder and error image.
        Glide.with(mContext).load(item.getPage_cover())
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .into((ImageView) helper.getView(R.id.img_game_room_cover));
        helper.setText(R.id.tv_game_room_nickname, item.getNickname());
        helper.setText(R.id.tv_game_room_title, item.getTitle());
    }
}
