/*
 * Shows greeting conversations in one layout for item type 2, each row with avatar, name, last
 * message and update time.
 */
package com.welverex.majiabao.chat.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.bean.FriendGreetBean;

import java.util.List;

public class XlGreetListAdapter extends BaseMultiItemQuickAdapter<FriendGreetBean, BaseViewHolder> {

    private Activity activity;

    /**
     * The Activity is kept for Glide, so image loads follow that Activity's lifecycle.
     */
    public XlGreetListAdapter(@Nullable List<FriendGreetBean> data,Activity activity) {
        super(data);
        this.activity=activity;
        this.addItemType(2, R.layout.caise_friend_rv_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendGreetBean item) {
        ImageView view=(ImageView)helper.getView(R.id.iv_img);

        // With a null or empty avatar the load is skipped and iv_img is left as it was. The resize
        // suffix is appended only after this check, so the URL is never the suffix alone.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            Glide.with(activity)
                    .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                    .into(view);
        }
        ((ImageView)helper.getView(R.id.vip_flag_img)).setVisibility(View.GONE);
        // tv_name is cleared to "" when no nickname exists. tv_message and tv_time below are cleared
        // to "" when empty, so a recycled row never shows the previous item's message or time.
        if(!TextUtils.isEmpty(item.getNickname())){
            helper.setText(R.id.tv_name,item.getNickname());
        }else{
            helper.setText(R.id.tv_name,"");
        }
        if(!TextUtils.isEmpty(item.getLast_msg())){
            helper.setText(R.id.tv_message,item.getLast_msg());
        }else{
            helper.setText(R.id.tv_message,"");
        }
        if(!TextUtils.isEmpty(item.getUpdate_at())){
            helper.setText(R.id.tv_time,item.getUpdate_at());
        }else{
            helper.setText(R.id.tv_time,"");
        }

    }
}
