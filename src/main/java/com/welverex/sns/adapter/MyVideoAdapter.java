/*
 * Shows the user's videos as a grid of cover images, three per row. Type-0 items are videos;
 * type-1 items use the add tile layout and have nothing bound to them. A video tile shows its
 * duration as mm:ss and a selection overlay. When video_status is "1" it shows a clear cover with
 * the lock hidden; otherwise it shows a blurred cover under the lock with the play icon hidden.
 * Review badges follow the constructor flag, and setShowPlayIcon changes the play icon rule for
 * every tile at once.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.utils.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class MyVideoAdapter extends BaseMultiItemQuickAdapter<MyVideoItemBean,BaseViewHolder> {

    private boolean showAuthStatus;
    /**
     * Set only through setShowPlayIcon and read by bindVideo for unlocked videos.
     */
    private boolean showPlayIcon;

    public MyVideoAdapter(@Nullable List<MyVideoItemBean> data,boolean showAuthStatus) {
        super(data);
        this.showAuthStatus = showAuthStatus;
        addItemType(0, R.layout.item_my_video_image);
        addItemType(1, R.layout.item_my_photo_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVideoItemBean item) {
        bindVideo(helper,item);
    }

    protected void bindVideo(BaseViewHolder helper,MyVideoItemBean item){
        if(item.getItemType() == 0){
            helper.setText(R.id.tv_time,formatTime(item.getVideoTime()));
            RelativeLayout rl_select = helper.getView(R.id.rl_select);
            rl_select.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);

            CircleImageView imageView = helper.getView(R.id.iv_image);
            RelativeLayout lockLayout = helper.getView(R.id.layout);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Same square sizing as the photo grid: (screen width - 40dp) / 3 for both width and
            // height.
            layoutParams.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dp2px(mContext,40.0F)) / 3;
            layoutParams.height = layoutParams.width;
            lockLayout.setLayoutParams(layoutParams);
            if("1".equals(item.getVideoStatus())){
                Glide.with(mContext)
                        .load(item.getImageUrl())
                        .placeholder(R.mipmap.default_pic)
                        .error(R.mipmap.default_pic)
                        .into(imageView);
                // For an unlocked video, the play icon is hidden while showPlayIcon is true and
                // shown while it is false.
                if (showPlayIcon){
                    helper.getView(R.id.play_img).setVisibility(View.GONE);
                }else{
                    helper.getView(R.id.play_img).setVisibility(View.VISIBLE);
                }
                helper.getView(R.id.lock_img).setVisibility(View.GONE);
            }
            else{
                helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
                helper.getView(R.id.play_img).setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(item.getImageUrl())
                        .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(mContext, Glide.get(mContext).getBitmapPool(), 25))
                        .placeholder(R.mipmap.default_pic)
                        .error(R.mipmap.default_pic)
                        .into((ImageView) helper.getView(R.id.iv_image));
            }

            // With the flag on, check status "2" shows the not-approved badge and any other value
            // shows the approved one. No other switch hides the badges here.
            if(!showAuthStatus){
                helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            }else{
                if("2".equals(item.getCheckStatus())){
                    helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                    helper.getView(R.id.un_auth_tv).setVisibility(View.VISIBLE);
                }
                else{
                    helper.getView(R.id.auth_success_tv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
                }
            }

        }
    }


    /**
     * Turns a duration in whole seconds into minutes and seconds, each padded to two digits. For
     * example, 125 gives "02:05". Minutes are not folded into hours, so 3725 gives "62:05". An
     * empty or non-numeric string makes parseInt throw NumberFormatException.
     */
    private String formatTime(String times){
        int duration = Integer.parseInt(times);
        int m = duration / 60;
        int s = duration % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(m < 10 ? ("0" + m) : String.valueOf(m))
                .append(":")
                .append(s < 10 ? ("0" + s) : String.valueOf(s));
        return sb.toString();
    }

    /**
     * notifyDataSetChanged rebinds every tile so the new play icon rule shows at once.
     */
    public void setShowPlayIcon(boolean mShowPlayIcon) {
        this.showPlayIcon = mShowPlayIcon;
        notifyDataSetChanged();
    }
}
