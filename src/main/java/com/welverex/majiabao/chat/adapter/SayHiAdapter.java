/*
 * Shows greeting messages as received-text rows with avatar, text and nickname.
 */
package com.welverex.majiabao.chat.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.bean.VestRoomMessageBean;
import com.welverex.majiabao.view.CircleImageView;

import java.util.List;

public class SayHiAdapter extends BaseMultiItemQuickAdapter<VestRoomMessageBean,BaseViewHolder>{

    /**
     * Only type 2 is registered. convert switches on the holder's view type, which comes from the
     * item type, and binds only that case.
     */
    public SayHiAdapter(List<VestRoomMessageBean> data) {
        super(data);
        this.addItemType(2, R.layout.vest_item_user_friend_chat_receive_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, VestRoomMessageBean item) {

        // img is cast to CircleImageView, so the registered layout must declare that view with
        // this class.
        switch (helper.getItemViewType()){
            case 2:
                CircleImageView view=(CircleImageView)helper.getView(R.id.img);
                Glide.with(mContext)
                        .load(item.getAvatar())
                        .into(view);
                helper.setText(R.id.content,item.getContent());
                helper.setText(R.id.tv_nickname,item.getNickname());
                break;
        }
    }
}
