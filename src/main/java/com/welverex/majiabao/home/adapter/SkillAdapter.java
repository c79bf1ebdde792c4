/*
 * Shows skill icons loaded with Glide at a size computed from screen metrics, each captioned with
 * its name.
 */
package com.welverex.majiabao.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.SkillIconBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SystemUtils;

public class SkillAdapter extends BaseQuickAdapter<SkillIconBean, BaseViewHolder>{


    public SkillAdapter(){
        super(R.layout.item_skill);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillIconBean item) {
        ImageView item_img = helper.getView(R.id.item_img);
        int dp_48 = DpPxConversion.getInstance().dp2px(mContext, 220);
        // The side length is a third of what remains after subtracting dp2px(220) from the first
        // getDeviceWh entry. Integer.valueOf makes the icon an Integer, which Glide loads as a
        // resource id, decoded at width by width.
        int width = (SystemUtils.getDeviceWh(mContext)[0] - dp_48) / 3;
        Glide.with(mContext).load(Integer.valueOf(item.getIcon())).override(width,width).into(item_img);
        helper.setText(R.id.icon_title,item.getIconName());
    }
}
