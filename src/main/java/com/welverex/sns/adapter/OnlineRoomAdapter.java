/*
 * Binds online-room members to overlapping avatar cells. Every cell but the last is pulled 20
 * pixels left. Avatars are fetched as server-resized copies at height 150, with a default head as
 * placeholder and error image.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.OnLineRoomBean;

public class OnlineRoomAdapter extends BaseQuickAdapter {

    public OnlineRoomAdapter() {
        super(R.layout.item_online_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        OnLineRoomBean.ListBean chatOnlineMember = (OnLineRoomBean.ListBean) item;
        bindOnlineRoom(helper, chatOnlineMember);
    }

    protected void bindOnlineRoom(BaseViewHolder helper, OnLineRoomBean.ListBean item) {
        LinearLayout llContain = helper.getView(R.id.ll_contain);
        // The last position comes from the current data size, so it follows additions and
        // removals. With 6 items, position 5 gets zero margin and positions 0 to 4 get -20. The
        // params are rebuilt on each bind because cells are recycled.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lps.setMargins(0, 0, 0, 0);
            llContain.setLayoutParams(lps);
        } else {
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lps.setMargins(-20, 0, 0, 0);
            llContain.setLayoutParams(lps);
        }
        Glide.with(mContext).load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                .placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.head_img));

    }
}
