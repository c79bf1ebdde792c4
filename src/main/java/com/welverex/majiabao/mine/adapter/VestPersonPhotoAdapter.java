/*
 * Shows each moment as a square thumbnail of its first image, three per row across the screen.
 */
package com.welverex.majiabao.mine.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SystemUtils;

public class VestPersonPhotoAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {

    public VestPersonPhotoAdapter() {
        super(R.layout.item_rap);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {

        ImageView img_photo = helper.getView(R.id.img_photo);

        // Takes 42dp of spacing off the screen width before dividing by three; at 1080px and
        // density 3 that is (1080 - 126) / 3 = 318px per side.
        int width = SystemUtils.getDeviceWh(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 14  + 14 + 14);

        // The cast needs the image's parent in item_rap to be a RelativeLayout, or binding throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_photo.getLayoutParams();
        layoutParams.height = width / 3;
        layoutParams.width = width / 3;

        img_photo.setLayoutParams(layoutParams);
        // A moment with a null or empty image list gets no load started for its row.
        if (item.getImgs() != null && item.getImgs().size() > 0) {
            Glide.with(mContext).load(item.getImgs().get(0)).into(img_photo);
        }
    }
}
