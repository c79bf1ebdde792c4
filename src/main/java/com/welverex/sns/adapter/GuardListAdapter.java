/*
 * Renders a selectable list of guard options, each with a title and a coin price whose text colour
 * shows whether it is checked.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.GuardBean;

public class GuardListAdapter extends BaseQuickAdapter<GuardBean.ListBean, BaseViewHolder> {
    public GuardListAdapter() {
        super(R.layout.guar_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuardBean.ListBean item) {
        bindGuard(helper, item);
    }

    protected void bindGuard(BaseViewHolder holder, GuardBean.ListBean bean) {
        // An empty title leaves the recycled view's previous text in place.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.setText(R.id.tv_guard_title,bean.getTitle());
        }
        // Checked rows use color_fff and unchecked rows use color_9ce3fff. Both branches colour
        // both text views, so a recycled row never keeps the other state's colour.
        if (bean.isChecked()){
            holder.setTextColor(R.id.tv_guard_title,MyApplication.getContext().getResources().getColor(R.color.color_fff));
            holder.setTextColor(R.id.gold_num_tv,MyApplication.getContext().getResources().getColor(R.color.color_fff));
        }else {
            holder.setTextColor(R.id.tv_guard_title,MyApplication.getContext().getResources().getColor(R.color.color_9ce3fff));
            holder.setTextColor(R.id.gold_num_tv,MyApplication.getContext().getResources().getColor(R.color.color_9ce3fff));
        }
        if (!TextUtils.isEmpty(bean.getCoin())) {
            holder.setText(R.id.gold_num_tv,bean.getCoin());
        }
    }

    /**
     * Marks the first item checked and redraws only that row. It needs at least one item, and it
     * leaves every other item's checked state untouched.
     */
    public void checkFirst() {
        getData().get(0).setChecked(true);
        notifyItemChanged(0);
    }
}
