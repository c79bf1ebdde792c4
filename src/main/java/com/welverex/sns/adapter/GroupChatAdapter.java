/*
 * Lists group chat rooms. Each row shows a backdrop chosen by room type, an avatar, the name,
 * title and head count, and a horizontal strip of online members drawn by a nested
 * GroupChatOnlineAdapter.
 */
package com.welverex.sns.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GroupChatBean;

public class GroupChatAdapter extends BaseQuickAdapter<GroupChatBean.ListBean, BaseViewHolder> {

    public GroupChatAdapter() {
        super(R.layout.group_chat_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupChatBean.ListBean item) {
        bindGroupChat(helper, item);
    }

    protected void bindGroupChat(BaseViewHolder holder, GroupChatBean.ListBean bean) {
        ImageView backDrop = holder.getView(R.id.iv_backdrop);
        // Room types "0" to "3" each map to one backdrop icon. Any other value, or an empty one,
        // sets no image here.
        if (!TextUtils.isEmpty(bean.getRoom_type())) {
            if (bean.getRoom_type().equals("0")) {
                backDrop.setImageResource(R.mipmap.sing_song_icon);
            }
            if (bean.getRoom_type().equals("1")) {
                backDrop.setImageResource(R.mipmap.blind_date_icon);
            }
            if (bean.getRoom_type().equals("2")) {
                backDrop.setImageResource(R.mipmap.chat_icon);
            }
            if (bean.getRoom_type().equals("3")) {
                backDrop.setImageResource(R.mipmap.program_icon);
            }
        }
        // Falls back to default_head when the avatar fails to load.
        Glide.with(mContext).load(bean.getAvatar()).error(R.mipmap.default_head).into((ImageView) holder.getView(R.id.head_iv));
        holder.setText(R.id.tv_name, bean.getNickname());
        holder.setText(R.id.tv_room_type, bean.getTitle());
        // The client count is formatted into the people_count_text template.
        holder.setText(R.id.tv_people_count, mContext.getString(R.string.people_count_text, bean.getClient_count()));
        RecyclerView rv = holder.getView(R.id.rv_online);
        // Uses a reversed horizontal layout with horizontal scrolling switched off, so the member
        // strip stays a fixed row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setStackFromEnd(true);
        rv.setLayoutManager(linearLayoutManager);
        // getOnline_lists must be non-null here, because its size is read and passed to the nested
        // adapter alongside the list.
        rv.setAdapter(new GroupChatOnlineAdapter(bean.getOnline_lists(), bean.getOnline_lists().size()));
    }
}
