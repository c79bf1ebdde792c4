/*
 * Binds each NearbyBean to a square card in item_recommend. The card is resized from screen
 * metrics, then the avatar, nickname, age and city are filled in and the sex badge is styled.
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

public class RecommendAdapter extends BaseQuickAdapter<NearbyBean, BaseViewHolder>{
    public RecommendAdapter(){
        super(R.layout.item_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {

        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        // Two cards fit per row once dp2px(mContext, 40) is subtracted from the first getDeviceWh
        // entry. For example, 1080 with a 120 px margin gives (1080 - 120) / 2 = 480. The cast
        // above requires rl_content's parent to be a LinearLayout.
        linearParams.width = (SystemUtils.getDeviceWh(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 40))/2;
        // Height reuses the width formula, so the card stays square.
        linearParams.height = (SystemUtils.getDeviceWh(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 40))/2;
        rl_content.setLayoutParams(linearParams);

        ImageView img_head = helper.getView(R.id.img_head);
        Glide.with(mContext).load(item.getAvatar()).into(img_head);
        helper.setText(R.id.tv_nickname,item.getNickname());
        helper.setText(R.id.tv_age,item.getAge());
        helper.setText(R.id.tv_city,item.getCity());

        // TextUtils.equals is null-safe, so a null or any value other than "1" takes the second
        // style. Both branches set the background, icon and age colour, so a recycled row never
        // keeps the previous item's look.
        if(TextUtils.equals(item.getSex(),"1")) {
            helper.setBackgroundRes(R.id.ll_sex_age,R.drawable.bg_person_man);
            helper.setImageResource(R.id.img_sex,R.mipmap.icon_person_man);
            helper.setTextColor(R.id.tv_age,mContext.getResources().getColor(R.color.color_3AC9FF));
        }else {
            helper.setBackgroundRes(R.id.ll_sex_age,R.drawable.bg_person_woman);
            helper.setImageResource(R.id.img_sex,R.mipmap.icon_person_woman);
            helper.setTextColor(R.id.tv_age ,mContext.getResources().getColor(R.color.color_FE6060));
        }
    }
}
