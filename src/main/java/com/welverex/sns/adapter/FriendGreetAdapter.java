package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FriendGreetBean;
import com.welverex.sns.utils.CharmIconUtils;

import java.util.List;

/**
 * Conversation list. Item types 0 and 1 both map to the same layout here.
 */
public class FriendGreetAdapter extends BaseMultiItemQuickAdapter<FriendGreetBean, BaseViewHolder> {
    private Activity activity;

    public FriendGreetAdapter(@Nullable List<FriendGreetBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        addItemType(0, R.layout.friend_rv_item);
        addItemType(1, R.layout.friend_rv_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendGreetBean data) {
        bindFriendGreet(helper, data);
    }

    protected void bindFriendGreet(BaseViewHolder holder, FriendGreetBean vo) {
        ImageView ivPhoto = holder.getView(R.id.iv_img);
        if (!TextUtils.isEmpty(vo.getAvatar())) {
            // uid "10000" gets a fixed local icon instead of a loaded avatar. Its VIP, level and
            // anchor badges are also hidden at the end of this method.
            if (TextUtils.equals(vo.getUid(), "10000")) {
                ivPhoto.setImageResource(R.mipmap.custome_service);
            } else {
                // The query suffix requests a server-side resize to a height of 150px.
                Glide.with(activity).load(vo.getAvatar() +
                        "?x-oss-process=image/resize,h_150").into(ivPhoto);
            }
        }

        ImageView ivVip = holder.getView(R.id.vip_flag_img);
        // SVIP takes precedence over VIP when both are "1".
        if ("1".equals(vo.getIs_svip())) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.mipmap.super_vip_flag);
        } else if ("1".equals(vo.getIs_vip())) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.mipmap.vip_flag);
        } else {
            ivVip.setVisibility(View.GONE);
        }

        // Only "0" hides the pin mark; any other value, including null, shows it.
        if (TextUtils.equals(vo.getIstop(), "0")) {
            holder.setGone(R.id.img_top, false);
        } else {
            holder.setGone(R.id.img_top, true);
        }


        ImageView ivLevel = holder.getView(R.id.img_level);
        if (!TextUtils.isEmpty(vo.getLevel())) {
            ivLevel.setVisibility(View.VISIBLE);
            int resourceId = CharmIconUtils.getCharmIcon(vo.getLevel());
            ivLevel.setImageResource(resourceId);
        } else {
            ivLevel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(vo.getNickname())) {
            holder.setText(R.id.tv_name, vo.getNickname());
        }

        if (!TextUtils.isEmpty(vo.getLast_msg())) {
            holder.setText(R.id.tv_message, vo.getLast_msg());
        } else {
            holder.setText(R.id.tv_message, "");
        }

        if (!TextUtils.isEmpty(vo.getUpdate_at())) {
            holder.setText(R.id.tv_time, vo.getUpdate_at());
        } else {
            holder.setText(R.id.tv_time, "");
        }

        if ("1".equals(vo.getQuality_anchor())) {
            holder.getView(R.id.anchor_type_tv).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.anchor_type_tv).setVisibility(View.GONE);
        }

        // The unread badge is hidden when the count is empty or not positive, and shows "99+"
        // above 99. A non-numeric count makes parseInt throw NumberFormatException, which is not
        // caught here.
        if (!TextUtils.isEmpty(vo.getMsg_count()) && Integer.parseInt(vo.getMsg_count()) > 0) {
            holder.setGone(R.id.tv_number, true);
            if (Integer.parseInt(vo.getMsg_count()) > 99) {
                holder.setText(R.id.tv_number, "99+");
            } else {
                holder.setText(R.id.tv_number, vo.getMsg_count());
            }
        } else {
            holder.setGone(R.id.tv_number, false);
        }
        // Runs last so it overrides the badge visibility set above for this uid.
        if (TextUtils.equals(vo.getUid(), "10000")) {
            ivVip.setVisibility(View.GONE);
            ivLevel.setVisibility(View.GONE);
            holder.getView(R.id.anchor_type_tv).setVisibility(View.GONE);
        }
    }
}
