/*
 * Keeps one selected data index and, when it changes, rebinds only the rows involved. The old row
 * loses the checked background and white text, and the new row gains them.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;

/**
 * Grid of text choices in the select-item dialog. One position at a time is selected; nothing is
 * selected until the first tap.
 */
public class SelectItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The value -1 means nothing is selected, so no row matches the index in bindItem.
     */
    private int selectedPosition = -1;

    public SelectItemAdapter() {
        super(R.layout.sns_item_select_text);
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // When there was no previous selection only the new row is refreshed. Both indices are
        // shifted by the header count to become adapter positions, and selecting the same position
        // twice refreshes that row twice.
        if (old >= 0) {
            notifyItemChanged(old + getHeaderLayoutCount());
        }
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, String item) {
        // Header views are subtracted so that the layout position is compared against the data
        // index.
        boolean selected = helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition;
        helper.setText(R.id.tv_select_item, item);
        helper.setBackgroundRes(R.id.tv_select_item, selected ? R.drawable.sns_select_item_checked_bg : R.drawable.sns_select_item_bg);
        helper.setTextColor(R.id.tv_select_item, mContext.getResources().getColor(selected ? R.color.white : R.color.sns_channel_title_normal));
    }
}
