/*
 * Copies each income record's date, count, coin recharge, VIP recharge and commission straight
 * into five text views of one row, with no formatting.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.ShareIncomeBean;

public class IncomeDetailsAdapter extends BaseQuickAdapter<ShareIncomeBean.IncomeBean,BaseViewHolder > {


    public IncomeDetailsAdapter() {
        // Passes no initial data list.
        super(R.layout.income_details_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareIncomeBean.IncomeBean item) {
        bindIncome(helper,item);
    }

    protected void bindIncome(BaseViewHolder holder, ShareIncomeBean.IncomeBean bean) {
        holder.setText(R.id.tv_data,bean.getDate());
        holder.setText(R.id.tv_num,bean.getNum());
        holder.setText(R.id.tv_recharge_coin,bean.getRecharge_coin());
        holder.setText(R.id.tv_recharge_vip,bean.getRechaege_vip());
        holder.setText(R.id.tv_commission,bean.getCommission());
    }
}
