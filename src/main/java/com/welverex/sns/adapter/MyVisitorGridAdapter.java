/*
 * Shows visitors in a grid, each with an avatar, a nickname and an online status. convert passes
 * each row to bindVisitorGrid.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MyVisitorBean;

import java.util.List;

public class MyVisitorGridAdapter extends BaseQuickAdapter<MyVisitorBean,BaseViewHolder> {

    public MyVisitorGridAdapter(@Nullable List data) {
        super(R.layout.my_visitor_grid_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVisitorBean item) {
        bindVisitorGrid(helper,item);
    }

    protected void bindVisitorGrid(BaseViewHolder helper,MyVisitorBean bean){
        helper.setText(R.id.name_tv, bean.getNickname());
        // The avatar is requested at 150 pixels high and shown without Glide's fade-in.
        Glide.with(mContext)
                .load(bean.getAvatar() + "?x-oss-process=image/resize,h_150")
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.head_img));
        // online status "1" shows the online text; any other value, null included, shows offline.
        helper.setText(R.id.status_tv, "1".equals(bean.getOnlineStatus()) ? R.string.str_online : R.string.str_offline);
    }
}
