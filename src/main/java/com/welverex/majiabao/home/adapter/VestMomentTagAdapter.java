/*
 * Shows each GangBean as a tag row with its text and an icon.
 */
package com.welverex.majiabao.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.GangBean;

public class VestMomentTagAdapter extends BaseQuickAdapter<GangBean, BaseViewHolder>{

    public VestMomentTagAdapter(){
        super(R.layout.item_moment_tag_vest);
    }
    @Override
    protected void convert(BaseViewHolder helper, GangBean item) {
        helper.setText(R.id.tv_content,item.getContent());
        // getImg is used as a drawable resource id. intValue unboxes it, so a null image throws
        // NullPointerException.
        helper.setImageResource(R.id.img_icon,item.getImg().intValue());
    }
}
