/*
 * Shows moment posts as rows with the poster's avatar, nickname and text, plus a first image whose
 * visibility depends on a type string set on the adapter.
 */
package com.welverex.majiabao.chat.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.view.CircleImageView;

public class VestRoomMemberAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {

    /**
     * When null or empty, img_content is left as the layout or the previous bind left it.
     */
    private String type;

    /**
     * The new value applies only to rows bound afterwards; rows already on screen keep their state
     * until they are rebound.
     */
    public void setType(String type) {
        this.type = type;
    }

    public VestRoomMemberAdapter() {
        super(R.layout.item_home_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {

        //用户头像
        CircleImageView head = helper.getView(R.id.img_head);
        Glide.with(mContext)
                .load(item.getAvatar())
                .into(head);

        CircleImageView img_content = helper.getView(R.id.img_content);


        //判断动态类型
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "2")) {
                helper.setGone(R.id.img_content, false);
            } else {
                helper.setGone(R.id.img_content, true);
                if (!item.getImgs().isEmpty()&& !TextUtils.isEmpty(item.getImgs().get(0))) {
                    Glide.with(mContext)
                            .load(item.getImgs().get(0))
                            .into(img_content);
                } else {
                    img_content.setImageDrawable(null);
                }
            }
        }

        helper.setText(R.id.tv_nickname,item.getNickname());
        helper.setText(R.id.tv_content,item.getContent());
    }
}
