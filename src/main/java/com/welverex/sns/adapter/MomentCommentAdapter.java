/*
 * Binds moment comments to item_new_comment rows with avatar, nickname, text, formatted time, an
 * age badge and a level icon.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.sns.utils.CharmIconUtils;
import com.welverex.sns.view.CircleImageView;

public class MomentCommentAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindMomentComment(holder, (MomentsListBean.ListBean.CommentBean) item);
    }

    public MomentCommentAdapter() {
        super(R.layout.item_new_comment);
    }

    protected void bindMomentComment(BaseViewHolder holder, MomentsListBean.ListBean.CommentBean item) {

        CircleImageView imgHead = holder.getView(R.id.img_head);
        Glide.with(mContext).load(item.getAvatar()).into(imgHead);

        holder.setText(R.id.tv_name, item.getNickname());
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_create_time, item.getTime_format());
        // The age goes in as text inside the badge, whose background and icon are chosen by sex
        // below.
        holder.setText(R.id.tv_age, item.getAge());
        // Sex "1" gets the male background and icon; any other value, including null, gets the
        // female ones.
        if (TextUtils.equals(item.getSex(), "1")){
            holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
            holder.setImageResource(R.id.img_sex, R.mipmap.icon_man);
        }else {
            holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
            holder.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
        }
        // The level icon is the resource id that CharmIconUtils.getCharmIcon returns for the
        // level, unboxed from Integer.
        holder.setImageResource(R.id.img_live, CharmIconUtils.getCharmIcon(item.getLevel()).intValue());

    }

}
