/*
 * Binds nearby users to square grid cells. Each cell is sized from the screen width, then filled
 * with a round avatar, nickname, distance, an online dot, a charm-level icon and the first tag.
 * Every visibility is set in both branches, so recycled cells don't carry over state from a
 * previous user.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.CharmIconUtils;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

public class NearbyUserAdapter extends BaseQuickAdapter {

    public NearbyUserAdapter() {
        super(R.layout.nearby_user_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        NearbyBean nearbyBean = (NearbyBean) item;
        bindNearbyUser(helper, nearbyBean);
    }

    protected void bindNearbyUser(BaseViewHolder helper, NearbyBean item) {
        RelativeLayout layout = helper.getView(R.id.layout);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Screen width minus 40 dp, halved for two columns: at 1080 px and density 3 this is (1080
        // - 120) / 2 = 480 px, and the height matches to make a square.
        layoutParams.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dip2px(mContext, 40f)) / 2;
        layoutParams.height = layoutParams.width;
        layout.setLayoutParams(layoutParams);
        String onlineStatus = item.getOnline_status();
        //在线状态  1在线 0离线
        if ("1".equals(onlineStatus)) {
            helper.setVisible(R.id.iv_city_online_status, true);
        } else {
            helper.setVisible(R.id.iv_city_online_status, false);
        }
        CircleImageView circleImageView = helper.getView(R.id.head_img);
        Glide.with(mContext).load(item.getAvatar()).into(circleImageView);
        helper.setText(R.id.nick_name_tv, item.getNickname());
        helper.setText(R.id.distance_tv, item.getDistance());

        // The grade_view ImageView holds the charm icon chosen by CharmIconUtils; it is hidden
        // when level is empty or null.
        ImageView img_live = helper.getView(R.id.grade_view);

        if (!TextUtils.isEmpty(item.getLevel())) {
            img_live.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.grade_view, CharmIconUtils.getCharmIcon(item.getLevel()));
        } else {
            img_live.setVisibility(View.GONE);
        }

        TextView typeTv = helper.getView(R.id.anchor_type_tv);
        // Only the first tag is shown; a null or empty list, or an empty first entry, hides the
        // label.
        if (item.getTags() != null && item.getTags().size() > 0) {
            if (!TextUtils.isEmpty(item.getTags().get(0))) {
                typeTv.setVisibility(View.VISIBLE);
                typeTv.setText(item.getTags().get(0));
            } else {
                typeTv.setVisibility(View.GONE);
            }
        } else {
            typeTv.setVisibility(View.GONE);
        }

    }
}
