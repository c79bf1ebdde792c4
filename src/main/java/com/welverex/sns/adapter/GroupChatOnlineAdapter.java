/*
 * Binds group-chat online members to a row of avatar cells, loading each avatar with Glide and
 * using a default head image if the load fails. Every cell except the one at position itemCount -
 * 1 gets a -20 pixel left margin, so the avatars overlap. The last cell gets no margin.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GroupChatBean;

import java.util.List;

class GroupChatOnlineAdapter extends BaseQuickAdapter {
    /**
     * Row count compared against each cell's layout position to find the last cell; it is set only
     * in the constructor, not read from the live data.
     */
    private int itemCount;

    public GroupChatOnlineAdapter(@Nullable List<GroupChatBean.ListBean.OnlineListsBean> data, int itemCount) {
        super(R.layout.online_list_item, data);
        this.itemCount = itemCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        GroupChatBean.ListBean.OnlineListsBean chatOnlineMember = (GroupChatBean.ListBean.OnlineListsBean) item;
        bindOnlineMember(helper, chatOnlineMember);
    }

    protected void bindOnlineMember(BaseViewHolder helper, GroupChatBean.ListBean.OnlineListsBean item) {
        LinearLayout llContain = helper.getView(R.id.ll_contain);
        Glide.with(mContext).load(item.getAvatar()).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.iv_online_head));
        // Both branches replace the layout params because cells are recycled, so a cell that once
        // held the last avatar must have its margin reset. For itemCount 5, position 4 gets zero
        // margin and positions 0 to 3 get -20.
        if (helper.getLayoutPosition() == itemCount - 1) {
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lps.setMargins(0, 0, 0, 0);
            llContain.setLayoutParams(lps);
        } else {
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lps.setMargins(-20, 0, 0, 0);
            llContain.setLayoutParams(lps);
        }
    }
}
