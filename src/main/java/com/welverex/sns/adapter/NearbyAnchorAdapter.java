/*
 * Renders nearby anchors as square cards in a two-column grid. Each card's avatar is sized from
 * the screen width, loaded center-cropped with rounded corners, and shown with an online marker,
 * nickname, grade and a quality-anchor tag. The distance string is split into up to three sized
 * spans: an optional comparison prefix, the number, and a two-character unit. The pixel sizes for
 * those spans are computed once in the constructor.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.ScreenUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.welverex.sns.R;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.RoundedCornersTransformation;

public class NearbyAnchorAdapter extends BaseQuickAdapter {
    /**
     * Pixel sizes for the distance spans, converted from 12, 14 and 12 dp at construction because
     * AbsoluteSizeSpan's int constructor takes pixels.
     */
    private int prefixTextSize, distanceTextSize, unitTextSize;

    public NearbyAnchorAdapter(Context context) {
        super(R.layout.nearby_anchor_list_item);
        prefixTextSize = DensityUtils.getInstance().dip2px(context, 12f);
        distanceTextSize = DensityUtils.getInstance().dip2px(context, 14f);
        unitTextSize = DensityUtils.getInstance().dip2px(context, 12f);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        NearbyBean nearbyBean = (NearbyBean) item;
        bindNearbyAnchor(helper, nearbyBean);
    }

    protected void bindNearbyAnchor(BaseViewHolder helper, NearbyBean item) {
        ImageView headImgView = helper.getView(R.id.head_img);
        ViewGroup.LayoutParams layoutParams = headImgView.getLayoutParams();
        // Screen width minus three 7 dp gaps, halved for two columns. On a 1080 px screen at
        // density 3, 7 dp is 21 px, so the result is (1080 - 63) / 2 = 508 px; the height is set
        // equal to make a square.
        layoutParams.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dip2px(mContext, 7f) * 3) / 2;
        layoutParams.height = layoutParams.width;
        headImgView.setLayoutParams(layoutParams);
        String onlineStatus = item.getOnline_status();
        //在线状态  1在线 0离线
        if ("1".equals(onlineStatus)) {
            helper.getView(R.id.iv_city_online_status).setBackgroundResource(R.mipmap.city_online_icon);
        } else if ("0".equals(onlineStatus)) {
            helper.getView(R.id.iv_city_online_status).setBackgroundResource(R.mipmap.city_un_online_icon);
        }
        // DiskCacheStrategy.ALL caches both the source and the transformed image, dontAnimate
        // skips the load animation, and the same default head serves as placeholder and error
        // image.
        Glide.with(mContext).load(item.getAvatar()).transform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext)).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.anchor_default_head).placeholder(R.mipmap.anchor_default_head).dontAnimate().into((ImageView) helper.getView(R.id.head_img));

        //加载昵称
        helper.setText(R.id.nick_name_tv, item.getNickname());

        //加载距离
        String distanceStr = item.getDistance();
        if (!TextUtils.isEmpty(distanceStr)) {
            SpannableString s = new SpannableString(distanceStr);
            // Example ">1.5km": index 0 gets the prefix size, indices 1 to 3 ("1.5") get the
            // distance size, and the last two characters get the unit size. Without a prefix, the
            // distance span starts at 0. The string is taken to end in a two-character unit.
            if (distanceStr.startsWith(">") || distanceStr.startsWith("<") || distanceStr.startsWith("=")) {
                s.setSpan(new AbsoluteSizeSpan(prefixTextSize), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new AbsoluteSizeSpan(distanceTextSize), 1, distanceStr.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                s.setSpan(new AbsoluteSizeSpan(distanceTextSize), 0, distanceStr.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The unit span always covers the final two characters, whether or not a prefix is
            // present.
            s.setSpan(new AbsoluteSizeSpan(unitTextSize), distanceStr.length() - 2, distanceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.distance_tv, s);
        } else {
            helper.setText(R.id.distance_tv, "");
        }

        //加载等级
        GradeView gradeView = helper.getView(R.id.grade_view);
        // The grade view is shown only for a non-empty level; the first argument to setGrade is
        // true only when user_type is "2".
        if (!TextUtils.isEmpty(item.getLevel())) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade("2".equals(item.getUser_type()), item.getLevel());
        } else {
            gradeView.setVisibility(View.GONE);
        }

        TextView anchorTypeTv = helper.getView(R.id.anchor_type_tv);
        // The tag shows only when quality_anchor equals "1"; the isEmpty check also covers null
        // before equals is called.
        if (!TextUtils.isEmpty(item.getQuality_anchor()) && item.getQuality_anchor().equals("1")) {
            anchorTypeTv.setVisibility(View.VISIBLE);
        } else {
            anchorTypeTv.setVisibility(View.GONE);
        }
    }
}
