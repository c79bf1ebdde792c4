/*
 * Renders a three-column avatar grid whose tip label shows a greeting state. That state is one
 * flag shared by every row. setSendHi flips the label text and colour on all rows at once by
 * redrawing the whole list.
 */
package com.welverex.majiabao.home.adapter;

import android.app.Activity;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.NearbyBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SystemUtils;
import com.welverex.majiabao.view.CircleImageView;

public class MeetTwoAdapter extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {
    /**
     * One flag for the whole adapter, not per item. It starts false, so every row first shows the
     * greeting prompt.
     */
    private boolean isSendHi=false;

    public MeetTwoAdapter() {
        super(R.layout.item_meet_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {
        CircleImageView img_head = helper.getView(R.id.img_head);
        LinearLayout.LayoutParams  layoutParams=(LinearLayout.LayoutParams)img_head.getLayoutParams();
        // For example, (1080 - 126) / 3 = 318 px on a 1080 px display where 42 dp is 126 px. The
        // cast requires the adapter's context to be an Activity.
        layoutParams.width=(SystemUtils.getDisplayWidth((Activity) mContext) - DpPxConversion.getInstance().dp2px(mContext, 42))/3;
        layoutParams.height=(SystemUtils.getDisplayWidth((Activity) mContext) - DpPxConversion.getInstance().dp2px(mContext, 42))/3;
        img_head.setLayoutParams(layoutParams);
        Glide.with(mContext).load(item.getAvatar()).into(img_head);
        // Both branches set both the colour and the text, because recycled rows would otherwise
        // keep the other state's styling.
        if (isSendHi){
            helper.setTextColor(R.id.tv_tip,mContext.getResources().getColor(R.color.color_FE5143));
            helper.setText(R.id.tv_tip,"已发送");
        }else{
            helper.setTextColor(R.id.tv_tip,mContext.getResources().getColor(R.color.color_09DAED));
            helper.setText(R.id.tv_tip,"打招呼");
        }
    }

    public void setSendHi(boolean isSendHi) {
        this.isSendHi = isSendHi;
        notifyDataSetChanged();
    }
}
