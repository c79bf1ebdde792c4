/*
 * Binds each comment of a moment into a one-line row, showing the commenter's nickname followed by
 * a colon and then the comment text.
 */
package com.welverex.majiabao.moments.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.MomentsListBean;

public class CommentExmineAdapter extends BaseQuickAdapter<MomentsListBean.ListBean.CommentBean, BaseViewHolder> {

    public CommentExmineAdapter() {
        super(R.layout.caise_comment_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean.CommentBean item) {
        // A null nickname still renders, as "null:", because string concatenation converts it.
        helper.setText(R.id.tv_name, item.getNickname() + ":");
        helper.setText(R.id.tv_content, item.getContent());

    }
}
