/*
 * Lists match candidates with a nickname, an avatar and a level badge.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MatchListBean;
import com.welverex.sns.view.GradeView;

public class MatchListAdapter extends BaseQuickAdapter<MatchListBean, BaseViewHolder> {
    public MatchListAdapter() {
        super(R.layout.grab_chat_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchListBean item) {
        bindMatch(helper, item);
    }

    protected void bindMatch(BaseViewHolder holder, MatchListBean bean) {
        holder.setText(R.id.tv_nickname, bean.getNickname());
        GradeView gradeView = holder.getView(R.id.grade_view);
        Glide.with(mContext).load(bean.getAvatar()).into((ImageView) holder.getView(R.id.head_img));
        // The grade view appears only when a level string is present. Otherwise it is hidden, so a
        // recycled row does not keep an old badge.
        if (!TextUtils.isEmpty(bean.getLevel())) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setLevel(false, bean.getLevel());
        } else {
            gradeView.setVisibility(View.GONE);
        }
    }
}
