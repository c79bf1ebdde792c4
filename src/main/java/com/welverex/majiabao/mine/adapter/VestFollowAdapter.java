/*
 * Binds follow-list rows with an avatar, a name and a follow button, and registers head_img and
 * tv_follow for child clicks. isFans switches the button's meaning: when false (the default),
 * every row shows the unfollow label. When true, each row shows either a mutual-follow label or a
 * follow label, depending on is_attention.
 */
package com.welverex.majiabao.mine.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.bean.FansBean;

public class VestFollowAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    private boolean isFans;

    public VestFollowAdapter() {
        super(R.layout.follow_item_mj);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean bean) {
        ImageView imageView = helper.getView(R.id.head_img);
        // Appends a resize query to the avatar URL so the image server returns a 150-pixel-high
        // version.
        Glide.with(mContext).load(bean.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);

        TextView textView = helper.getView(R.id.tv_name);
        // The name colour is set on every bind, so recycled rows always start from the same
        // colour.
        textView.setTextColor(mContext.getResources().getColor(R.color.color_c333333));
        helper.setText(R.id.tv_name, bean.getNickname());

        helper.addOnClickListener(R.id.head_img);
        helper.addOnClickListener(R.id.tv_follow);
        // isFans is read on every bind, and setFans does not notify the adapter. So it must be set
        // before the data, or followed by a refresh.
        if (isFans) {
            // An is_attention of "1" means a mutual follow. Any other value, null included, shows
            // the plain follow label.
            if (TextUtils.equals("1",bean.getIs_attention())){
                helper.setText(R.id.tv_follow,"已互粉");
                helper.setBackgroundRes(R.id.tv_follow,R.drawable.bg_mine_un_follow);
                helper.setTextColor(R.id.tv_follow,mContext.getResources().getColor(R.color.white));
            }else {
                helper.setText(R.id.tv_follow,"关注");
                helper.setBackgroundRes(R.id.tv_follow,R.drawable.bg_mine_follow);
                helper.setTextColor(R.id.tv_follow,mContext.getResources().getColor(R.color.white));
            }
        } else {
            helper.setText(R.id.tv_follow,"取消关注");
            helper.setBackgroundRes(R.id.tv_follow,R.drawable.bg_mine_follow);
            helper.setTextColor(R.id.tv_follow,mContext.getResources().getColor(R.color.white));
        }
    }

    public void setFans(boolean fans) {
        isFans = fans;
    }

    public boolean isFans() {
        return isFans;
    }
}
