/*
 * Fills each row of the received-gifts child list: the item is cast to a gift item bean, Glide
 * loads its icon into the gift image with a default picture on failure, and its count goes into
 * the number text.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GiftReceivedBean;

public class GiftReceivedAdapter2 extends BaseQuickAdapter {

    public GiftReceivedAdapter2() {
        super(R.layout.my_gifts_received_rv_item_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw, so items arrive as Object, and anything other than a GiftItemBean
        // throws ClassCastException here.
        GiftReceivedBean.GiftItemBean giftItemBean = (GiftReceivedBean.GiftItemBean) item;
        bindGiftItem(helper, giftItemBean);
    }

    protected void bindGiftItem(BaseViewHolder helper,
                                GiftReceivedBean.GiftItemBean bean) {

        Glide.with(mContext)
                .load(bean.getIcon())
                .error(R.mipmap.default_pic)
                .into((ImageView) helper.getView(R.id.gift_img));

        helper.setText(R.id.num_tv, bean.getNum());
    }

}
