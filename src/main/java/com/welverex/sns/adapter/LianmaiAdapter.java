/*
 * Lays out the live room's co-host list as square tiles. Each tile is numbered from one by its
 * position and, when its item carries a SurfaceView, hosts that view inside fl_add_view. convert
 * passes each row to bindLianmai.
 */
package com.welverex.sns.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.LianmaiBean;
import com.common.sns.utils.ScreenUtils;
import com.welverex.sns.utils.DensityUtils;

/**
 * 直播间连麦列表
 */

public class LianmaiAdapter extends BaseQuickAdapter<LianmaiBean, BaseViewHolder> {

    public LianmaiAdapter() {
        super(R.layout.live_room_chat_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, LianmaiBean item) {
        bindLianmai(helper, item);
    }

    /**
     * 绑定连麦布局
     */
    protected void bindLianmai(BaseViewHolder helper, LianmaiBean item) {
        ImageView bgImg = helper.getView(R.id.iv_bg);
        ViewGroup.LayoutParams params = bgImg.getLayoutParams();
        // Two tiles share a row with three 6dp gaps around them. For a 1080px-wide screen where
        // dp2px gives 18, the width is (1080 - 54) / 2 = 513, and the height copies it to make a
        // square.
        params.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dp2px(mContext, 6.0F) * 3) / 2;
        params.height = params.width;
        bgImg.setLayoutParams(params);
        helper.setText(R.id.tv_room_number, "" + (helper.getLayoutPosition() + 1));

        if (item.getSurfaceView() != null) {
            helper.setGone(R.id.iv_bg, false);
            FrameLayout addView = helper.getView(R.id.fl_add_view);
            // A view can have only one parent, so the SurfaceView is first detached from whatever
            // tile held it before. Without this, addView would throw IllegalStateException.
            if (item.getSurfaceView().getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getSurfaceView().getParent()).removeView(item.getSurfaceView());
            }
            addView.removeAllViews();
            addView.addView(item.getSurfaceView());
        }
    }
}
