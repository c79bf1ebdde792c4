/*
 * Renders nearby users as two-column cards with a cover image, avatar, nickname and age. The age
 * badge is styled by sex.
 */
package com.welverex.majiabao.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.NearbyBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SystemUtils;

public class NearbyAllAdapter extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {
    public NearbyAllAdapter() {
        super(R.layout.item_all_nearby);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {
        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        // The cast requires rl_content's parent in item_all_nearby to be a LinearLayout.
        LinearLayout.LayoutParams relayParam = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        // The card at layout position 1 gets a height of two thirds of its width, and all other
        // cards are square. With 1080 px and 40 dp equal to 120 px, the width is 480, position 1
        // gets 480 / 3 * 2 = 320, and the others get 480.
        if (helper.getLayoutPosition() == 1) {
            relayParam.width = (SystemUtils.getDeviceWh(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 40)) / 2;
            relayParam.height = ((SystemUtils.getDeviceWh(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 40)) / 2) / 3 * 2;
        }else{
            relayParam.width = (SystemUtils.getDeviceWh(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 40)) / 2;
            relayParam.height=(SystemUtils.getDeviceWh(mContext)[0]-DpPxConversion.getInstance().dp2px(mContext,40))/2;
        }
        rl_content.setLayoutParams(relayParam);
        ImageView img_head =(ImageView) helper.getView(R.id.img_head);
        Glide.with(mContext).load(item.getPage_cover()).into(img_head);
        ImageView img_user_head=(ImageView) helper.getView(R.id.img_user_head);
        Glide.with(mContext).load(item.getAvatar()).into(img_user_head);
        helper.setText(R.id.tv_nickname,item.getNickname());
        helper.setText(R.id.tv_age,item.getAge());
        // Only "1" gets the man styling. Any other value, including null, gets the woman styling.
        if (TextUtils.equals(item.getSex(),"1")){
            helper.setBackgroundRes(R.id.ll_sex_age,R.drawable.bg_person_man);
            helper.setImageResource(R.id.img_sex,R.mipmap.icon_person_man);
            helper.setTextColor(R.id.tv_age,mContext.getResources().getColor(R.color.color_3AC9FF));
        }else{
            helper.setBackgroundRes(R.id.ll_sex_age,R.drawable.bg_person_woman);
            helper.setImageResource(R.id.img_sex,R.mipmap.icon_person_woman);
            helper.setTextColor(R.id.tv_age,mContext.getResources().getColor(R.color.color_FE6060));
        }
    }
}
