/*
 * Binds photo items into square grid cells and, when the list belongs to the current user, draws a
 * selection checkbox and highlight over each photo. Owners set isMine, isShowSelect and the
 * selected id list through the setters. convert reads all three each time a row is bound, so a
 * change shows only on rows bound after it, for example after notifyDataSetChanged.
 */
package com.welverex.majiabao.mine.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.ScreenUtils;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.PhotoItemBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VestMinePhotoAdapter extends BaseMultiItemQuickAdapter<PhotoItemBean, BaseViewHolder> {
    public static final int TYPE_PIC = 0; //图片类型
    public static final int TYPE_ADD = 1; //添加类型
    private boolean isMine;               //是否是自己
    /**
     * contains in convert compares these ids with equals. getSelectId hands out this same list, so
     * ids added or removed there change which rows draw as checked on their next bind.
     */
    private List<String> selectId = new ArrayList<>();  //选中的相册列表
    private boolean isShowSelect = false;               //是否显示多选框
    public VestMinePhotoAdapter(@Nullable List<PhotoItemBean> data) {
        super(data);
        addItemType(TYPE_PIC, R.layout.item_mine_square_photo_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoItemBean item) {
        switch (item.getItemType()) {
            case TYPE_PIC:
                CircleImageView photo = helper.getView(R.id.iv_image_mj);
                RelativeLayout layout = helper.getView(R.id.layout);
                ViewGroup.LayoutParams params = photo.getLayoutParams();
                // Two cells per row share the screen width after 60dp of spacing is taken off;
                // e.g. a 1080px-wide screen at density 3 gives (1080 - 180) / 2 = 450px per side.
                int width = (ScreenUtils.getDeviceWh(mContext)[0]  - DpPxConversion.getInstance().dp2px(mContext, 60)) / 2;
                params.height = width;
                params.width = width;
                layout.setLayoutParams(params);
                Glide.with(mContext).load(item.getImage_url()).into(photo);

                if (isMine) {
                    if (isShowSelect){
                        // In this adapter library setGone shows the view when passed true and
                        // hides it with GONE when passed false.
                        helper.setGone(R.id.img_select, true);
                        if (selectId.contains(item.getId())) {
                            helper.setGone(R.id.view_select_bg,true);
                            helper.setImageResource(R.id.img_select, R.mipmap.complain_cb_checked_vest_new);
                        }else {
                            helper.setGone(R.id.view_select_bg,false);
                            helper.setImageResource(R.id.img_select, R.mipmap.complain_cb_uncheck_vest_new);
                        }
                    }else {
                        helper.setGone(R.id.img_select, false);
                        helper.setGone(R.id.view_select_bg,false);
                    }
                }
                // Registers the checkbox as a child view, so taps on it reach the adapter's
                // item-child click listener rather than the item click listener.
                helper.addOnClickListener(R.id.img_select);
                break;
        }
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public List<String> getSelectId() {
        return selectId;
    }

    public void setSelectId(List<String> selectId) {
        this.selectId = selectId;
    }

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }
}
