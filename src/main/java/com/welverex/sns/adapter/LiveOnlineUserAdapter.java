/*
 * Binds live-room online users to avatar cells with a VIP badge; the adapter starts with no data,
 * which is supplied later through the base adapter. Avatars are requested as server-resized
 * copies. Cells other than the one at position itemCount - 1 get a 10 pixel right gap. The badge
 * shows the SVIP flag, else the VIP flag, else nothing.
 */
package com.welverex.sns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.OnLineUserBean;

public class LiveOnlineUserAdapter extends BaseQuickAdapter {
    /**
     * Compared with the layout position to find the last cell; set only in the constructor.
     */
    private int itemCount;

    public LiveOnlineUserAdapter(int itemCount) {
        super(R.layout.live_online_user_list_item);
        this.itemCount = itemCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        OnLineUserBean onLineUserBean = (OnLineUserBean) item;
        bindOnlineUser(helper, onLineUserBean);
    }

    protected void bindOnlineUser(BaseViewHolder helper, OnLineUserBean item) {
        // Appends an OSS image-processing query asking for a copy resized to height 150, so a
        // reduced image is fetched rather than the full-size avatar; the default head serves as
        // both placeholder and error image.
        Glide.with(mContext).load(item.getAvatar() + "?x-oss-process=image/resize,h_150").placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.head_img));
        ImageView vipFlag = helper.getView(R.id.vip_flag_img);
        final LinearLayout llContain = helper.getView(R.id.ll_contain);
        // Layout params are rebuilt on every bind because cells are recycled; only the last cell
        // drops the right gap, so no trailing space follows it.
        if (helper.getLayoutPosition() == itemCount - 1) {
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lps.setMargins(0, 0, 0, 0);
            llContain.setLayoutParams(lps);
        } else {
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lps.setMargins(0, 0, 10, 0);
            llContain.setLayoutParams(lps);
        }
        // SVIP is tested first, so a user with both flags set to "1" shows only the SVIP badge;
        // any other values, including null, hide the badge.
        if ("1".equals(item.getIs_svip())) {
            vipFlag.setVisibility(View.VISIBLE);
            vipFlag.setImageResource(R.mipmap.online_user_svip_flag);
        } else if ("1".equals(item.getIs_vip())) {
            vipFlag.setVisibility(View.VISIBLE);
            vipFlag.setImageResource(R.mipmap.online_user_vip_flag);
        } else {
            ((ImageView) helper.getView(R.id.vip_flag_img)).setVisibility(View.GONE);
        }

    }
}
