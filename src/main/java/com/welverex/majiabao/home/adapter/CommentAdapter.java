/*
 * Renders moment cards for a two-column grid. Each card's size comes from the screen width, and
 * the card shows the first image, the author's avatar and nickname, and the like state with its
 * count. Taps on the like counter and the avatar are registered as child clicks for the hosting
 * screen to handle. setIsLoveChange writes a new like state into one row's data and redraws only
 * that row.
 */
package com.welverex.majiabao.home.adapter;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SystemUtils;
import com.welverex.majiabao.view.CircleImageView;

public class CommentAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {

    public CommentAdapter() {
        super(R.layout.item_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {
        RelativeLayout rl_moment = helper.getView(R.id.rl_moment);
        int[] screens = SystemUtils.getDeviceWh(mContext);
        RelativeLayout.LayoutParams relayParam = (RelativeLayout.LayoutParams) rl_moment.getLayoutParams();
        // For example, a 1080 px wide screen with 40 dp equal to 120 px at density 3 gives (1080 -
        // 120) / 2 = 480 px.
        relayParam.width = (screens[0] - DpPxConversion.getInstance().dp2px(mContext, 40)) / 2;
        // Integer division runs before the multiplication. A width of 480 gives 480 / 3 * 4 = 640
        // px, and a width of 481 also gives 640, because the remainder is dropped.
        relayParam.height = ((screens[0] - DpPxConversion.getInstance().dp2px(mContext, 40)) / 2) / 3 * 4;
        rl_moment.setLayoutParams(relayParam);
        CircleImageView img_bg = helper.getView(R.id.img_bg);
        // Each item must carry at least one image. An empty list throws an
        // IndexOutOfBoundsException.
        Glide.with(mContext).load(item.getImgs().get(0)).into(img_bg);
        CircleImageView img_head = helper.getView(R.id.img_head);
        Glide.with(mContext).load(item.getAvatar()).into(img_head);
        helper.setText(R.id.tv_nickname, item.getNickname());
        TextView tv_love = helper.getView(R.id.tv_love);
        // Only "1" shows the followed icon. Any other value, including null, shows the other icon.
        // The count is shown in both cases.
        if (TextUtils.equals(item.getIs_love(), "1")) {
            tv_love.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_follow_mj), null, null, null);
            tv_love.setText(item.getLove_count());
        } else {
            tv_love.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_follow_un_mj), null, null, null);
            tv_love.setText(item.getLove_count());
        }
        // Registers these views so their taps reach the adapter's item child click listener
        // instead of the row click.
        helper.addOnClickListener(R.id.tv_love);
        helper.addOnClickListener(R.id.img_head);
    }


    /**
     * Expects mMomentsListAdapter to be this same adapter, because it edits that adapter's data
     * but notifies this one. position must be within the data list.
     */
    public void setIsLoveChange(CommentAdapter mMomentsListAdapter, int position, String is_love, String love_count) {
        mMomentsListAdapter.getData().get(position).setIs_love(is_love);
        mMomentsListAdapter.getData().get(position).setLove_count(love_count);
        notifyItemChanged(position);
    }
}
