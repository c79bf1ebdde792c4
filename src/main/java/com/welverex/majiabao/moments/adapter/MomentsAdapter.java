/*
 * Binds each moment in a feed: avatar, name, text, time, a sex-colored age badge, the comment
 * count and the like state. Each bind also builds two fresh nested lists, an image grid and a
 * comment list. Taps on the like, comment, avatar, report, follow and chat views go to the host's
 * item-child click listener. Comment adapters are stored by layout position so that
 * setUpdateItemComment can append to a shown row. The setUpdate and setIsLoveChange methods edit
 * one bean in the data list and redraw only that row.
 */
package com.welverex.majiabao.moments.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.activity.PhotoSquareActivity;
import com.welverex.majiabao.moments.bean.MomentsListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MomentsAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {


    /**
     * Maps a row's layout position at bind time to the comment adapter created for it; rebinding a
     * position replaces the entry, so only the latest adapter for each position is reachable.
     */
    private HashMap<Integer, CommentExmineAdapter> hashMap = new LinkedHashMap<>();

    private boolean isUser = false;

    /**
     * Feed mode: any value other than 0 makes the chat button visible.
     */
    private int mType = 0;

    public MomentsAdapter() {
        super(R.layout.caise_moments_list_item);
    }


    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, final MomentsListBean.ListBean item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreate_at()); //时间格式
        // addOnClickListener routes taps on these child views to the OnItemChildClickListener set
        // on this adapter, which receives the tapped view and the row position.
        helper.addOnClickListener(R.id.tv_love);
        helper.addOnClickListener(R.id.tv_comments); //评价
        final TextView tv_love = helper.getView(R.id.tv_love);
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.img_report);
        helper.addOnClickListener(R.id.img_follow); //关注
        helper.addOnClickListener(R.id.tv_chat);
        final TextView tv_chat = helper.getView(R.id.tv_chat);
        // With mType 0, the chat button keeps the visibility its layout defines.
        if (mType != 0) {
            tv_chat.setVisibility(View.VISIBLE);
        }
        //获取当前用户id
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        // A post whose uid matches the stored user uid gets the delete icon on the report button,
        // and every other post gets the report icon; TextUtils.equals accepts null on either side.
        if (TextUtils.equals(uid, item.getUid())) {
            //是自己，设置删除按钮
            helper.setImageResource(R.id.img_report, R.mipmap.icon_dialog_cancel);
        } else {
            helper.setImageResource(R.id.img_report, R.mipmap.icon_dialog_jubao_new2);
        }

        // Only the exact string "1" gets the male styling; null, "0" or any other value falls to
        // the female styling.
        if (TextUtils.equals(item.getSex(), "1")) {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_person_man);
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_person_man);
            helper.setTextColor(R.id.tv_age, mContext.getResources().getColor(R.color.color_3AC9FF));
        } else {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_person_woman);
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_person_woman);
            helper.setTextColor(R.id.tv_age, mContext.getResources().getColor(R.color.color_FE6060));
        }
        // Emptiness is checked first so parseInt never sees an empty string. A count of 0 or less
        // shows the label text instead of a number, while a non-numeric count throws.
        if (!TextUtils.isEmpty(item.getComment_num()) && Integer.parseInt(item.getComment_num()) > 0) {
            helper.setText(R.id.tv_comments, item.getComment_num());
        } else {
            helper.setText(R.id.tv_comments, "评论");
        }
        helper.setText(R.id.tv_age, item.getAge());
        //未点赞
        if (item.getIs_love().equals("0")) {
            // getIs_love must not be null; "0" takes this unliked branch and any other value
            // counts as liked, and both branches show the love count beside the icon.
            tv_love.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_un_love_vest_new2), null, null, null);
            tv_love.setCompoundDrawablePadding(18);
            tv_love.setText(item.getLove_count());
        } else {
            //点赞
            tv_love.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_love_vest_new2), null, null, null);
            tv_love.setCompoundDrawablePadding(18);
            tv_love.setText(item.getLove_count());
        }
        //图片列表
        setImageRecycerList(helper, item);

        //评论列表
        setMommentRecyclerList(helper, item);
    }


    public void setUser(boolean user) {
        isUser = user;
    }

    public void setType(int type) {
        mType = type;
    }

    @SuppressLint("LongLogTag")
    private void setMommentRecyclerList(BaseViewHolder helper, final MomentsListBean.ListBean item) {

        // The layout position is read at bind time and becomes the key for later comment updates.
        int layoutPosition = helper.getLayoutPosition();
        RecyclerView comments_rv = helper.getView(R.id.comments_rv);
        comments_rv.setLayoutManager(new LinearLayoutManager(mContext));
        // A new comment adapter is created on every bind, so no two moments share one.
        final CommentExmineAdapter mCommentsadapter = new CommentExmineAdapter();

        hashMap.put(layoutPosition, mCommentsadapter);
        comments_rv.setAdapter(mCommentsadapter);
        mCommentsadapter.setNewData(item.getComment());
        mCommentsadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((MomentsListBean.ListBean.CommentBean) adapter.getData().get(position)).getId();
            }
        });
    }

    private void playVideo(String url) {
        // The player screen is named by a class string and resolved in the current context's
        // package, so a missing class shows up only when startActivity runs.
        ComponentName localComponentName = new ComponentName(mContext, "com.welverex.sns.activity.VideoPlayActivity");
        Intent localIntent = new Intent();
        localIntent.setComponent(localComponentName);
        List<MyVideoItemBean> list = new ArrayList<>();
        MyVideoItemBean videoItemBean = new MyVideoItemBean();
        videoItemBean.setVideoUrl(url);
        list.add(videoItemBean);
        // The single-item list is cast to ArrayList so that putExtra takes the Serializable
        // overload, and the player starts at position 0.
        localIntent.putExtra("urls", (ArrayList) list);
        localIntent.putExtra("position", 0);
        mContext.startActivity(localIntent);
    }

    /**
     * Appends a comment to the row whose bind stored position pos. If no entry has that key,
     * nothing changes; addData refreshes the nested list itself.
     */
    @SuppressLint("LongLogTag")
    public void setUpdateItemComment(int pos, MomentsListBean.ListBean.CommentBean bean) {
        for (Map.Entry<Integer, CommentExmineAdapter> entry : hashMap.entrySet()) {
            if (entry.getKey() == pos) {
                CommentExmineAdapter commentExmineAdapter = entry.getValue();
                commentExmineAdapter.addData(bean);
            }
        }
    }


    private void setImageRecycerList(BaseViewHolder helper, final MomentsListBean.ListBean
            item) {
        RecyclerView image_rv = helper.getView(R.id.image_rv);
        ImageAdapter mImageadapter = new ImageAdapter();

        image_rv.setLayoutManager(new GridLayoutManager(mContext, 3));

        mImageadapter.bindToRecyclerView(image_rv);
        image_rv.setAdapter(mImageadapter);
        mImageadapter.setNewData(item.getImgs());
        // The bean lets the image adapter show a play icon on each tile when the moment has a
        // video.
        mImageadapter.setBean(item);

        mImageadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When the moment has a video URL, a tap on any tile plays that video; otherwise
                // the full image list opens at the tapped index.
                if (!TextUtils.isEmpty(item.getVideo_url())) {
                    playVideo(item.getVideo_url());
                } else {
                    browserPhoto(position, item.getImgs());
                }
            }
        });
    }

    /**
     * urls must be non-null; it is copied into a new list and attached under "photo_urls" together
     * with the start index.
     */
    private void browserPhoto(int position, List<String> urls) {
        Intent intent = new Intent(mContext, PhotoSquareActivity.class);
        List<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            imageUrls.add(urls.get(i));
        }
        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) imageUrls);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }


    /**
     * Call this only after no further binds or comment updates will run, since both use the map
     * and it is set to null here.
     */
    public void setClearMap() {

        hashMap.clear();
        hashMap = null;
    }

    /**
     * Mutates the bean in the given adapter's data but notifies this adapter, so pass this same
     * instance. For example, is_love "1" and num "8" redraw the row as liked with a count of 8.
     */
    public void setIsLoveChange(MomentsAdapter
                                        mMomentsAdapter, int position, String is_love, String num) {
        //重新赋值在赋值刷新

            ((MomentsListBean.ListBean) mMomentsAdapter.getData().get(position)).setIs_love(is_love);
            ((MomentsListBean.ListBean) mMomentsAdapter.getData().get(position)).setLove_count(num);

        notifyItemChanged(position);

    }

    public void setUpdateItemCommentNum(MomentsAdapter
                                                mMomentsAdapter, int position) {
        // comment_num must be a numeric string: "4" becomes "5", while an empty or null value
        // throws NumberFormatException.
        int i = Integer.parseInt(mMomentsAdapter.getData().get(position).getComment_num());
        i += 1;
        ((MomentsListBean.ListBean) mMomentsAdapter.getData().get(position)).setComment_num(i + "");

        notifyItemChanged(position);
    }


    /**
     * Stores the new follow state and redraws only that row.
     */
    public void setUpdateItemFollow(MomentsAdapter
                                            mMomentsAdapter, String is_attention, int position) {
        ((MomentsListBean.ListBean) mMomentsAdapter.getData().get(position)).setIs_attention(is_attention);

        notifyItemChanged(position);
    }

}
