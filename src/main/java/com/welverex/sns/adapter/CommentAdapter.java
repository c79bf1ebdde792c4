/*
 * Binds comments to comment_list_item rows showing avatar, grade, membership badge, nickname, text
 * and time, with the whole row container registered as a child click.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.CommentBean;
import com.welverex.sns.view.GradeView;

public class CommentAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindComment(holder, (CommentBean) item);
    }

    public CommentAdapter() {
        super(R.layout.comment_list_item);
    }

    protected void bindComment(BaseViewHolder holder, CommentBean item) {
        ImageView headImg = holder.getView(R.id.iv_img);
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than the hosting screen's.
        Glide.with(MyApplication.getContext().getApplicationContext()).load(item.getAvatar()).into(headImg);
        GradeView gradeView = holder.getView(R.id.grade_view);
        // An empty level hides the grade; otherwise the grade view gets whether user_type is "2"
        // and the level.
        if (!TextUtils.isEmpty(item.getLevel())) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade("2".equals(item.getUser_type()), item.getLevel());
        } else {
            gradeView.setVisibility(View.GONE);
        }
        ImageView vipFlagImg = holder.getView(R.id.vip_flag_img);
        // Super-VIP outranks VIP, and only "1" counts as set; when neither is set the badge is
        // hidden.
        if ("1".equals(item.getIs_svip())) {
            vipFlagImg.setVisibility(View.VISIBLE);
            vipFlagImg.setImageResource(R.mipmap.super_vip_flag);
        } else if ("1".equals(item.getIs_vip())) {
            vipFlagImg.setVisibility(View.VISIBLE);
            vipFlagImg.setImageResource(R.mipmap.vip_flag);
        } else {
            vipFlagImg.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_name, item.getNickname());
        holder.setText(R.id.tv_message, item.getContent());
        holder.setText(R.id.tv_time, item.getCreate_at());
        // Taps on the row container go to the adapter's child-click listener.
        holder.addOnClickListener(R.id.rl_comment_item_contain);
    }

}
