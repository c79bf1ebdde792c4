/*
 * Binds user search results to list rows with avatar, nickname, distance, online state or
 * last-seen text, and a charm-level icon. Each row also has an age badge styled by sex and an
 * optional signature line. A bottom spacer view is toggled by comparing the row's layout position
 * with the data size.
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

public class SearchResultAdapter extends BaseQuickAdapter {

    public SearchResultAdapter() {
        super(R.layout.search_result_rv_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        NearbyBean nearbyBean = (NearbyBean) item;
        bindSearchResult(helper, nearbyBean);
    }

    protected void bindSearchResult(BaseViewHolder helper, NearbyBean item) {
        // Only "1" shows the online indicator and a fixed status string; any other value,
        // including null, hides the indicator and shows last_at instead.
        if ("1".equals(item.getOnline_status())) {
            helper.setVisible(R.id.iv_city_online_status, true);
            helper.setText(R.id.tv_online, "\u00d4\u00da\u00cf\u00df");
        } else {
            helper.setVisible(R.id.iv_city_online_status, false);
            helper.setText(R.id.tv_online, item.getLast_at());
        }
        CircleImageView circleImageView = helper.getView(R.id.head_img);
        Glide.with(mContext).load(item.getAvatar()).into(circleImageView);
        helper.setText(R.id.nick_name_tv, item.getNickname());
        helper.setText(R.id.distance_tv, item.getDistance());
        ImageView img_live = helper.getView(R.id.img_live);

        // CharmIconUtils turns the level string into an icon resource; an empty or null level
        // hides the icon.
        if (!TextUtils.isEmpty(item.getLevel())) {
            img_live.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.img_live, CharmIconUtils.getCharmIcon(item.getLevel()));
        } else {
            img_live.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_age, item.getAge());
        // "1" picks the male background and icon; every other value, null included, gets the
        // female styling.
        if (TextUtils.equals(item.getSex(), "1")) {
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_man);
        } else {
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
        }
        // An empty or null signature hides the line rather than showing the fixed prefix alone.
        if (!TextUtils.isEmpty(item.getText_signature())) {
            helper.setVisible(R.id.tv_sign, true);
            helper.setText(R.id.tv_sign, "\u00c7\u00a9\u00c3\u00fb\u00a3\u00ba" + item.getText_signature());
        } else {
            helper.setVisible(R.id.tv_sign, false);

        }
        if (helper.getLayoutPosition() == getData().size()) {
            helper.setVisible(R.id.v_last_bottom, true);
        } else {
            helper.setVisible(R.id.v_last_bottom, false);
        }
    }

}
