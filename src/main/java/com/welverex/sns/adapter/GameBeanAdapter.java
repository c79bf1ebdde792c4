/*
 * Binds GameBean items to fixed-width horizontal cards showing the content, a formatted coin
 * string and a background chosen by the bean's own select flag. Because the selection lives on
 * each bean, the caller must update the flags and rebind to move the highlight.
 */
package com.welverex.sns.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.bean.GameBean;

/**
 * Horizontal pages of games or true-words questions in the game dialog. Each page is 85% of the
 * screen width, the width the dialog divides its scroll offset by; the selected page is
 * highlighted.
 */
public class GameBeanAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {

    public GameBeanAdapter() {
        super(R.layout.sns_item_game_bean);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        bindGame(helper, item);
    }

    protected void bindGame(BaseViewHolder helper, GameBean item) {
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        // The width is recomputed on every bind from the screen width. On a 1080-pixel-wide screen
        // each card gets (int)(1080 * 0.85) = 918 pixels.
        params.width = (int) (ScreenUtils.getScreenSize(mContext)[0] * 0.85);
        helper.itemView.setLayoutParams(params);
        helper.setText(R.id.tv_game_content, item.getContent());
        helper.setText(R.id.tv_game_coin, mContext.getString(R.string.sns_game_coin, item.getCoin()));
        helper.setBackgroundRes(R.id.ll_game_item, item.isSelect() ? R.drawable.sns_game_item_selected_bg : R.drawable.sns_game_item_bg);
    }
}
