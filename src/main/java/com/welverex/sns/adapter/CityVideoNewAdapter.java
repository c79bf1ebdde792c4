/*
 * Binds short-video items to item_city_video_new cells with a cover image, avatar, caption,
 * nickname and a love counter whose icon follows the love state. Taps on the love count and its
 * container are reported as child clicks. updateLove writes the new state back to the bean and
 * refreshes only that item.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.CityVideoBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

public class CityVideoNewAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindNewVideo(holder, (CityVideoBean) item);
    }

    public CityVideoNewAdapter() {
        super(R.layout.item_city_video_new);
    }

    protected void bindNewVideo(final BaseViewHolder holder, CityVideoBean item) {
        RelativeLayout rlHead = holder.getView(R.id.rl_head);
        CircleImageView imgCoverBg = holder.getView(R.id.img_cover_bg);
        CircleImageView imgHead = holder.getView(R.id.img_head);

        Glide.with(mContext).load(item.getImage_url()).into(imgCoverBg);
        Glide.with(mContext).load(item.getAvatar()).into(imgHead);

        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) rlHead.getLayoutParams();
        // Layout position 1, the second row counting any header, gets a header height of 225 dp
        // and all others 255 dp, converted to pixels through DensityUtils.
        if (holder.getLayoutPosition() == 1){
            headParams.height = DensityUtils.getInstance().dipToPx(mContext, 225.0F);
        }else {
            headParams.height = DensityUtils.getInstance().dipToPx(mContext, 255.0F);
        }
        rlHead.setLayoutParams(headParams);

        holder.setText(R.id.tv_content, item.getText_signature());
        holder.setText(R.id.tv_nickname, item.getNickname());
        TextView tvZan = holder.getView(R.id.tv_zan);
        // TextUtils.equals is null-safe, so a missing love state shows the unliked icon;
        // setCompoundDrawablesWithIntrinsicBounds sizes the icon itself, so no setBounds call is
        // needed.
        if (TextUtils.equals(item.getIs_love(), "1")){
            tvZan.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_city_video_new_zan),
                    null, null, null);
            tvZan.setText(item.getLove_num());
        }else {
            tvZan.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_city_video_new_unzan),
                    null, null, null);
            tvZan.setText(item.getLove_num());
        }

        holder.addOnClickListener(R.id.tv_zan);
        holder.addOnClickListener(R.id.rl_zan);

    }

    /**
     * 更新点赞
     * @param position      位置
     * @param loveCount     点赞数量
     * @param isLove        点赞状态
     */
    public void updateLove(int position, String loveCount, String isLove){
        ((CityVideoBean) getData().get(position)).setLove_num(loveCount);
        ((CityVideoBean) getData().get(position)).setIs_love(isLove);
        // The view id is passed as a payload; with a non-empty payload, RecyclerView's default
        // animator rebinds the same holder instead of cross-fading a copy, while this adapter
        // still runs the full bind.
        notifyItemChanged(position, R.id.tv_zan);
    }

}
