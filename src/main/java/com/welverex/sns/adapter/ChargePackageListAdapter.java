/*
 * Binds recharge packages to charge_list_item rows through BaseQuickAdapter, showing price, coin
 * count, an optional struck-through original price, bonus lines and an optional remote
 * recommendation icon. All binding runs inside one try block, so an exception stops the row
 * part-way and is only printed.
 */
package com.welverex.sns.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.ChargePackageBean;

public class ChargePackageListAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPackage(helper, (ChargePackageBean.ListBean) item);
    }

    public ChargePackageListAdapter() {
        super(R.layout.charge_list_item);
    }

    protected void bindPackage(BaseViewHolder helper, ChargePackageBean.ListBean item) {
        try {
            TextView moneyText = helper.getView(R.id.money_tv);
            moneyText.getPaint().setAntiAlias(true);
            // The original-price view is always drawn struck through.
            moneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // When money equals original_cost the original price is hidden; TextUtils.equals also
            // treats two nulls as equal. Otherwise it is shown: money "6" with original_cost "12"
            // shows "12", formatted through gold_money and struck through.
            if (TextUtils.equals(item.getMoney(), item.getOriginal_cost())) {
                helper.setGone(R.id.money_tv, false);
            } else {
                helper.setGone(R.id.money_tv, true);
                helper.setText(R.id.money_tv, mContext.getString(R.string.gold_money, item.getOriginal_cost()));
            }
            helper.setText(R.id.gold_num_tv, item.getCoin());
            helper.setText(R.id.sum_tv, mContext.getString(R.string.gold_money, item.getMoney()));
            if (!TextUtils.isEmpty(item.getDesc())) {
                helper.getView(R.id.send_gold_num_tv).setVisibility(View.VISIBLE);
                helper.setText(R.id.send_gold_num_tv, item.getDesc());
            } else {
                helper.getView(R.id.send_gold_num_tv).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getVip_desc())) {
                helper.getView(R.id.vip_send_gold_num_tv).setVisibility(View.VISIBLE);
                helper.setText(R.id.vip_send_gold_num_tv, item.getVip_desc());
            } else {
                helper.getView(R.id.vip_send_gold_num_tv).setVisibility(View.GONE);
            }
            // When both bonus texts are empty, the VIP line is made INVISIBLE rather than GONE, so
            // it still takes up its space in the row.
            if (TextUtils.isEmpty(item.getDesc()) && TextUtils.isEmpty(item.getVip_desc())) {
                helper.getView(R.id.vip_send_gold_num_tv).setVisibility(View.INVISIBLE);
            }
            // 推荐icon
            if (!TextUtils.isEmpty(item.getIcon_url())) {
                // A non-empty icon_url is loaded into the flag with Glide; an empty one hides the
                // flag.
                helper.getView(R.id.recommend_flag_iv).setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getIcon_url()).into((ImageView) helper.getView(R.id.recommend_flag_iv));
            } else {
                helper.getView(R.id.recommend_flag_iv).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
