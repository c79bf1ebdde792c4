/*
 * Binds followed users to list rows showing avatar, nickname, distance, an online indicator or
 * last-seen text, and a charm-level icon. Each row also has an age badge styled by sex and a
 * prefixed signature. Visibility and styling are set in both branches of each check, because rows
 * are recycled and must not keep a previous user's state.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.CharmIconUtils;
import com.welverex.sns.view.CircleImageView;

public class NearbyFollowAdapter extends BaseQuickAdapter {

    public NearbyFollowAdapter() {
        super(R.layout.nearby_follow_list_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        NearbyBean nearbyBean = (NearbyBean) item;
        bindNearbyFollow(helper, nearbyBean);
    }

    protected void bindNearbyFollow(BaseViewHolder helper, NearbyBean item) {
        // Online rows show the indicator with the fixed label "在线"; any other status, including
        // null, hides the indicator and shows last_at instead.
        if ("1".equals(item.getOnline_status())) {
            helper.setVisible(R.id.iv_city_online_status, true);
            helper.setText(R.id.tv_online, "在线");
        } else {
            helper.setVisible(R.id.iv_city_online_status, false);
            helper.setText(R.id.tv_online, item.getLast_at());
        }
        CircleImageView circleImageView = helper.getView(R.id.head_img);
        Glide.with(mContext).load(item.getAvatar()).into(circleImageView);
        helper.setText(R.id.nick_name_tv, item.getNickname());
        helper.setText(R.id.distance_tv, item.getDistance());
        ImageView img_live = helper.getView(R.id.img_live);

        // CharmIconUtils maps the level string to a drawable resource; the icon is hidden when
        // level is empty or null.
        if (!TextUtils.isEmpty(item.getLevel())) {
            img_live.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.img_live, CharmIconUtils.getCharmIcon(item.getLevel()));
        } else {
            img_live.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_age, item.getAge());
        // Only "1" selects the male background and icon; every other value, including null, gets
        // the female styling.
        if (TextUtils.equals(item.getSex(), "1")) {
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_man);
        } else {
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
        }
        helper.setText(R.id.tv_sign, "签名：" + item.getText_signature());
    }
}
