/*
 * Binds a list of title strings into item views and compares each row against one stored data
 * index to pick its size, typeface, color and indicator visibility. The selection is changed only
 * through setSelectedPosition, which rebinds the whole list.
 */
package com.welverex.sns.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;

/**
 * Horizontal row of channel titles. The selected title is drawn larger and bold; picking another
 * position redraws the row.
 */
public class ChannelTitleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Data index of the highlighted title. It starts at 0, so the first title is selected before
     * any call, and it is stored without a range check.
     */
    private int selectedPosition;

    public ChannelTitleAdapter() {
        super(R.layout.sns_item_channel_title);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindTitle(helper, item);
    }

    protected void bindTitle(BaseViewHolder helper, String title) {
        TextView titleTv = helper.getView(R.id.tv_channel_title);
        titleTv.setText(title);
        // Layout position counts header views, so they are subtracted before comparing with the
        // data index. With one header, layout position 3 matches selectedPosition 2.
        boolean selected = helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition;
        titleTv.setTextSize(selected ? 20 : 15);
        titleTv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        titleTv.setTextColor(mContext.getResources().getColor(selected ? R.color.sns_channel_title_selected : R.color.sns_channel_title_normal));
        helper.setVisible(R.id.channel_indicator, selected);
    }
}
