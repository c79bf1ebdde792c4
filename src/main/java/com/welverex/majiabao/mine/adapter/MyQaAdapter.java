/*
 * Renders strings as tags where only the row at position index is drawn as selected, with a white
 * label. setIndex moves that selection.
 */
package com.welverex.majiabao.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;

public class MyQaAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    /**
     * The default of 0 selects the first tag; a value matching no row leaves every tag unselected.
     */
    private int index = 0;
    public MyQaAdapter() {
        super(R.layout.item_my_qa);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (index==helper.getLayoutPosition()){
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_moment_tag_selected);
            helper.setTextColor(R.id.tv_tag,mContext.getResources().getColor(R.color.white));
        }else {
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_moment_tag_un_selected);
            helper.setTextColor(R.id.tv_tag,mContext.getResources().getColor(R.color.color_c333333));
        }
        helper.setText(R.id.tv_tag,item);
    }
    public void setIndex(int index) {
        this.index = index;
        // Rebinds every row, so the old selected row is redrawn as unselected along with the new
        // one.
        notifyDataSetChanged();
    }
}
