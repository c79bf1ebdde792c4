/*
 * Renders a row of category labels in which one position is highlighted. The highlight uses dark
 * text, a background image and a 16 sp size, while the other labels get grey text on white at 14
 * sp.
 */
package com.welverex.majiabao.home.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;

public class MomentTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first label is highlighted until setIndex is called. An index outside
     * the list highlights none.
     */
    private int index=0;
    public MomentTypeAdapter() {
        super(R.layout.item_yingzheng_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content,item);
        TextView tv_content = helper.getView(R.id.tv_content);
        // Every property is reset in both branches so that recycled views do not keep the
        // highlight.
        if (index==helper.getLayoutPosition()){
            helper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.color_c333333));
            helper.setBackgroundRes(R.id.tv_content, R.mipmap.bg_moment_cate_vest);
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        }else{
            helper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.mj_color_c999999));
            helper.setBackgroundColor(R.id.tv_content,mContext.getResources().getColor(R.color.white));
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }
    }

    /**
     * Redraws every row, because both the old and the new highlighted positions need updating.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }
}
