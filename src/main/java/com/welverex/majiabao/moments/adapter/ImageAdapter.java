/*
 * Shows a moment's image URLs as square thumbnails sized from the screen width, and overlays a
 * play icon when the moment passed to setBean carries a video URL.
 */
package com.welverex.majiabao.moments.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SystemUtils;
import com.welverex.majiabao.view.CircleImageView;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    private static final int MARGIN = 7;
    public MomentsListBean.ListBean bean;

    public ImageAdapter() {

        super(R.layout.image_item_mj);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RelativeLayout layout = helper.getView(R.id.layout);
        CircleImageView view = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The width is the screen width minus 40dp, split four ways: on a 1080px screen where 40dp
        // is 120px, each tile is (1080 - 120) / 4 = 240px square.
        layoutParams.width = (SystemUtils.getDeviceWh(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 40f)) / 4;
        layoutParams.height = layoutParams.width;
        layout.setLayoutParams(layoutParams);
        // A failed load falls back to the default head image.
        Glide.with(mContext).load(item).error(R.mipmap.personal_center_head).into(view);
        // With no bean set, the play icon keeps whatever visibility the layout or the last bind
        // gave it.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getVideo_url())) {
                helper.setGone(R.id.img_play, true);
            } else {
                helper.setGone(R.id.img_play, false);
            }
        }

    }

    public void setBean(MomentsListBean.ListBean bean) {
        this.bean = bean;
    }
}
