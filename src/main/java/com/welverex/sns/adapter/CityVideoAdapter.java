/*
 * Binds short-video items to city_video_list_item rows, each with a thumbnail, author avatar,
 * follow button, counters and a looping TextureVideoView. Taps on the avatar, follow, love,
 * comment, share, click-counter, video-call and back views are registered as child clicks. The
 * host handles them and calls the update methods, which change the bean at a position and trigger
 * a rebind. The thumbnail and play icon fade out once the player reports it is playing, and fade
 * back in otherwise.
 */
package com.welverex.sns.adapter;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.CityVideoBean;
import com.welverex.sns.view.TextureVideoView;

public class CityVideoAdapter extends BaseQuickAdapter<CityVideoBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, CityVideoBean item) {
        bindVideo(holder, item);
    }

    public CityVideoAdapter() {
        super(R.layout.city_video_list_item);
    }

    protected void bindVideo(final BaseViewHolder holder, CityVideoBean item) {
        Glide.with(mContext).load(item.getImage_url()).into((ImageView) holder.getView(R.id.img_thumb));
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) holder.getView(R.id.head_img));
        // Follow state "1" hides the follow button with INVISIBLE, so it keeps its space; any
        // other value shows it.
        if (item.getIs_attention().equals("1"))
            holder.getView(R.id.iv_attention).setVisibility(View.INVISIBLE);
        else
            holder.getView(R.id.iv_attention).setVisibility(View.VISIBLE);

        final TextureVideoView videoView = holder.getView(R.id.texture_view);
        // The source and listeners are set only while the view is not playing, so a rebind caused
        // by the update methods leaves a running video alone.
        if (!videoView.isPlaying()) {
            videoView.setVideoURI(Uri.parse(item.getVideo_url()));

            // Once prepared, playback starts and the player is set to loop.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                    mp.setLooping(true);
                }
            });

            // On each player info event, the overlay images fade in if the player is stopped and
            // fade out if it is playing; returning false leaves the event unhandled.
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (!mp.isPlaying()) {
                        holder.getView(R.id.img_thumb).animate().alpha(1).start();
                        holder.getView(R.id.img_play).animate().alpha(1).start();
                    } else {
                        holder.getView(R.id.img_play).animate().alpha(0).start();
                        holder.getView(R.id.img_thumb).animate().alpha(0).start();
                    }
                    return false;
                }
            });
        }
        holder.setText(R.id.tv_name, item.getNickname());
        holder.setText(R.id.tv_comments, item.getComment_num());
        holder.setText(R.id.tv_share, item.getShare_num());
        holder.setText(R.id.tv_love, item.getLove_num());
        holder.setText(R.id.tv_click, item.getClick_num());
        holder.setText(R.id.tv_signature, item.getText_signature());
        // Love state "1" picks the filled heart and any other value the empty one, drawn above the
        // count; bounds come from minimum width and height because setCompoundDrawables uses them.
        if (item.getIs_love().equals("1")) {
            Drawable drawable = MyApplication.getContext().getResources().getDrawable(R.mipmap.heart_icon_p);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) holder.getView(R.id.tv_love)).setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = MyApplication.getContext().getResources().getDrawable(R.mipmap.heart_icon_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) holder.getView(R.id.tv_love)).setCompoundDrawables(null, drawable, null, null);
        }

        // These ids are reported, with the row position, to the adapter's item-child click
        // listener.
        holder.addOnClickListener(R.id.head_img);
        holder.addOnClickListener(R.id.iv_attention);
        holder.addOnClickListener(R.id.tv_love);
        holder.addOnClickListener(R.id.tv_comments);
        holder.addOnClickListener(R.id.tv_share);
        holder.addOnClickListener(R.id.tv_click);
        holder.addOnClickListener(R.id.tv_call_video);
        holder.addOnClickListener(R.id.tv_back);

    }

    /**
     * 更新关注状态
     * @param position
     * @param isAtten
     */
    public void updateAttention(int position, String isAtten){
        ((CityVideoBean) getData().get(position)).setIs_attention(isAtten);
        // Marks items from position onward as changed, passing the whole list size as the count,
        // so those rows rebind with the new follow state.
        notifyItemRangeChanged(position, getData().size());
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
        // Same refresh as updateAttention, done after storing the new love count and state.
        notifyItemRangeChanged(position, getData().size());
    }

    /**
     * 更新评论次数
     * @param position      位置
     * @param commentCount  评论次数
     */
    public void updateComment(int position, String commentCount){
        ((CityVideoBean) getData().get(position)).setComment_num(commentCount);
        // Stores the new comment count, then refreshes from position as above.
        notifyItemRangeChanged(position, getData().size());
    }

    /**
     * 更新转发次数
     * @param position      位置
     * @param shareCount    转发次数
     */
    public void updateShare(int position, String shareCount){
        ((CityVideoBean) getData().get(position)).setShare_num(shareCount);
        // Stores the new share count, then refreshes from position as above.
        notifyItemRangeChanged(position, getData().size());
    }
}
