/*
 * Shows each encounter entry as a single avatar image in the my_visitor_rv_item layout. convert
 * passes every row to bindVisitor, which logs the avatar URL and loads it with Glide.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.EncounterBean;

public class EncounterAdapter extends BaseQuickAdapter<EncounterBean.ListBean,BaseViewHolder> {

    public EncounterAdapter() {
        super(R.layout.my_visitor_rv_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, EncounterBean.ListBean item) {
        bindVisitor(helper,item);
    }

    protected void bindVisitor(BaseViewHolder helper,EncounterBean.ListBean item){
        //头像
        cn.finalteam.rxgalleryfinal.utils.Logger.i("MyEncounterRvAdapter.convert() bean.getAvatar()=" + item.getAvatar());
        // A query is added to the URL that asks the image server for a copy 150 pixels high.
        // default_head fills the view while the image loads and also when the load fails.
        Glide.with(mContext)
                .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head)
                .into((ImageView) helper.getView(R.id.image_view));
    }
}
