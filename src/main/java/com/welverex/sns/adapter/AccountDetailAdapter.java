/*
 * Binds one coin record per row of the account detail list, using the same row layout as the
 * commission list. The coin amount picks its string template by sign.
 */
package com.welverex.sns.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.AccounDetailVo;

/**
 * 账户金币明细
 */

public class AccountDetailAdapter extends BaseQuickAdapter<AccounDetailVo, BaseViewHolder> {
    public AccountDetailAdapter() {
        // Passes no initial data list.
        super(R.layout.account_detail_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccounDetailVo item) {
        bindAccountDetail(helper, item);
    }

    protected void bindAccountDetail(BaseViewHolder holder, AccounDetailVo vo) {
        try {
            holder.setText(R.id.cost_way_tv, vo.getNote());
            holder.setText(R.id.cost_time_tv, vo.getCreateTime());
            // The coin string is parsed as a float. "50" takes the charge template and "0" or
            // "-20" takes the plain template; both branches set #FE3C30 as the text colour.
            if (Float.valueOf(vo.getCoin()) > 0) {
                holder.setText(R.id.gold_num, mContext.getString(R.string.str_coin_sum_charge, vo.getCoin()));
                ((TextView) holder.getView(R.id.gold_num)).setTextColor(Color.parseColor("#FE3C30"));
            } else {
                holder.setText(R.id.gold_num, mContext.getString(R.string.str_coin_sum, vo.getCoin()));
                ((TextView) holder.getView(R.id.gold_num)).setTextColor(Color.parseColor("#FE3C30"));
            }
        } catch (Exception e) {
            // A null or non-numeric coin throws from Float.valueOf and is only logged. The note
            // and time stay bound, while the amount view keeps whatever it showed before.
            e.printStackTrace();
        }
    }
}
