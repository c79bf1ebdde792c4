/*
 * Holds a list of tag strings together with a selected index; changing the index redraws every
 * row.
 */
package com.welverex.majiabao.moments.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;

public class MomentTAGAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int index = 0;

    public MomentTAGAdapter() {
        super(R.layout.item_moment_tag);
    }


    /**
     * notifyDataSetChanged rebinds all visible rows after the new index is stored.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
