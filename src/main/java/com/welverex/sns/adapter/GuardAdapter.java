/*
 * Binds each online user to an avatar loaded at 150 pixels high and to a flag image whose icon and
 * visibility come from the user's SVIP and VIP markers. Nothing is kept between binds.
 */
package com.welverex.sns.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.OnLineUserBean;

/**
 * Horizontal row of the room's guards: their avatars with a VIP badge, on the online-user item.
 */
public class GuardAdapter extends BaseQuickAdapter<OnLineUserBean, BaseViewHolder> {

    public GuardAdapter() {
        super(R.layout.live_online_user_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnLineUserBean item) {
        bindGuard(helper, item);
    }

    protected void bindGuard(BaseViewHolder helper, OnLineUserBean item) {
        Glide.with(mContext).load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head)
                .into((ImageView) helper.getView(R.id.head_img));
        ImageView vipFlag = helper.getView(R.id.vip_flag_img);
        // SVIP is checked first, so a user marked "1" for both gets the SVIP icon. Any value other
        // than "1", including null, counts as unset. With neither set, the flag is GONE, which
        // also clears a flag left on a recycled holder by an earlier user.
        if ("1".equals(item.getIs_svip())) {
            vipFlag.setVisibility(View.VISIBLE);
            vipFlag.setImageResource(R.mipmap.online_user_svip_flag);
        } else if ("1".equals(item.getIs_vip())) {
            vipFlag.setVisibility(View.VISIBLE);
            vipFlag.setImageResource(R.mipmap.online_user_vip_flag);
        } else {
            vipFlag.setVisibility(View.GONE);
        }
    }
}
