/*
 * Shows each received-gift entry as the sender's nickname above a nested six-column grid of that
 * entry's gifts.
 */
package com.welverex.sns.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GiftReceivedBean;

public class GiftReceivedAdapter extends BaseQuickAdapter<GiftReceivedBean, BaseViewHolder> {


    public GiftReceivedAdapter() {
        super(R.layout.my_gifts_received_rv_item_parent);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftReceivedBean item) {
        bindGiftReceived(helper, item);
    }

    /**
     * Each bind creates a fresh GiftReceivedAdapter2 and GridLayoutManager for the recycled row's
     * inner list. The grid therefore shows only the current item's gift list, never one left over
     * from an earlier row.
     */
    protected void bindGiftReceived(BaseViewHolder holder, GiftReceivedBean vo) {
        holder.setText(R.id.name_tv, vo.getNickname());
        RecyclerView rvGifts = holder.getView(R.id.gift_rv);
        GiftReceivedAdapter2 adapter = new GiftReceivedAdapter2();
        adapter.setNewData(vo.getGift());
        rvGifts.setLayoutManager(new GridLayoutManager(mContext, 6));
        rvGifts.setAdapter(adapter);
    }
}
