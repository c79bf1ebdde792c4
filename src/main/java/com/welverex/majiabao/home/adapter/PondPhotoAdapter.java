/*
 * Shows each chat message's content text in a pond photo item layout.
 */
package com.welverex.majiabao.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.ChatMsgBean;

public class PondPhotoAdapter extends BaseQuickAdapter<ChatMsgBean, BaseViewHolder> {

    public PondPhotoAdapter() {
        super(R.layout.item_photo_pond_mj);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMsgBean item) {
        helper.setText(R.id.tv_content, item.getContent());
    }
}
