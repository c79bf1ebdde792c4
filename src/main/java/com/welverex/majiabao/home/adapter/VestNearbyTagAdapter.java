/*
 * Shows each tag string as a single text row in the nearby card's nested list.
 */
package com.welverex.majiabao.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;

public class VestNearbyTagAdapter extends BaseQuickAdapter<String , BaseViewHolder>{
    public VestNearbyTagAdapter(){
        super(R.layout.item_nearby_tag_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        helper.setText(R.id.tv_content,s);
    }


}
