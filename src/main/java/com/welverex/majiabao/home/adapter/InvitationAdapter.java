/*
 * Renders one photo per item in a three-column grid. The cell height is computed from the screen
 * width, and the photo is loaded from its image URL.
 */
package com.welverex.majiabao.home.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyPhotoItemBean;
import com.welverex.majiabao.R;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SystemUtils;

public class InvitationAdapter extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {

    public InvitationAdapter() {
        super(R.layout.item_find_one);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        int[] screens=SystemUtils.getDeviceWh(mContext);
        // The cast requires the cell's parent in item_find_one to be a LinearLayout.
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) rl_content.getLayoutParams();
        // For example, (1080 - 180) / 3 = 300 px on a 1080 px screen where 60 dp is 180 px. The
        // int cast has no effect on this integer result.
        linearParams.height=(int)((screens[0]- DpPxConversion.getInstance().dp2px(mContext,60))/3);
        // The same pixel value is stored as the weight, not the width. The width stays as the
        // layout sets it.
        linearParams.weight=(screens[0]-DpPxConversion.getInstance().dp2px(mContext,60))/3;
        rl_content.setLayoutParams(linearParams);

        ImageView img_head = helper.getView(R.id.img_head);
        Glide.with(mContext).load(item.getImage_url()).into(img_head);

    }
}
