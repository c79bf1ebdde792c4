/*
 * Renders avatar bubbles. Each item's container gets a right margin of -15 px, so neighbouring
 * content can overlap it by that amount.
 */
package com.welverex.majiabao.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.BubblesBean;

public class MeetAdapter extends BaseQuickAdapter<BubblesBean, BaseViewHolder> {

    public MeetAdapter() {
        super(R.layout.item_meet_one);
    }

    @Override
    protected void convert(BaseViewHolder helper, BubblesBean item) {
        LinearLayout ll_content = helper.getView(R.id.ll_content);
        ImageView img_content = helper.getView(R.id.img_content);
        Glide.with(mContext).load(item.getAvatar()).into(img_content);
        // Margins are in pixels, so the overlap is the same 15 px on every screen density.
        setMargins(ll_content, 0, 0, -15, 0);
    }

    /**
     * Does nothing when the view is null, has no layout params, or has params without margins.
     * requestLayout makes the new margins take effect.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v != null) {
            if (v.getLayoutParams() != null) {
                if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    p.setMargins(l, t, r, b);
                    v.requestLayout();
                }
            }
        }
    }
}
