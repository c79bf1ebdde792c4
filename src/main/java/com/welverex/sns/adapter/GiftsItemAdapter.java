/*
 * Splits a gift list, held by reference, into pages of eight and renders one page as a grid of
 * square tiles. The page is fixed at construction, and each position is offset by page * pageSize
 * into the full list. A checked gift gets a pulsing scale animation and a selected background;
 * unchecked ones use the caller's background or a default. The setters for background, text colour
 * and the lucky flag only affect tiles drawn after they are called.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.common.sns.utils.ScreenUtils;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.utils.DensityUtils;

import java.util.List;

public class GiftsItemAdapter extends BaseAdapter {

    private Context context;
    private List<GiftBean> gifts;
    /**
     * Zero-based page index into gifts, fixed for the adapter's lifetime.
     */
    private int page;
    private LayoutInflater inflater;
    /**
     * One animation instance shared by every checked tile.
     */
    private ScaleAnimation checkedAnimation;
    private int pageSize;
    /**
     * Side length in px of each square tile, computed once in the constructor.
     */
    private int itemSize;
    /**
     * 0 means use the default unchecked background.
     */
    private int bgResource;
    /**
     * 0 means keep whatever text colour the view already has.
     */
    private int textColor;
    private boolean showLucky;


    public GiftsItemAdapter(Context context, List<GiftBean> gifts, int page) {
        pageSize = 8;
        inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.page = page;
        this.context = context;
        // Scales to 80% width and 60% height around the tile's horizontal centre and the parent's
        // vertical centre. It then reverses, repeating without end, each leg lasting 500 ms.
        checkedAnimation = new ScaleAnimation(1, 0.8f, 1, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        checkedAnimation.setDuration(500);
        checkedAnimation.setRepeatMode(Animation.REVERSE);
        checkedAnimation.setRepeatCount(Animation.INFINITE);
        checkedAnimation.setFillAfter(false);

        // Four columns with five 10dp gaps. On a 1080 px screen where 10dp is 30 px, (1080 - 150)
        // / 4 = 232 px per tile.
        itemSize = (ScreenUtils.getScreenSize(context)[0] - DensityUtils.getInstance().dip2px(context, 10) * 5) / 4;
    }

    public void setShowLucky(boolean showLucky) {
        this.showLucky = showLucky;
    }

    @Override
    public int getCount() {
        // With 20 gifts, pages 0 and 1 show 8 each (20 > 8, 20 > 16), and page 2 shows 20 - 16 =
        // 4.
        return (gifts.size() > ((page + 1) * pageSize)) ? pageSize : (gifts.size() - page * pageSize);
    }

    @Override
    public Object getItem(int position) {
        return getGiftAt(position);
    }

    public GiftBean getGiftAt(int position) {
        // Maps a page-local position into the full list; position 3 on page 2 reads gifts[19].
        return gifts.get(position + page * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + page * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gift_grid_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GiftBean gift = getGiftAt(position);

        ViewGroup.LayoutParams ivGiftParams = holder.bgLayout.getLayoutParams();
        // Forces each tile to an itemSize square on every bind.
        ivGiftParams.height = ivGiftParams.width = itemSize;
        holder.bgLayout.setLayoutParams(ivGiftParams);

        if (gift.isChecked()) {
            holder.imgGift.setAnimation(checkedAnimation);
            holder.imgGift.startAnimation(checkedAnimation);
            holder.bgLayout.setBackgroundResource(R.drawable.live_gift_select_bg);
        } else {
            // Clears any pulse a recycled view still carries from a checked gift.
            holder.imgGift.clearAnimation();

            if (bgResource != 0) {
                holder.bgLayout.setBackgroundResource(bgResource);
            } else {
                holder.bgLayout.setBackgroundResource(R.drawable.live_gift_item_black_bg);
            }
        }

        holder.ivGiftGold.setText(gift.getCoin());
        if (textColor != 0) {
            holder.ivGiftGold.setTextColor(textColor);
        }

        // Loads through the application context rather than the adapter's context.
        Glide.with(MyApplication.getContext()).load(gift.getIcon()).into(holder.imgGift);

        // The lucky badge shows only when showLucky is on and the gift's flag is exactly "1".
        if (showLucky && "1".equals(gift.getGift_lucky())) {
            holder.tvFlag.setVisibility(View.VISIBLE);
        } else {
            holder.tvFlag.setVisibility(View.GONE);
        }


        return convertView;
    }

    public void setBgResource(int bgResource) {
        this.bgResource = bgResource;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    class ViewHolder {
        @BindView(R.id.bg_layout)
        RelativeLayout bgLayout;
        @BindView(R.id.gift_img)
        ImageView imgGift;
        @BindView(R.id.gift_gold_tv)
        TextView ivGiftGold;
        @BindView(R.id.flag_tv)
        TextView tvFlag;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
