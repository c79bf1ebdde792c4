/*
 * Binds one commission record per row of the account detail list. The note and creation time go to
 * text fields, and the commission amount picks one of two string templates and colours by its
 * sign.
 */
package com.welverex.sns.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.AccounDetailVo;

/**
 * 账户佣金明细
 */

public class AccountCommissionAdapter extends BaseQuickAdapter<AccounDetailVo, BaseViewHolder> {
    public AccountCommissionAdapter() {
        // Passes no initial data list.
        super(R.layout.account_detail_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccounDetailVo item) {
        bindCommission(helper, item);
    }

    protected void bindCommission(BaseViewHolder holder, AccounDetailVo vo) {
        try {
            holder.setText(R.id.cost_way_tv, vo.getNote());
            holder.setText(R.id.cost_time_tv, vo.getCreateTime());
            // The commission string is parsed as a float. "12.5" picks the commission template in
            // #FE3C30, while "0" or "-3" picks the plain template in #FF3C3C3C.
            if (Float.valueOf(vo.getCommission()) > 0) {
                holder.setText(R.id.gold_num, mContext.getString(R.string.str_coin_sum_commission, vo.getCommission()));
                ((TextView) holder.getView(R.id.gold_num)).setTextColor(Color.parseColor("#FE3C30"));
            } else {
                holder.setText(R.id.gold_num, mContext.getString(R.string.str_coin_sum, vo.getCommission()));
                ((TextView) holder.getView(R.id.gold_num)).setTextColor(Color.parseColor("#FF3C3C3C"));
            }
        } catch (Exception e) {
            // A null or unparseable amount makes Float.valueOf throw, and the catch only logs it.
            // The note and time stay set, and the amount view keeps its previous text and colour.
            e.printStackTrace();
        }
    }
}
