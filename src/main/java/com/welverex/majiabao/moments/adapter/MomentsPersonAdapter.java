/*
 * Binds a single user's moment timeline: avatar, name, text, a split date of month, day and clock
 * time, a sex icon, the comment count and the like state. Each bind also creates a fresh image
 * grid and comment list. Taps on the like, comment, avatar and report views go to the host's
 * item-child listener, and a tap on an image always opens the photo browser. Comment adapters are
 * kept by layout position for setUpdateItemComment, and the setUpdate and setIsLoveChange methods
 * edit one bean and redraw its row.
 */
package com.welverex.majiabao.moments.adapter;

import android.annotation.SuppressLint;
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
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.activity.PhotoSquareActivity;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.utils.MTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MomentsPersonAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {


    /**
     * Maps the layout position at bind time to that row's comment adapter; a rebind at the same
     * position replaces the entry.
     */
    private HashMap<Integer, CommentExmineAdapter> hashMap = new LinkedHashMap<>();

    public MomentsPersonAdapter() {
        super(R.layout.moments_person_list_item);
    }


    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, final MomentsListBean.ListBean item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_content, item.getContent());


        // Appending "000" scales the timestamp by 1000 as text before parsing, so the timestamp is
        // read as seconds and must contain digits only.
        String subTime = MTimeUtils.getInstance().gettime(Long.parseLong(item.getTimestamp() + "000"), "yyyy-MM-dd HH:mm");


        // In the yyyy-MM-dd HH:mm pattern, index 11 onward is the HH:mm clock time, characters 8
        // to 9 are the day and 5 to 6 the month. Each part gets its own view, and the day and
        // month get a suffix.
        helper.setText(R.id.tv_time, subTime.substring(11)); //时间格式

        helper.setText(R.id.tv_day, subTime.substring(8, 10) + "日"); //时间格式

        helper.setText(R.id.tv_month, subTime.substring(5, 7) + "月"); //时间格式


        helper.addOnClickListener(R.id.tv_love);
        helper.addOnClickListener(R.id.tv_comments); //评价
        final TextView tv_love = helper.getView(R.id.tv_love);
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.img_report);

        // Only "1" gets the male icon; any other value, including null, gets the female icon.
        if (TextUtils.equals(item.getSex(), "1")) {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_man);
        } else {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_woman);
        }
        // Emptiness is checked before parseInt. A count of 0 or less shows the label text, and a
        // non-numeric count throws.
        if (!TextUtils.isEmpty(item.getComment_num()) && Integer.parseInt(item.getComment_num()) > 0) {
            helper.setText(R.id.tv_comments, item.getComment_num());
        } else {
            helper.setText(R.id.tv_comments, "评论");
        }

        //未点赞
        if (item.getIs_love().equals("0")) {
            // getIs_love must be non-null; "0" means unliked and anything else means liked, and
            // both branches show the love count with a 2px gap after the icon.
            tv_love.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_un_love_vest), null, null, null);
            tv_love.setCompoundDrawablePadding(2);
            tv_love.setText(item.getLove_count());
        } else {
            //点赞
            tv_love.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_love_vest), null, null, null);
            tv_love.setCompoundDrawablePadding(2);
            tv_love.setText(item.getLove_count());
        }
        //图片列表
        setImageRecycerList(helper, item);

        //评论列表
        setMommentRecyclerList(helper, item);
    }


    @SuppressLint("LongLogTag")
    private void setMommentRecyclerList(BaseViewHolder helper, final MomentsListBean.ListBean item) {

        // This is the key for later setUpdateItemComment calls, taken at bind time.
        int layoutPosition = helper.getLayoutPosition();
        RecyclerView comments_rv = helper.getView(R.id.comments_rv);
        comments_rv.setLayoutManager(new LinearLayoutManager(mContext));
        // A fresh comment adapter on every bind keeps each moment's comments in their own list.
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


    @SuppressLint("LongLogTag")
    public void setUpdateItemComment(int pos, MomentsListBean.ListBean.CommentBean bean) {
        // Adds the comment only to the adapter stored under pos; a position that was never bound
        // leaves everything unchanged.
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

        // The grid shows three images per row. No bean is set here, unlike the feed adapter, so
        // play icons keep their layout visibility.
        image_rv.setLayoutManager(new GridLayoutManager(mContext, 3));

        mImageadapter.bindToRecyclerView(image_rv);
        image_rv.setAdapter(mImageadapter);
        mImageadapter.setNewData(item.getImgs());
        mImageadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the photo browser at the tapped index over all of the moment's images.
                browserPhoto(position, item.getImgs());
            }
        });
    }

    /**
     * urls must be non-null; it is copied before being attached together with the start index.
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
     * Call this only after the last bind and comment update, because the map is set to null here
     * and both use it.
     */
    public void setClearMap() {

        hashMap.clear();
        hashMap = null;
    }

    /**
     * Edits the bean in the passed adapter's list and notifies this adapter, so pass this same
     * adapter.
     */
    public void setIsLoveChange(MomentsPersonAdapter
                                        mMomentsAdapter, int position, String is_love, String num) {
        //重新赋值在赋值刷新

        ((MomentsListBean.ListBean) mMomentsAdapter.getData().get(position)).setIs_love(is_love);
        ((MomentsListBean.ListBean) mMomentsAdapter.getData().get(position)).setLove_count(num);

        notifyItemChanged(position);

    }

    /**
     * comment_num must be numeric or empty; "4" becomes "5", and an empty value becomes "1".
     */
    public void setUpdateItemCommentNum(MomentsPersonAdapter
                                                mMomentsAdapter, int position) {
        int i = TextUtils.isEmpty(mMomentsAdapter.getData().get(position).getComment_num()) ? 0 : Integer.parseInt(mMomentsAdapter.getData().get(position).getComment_num());
        i += 1;
        ((MomentsListBean.ListBean) mMomentsAdapter.getData().get(position)).setComment_num(i + "");

        notifyItemChanged(position);
    }


    /**
     * Sets the follow state on the bean and redraws just that row.
     */
    public void setUpdateItemFollow(MomentsPersonAdapter
                                            mMomentsAdapter, String is_attention, int position) {
        ((MomentsListBean.ListBean) mMomentsAdapter.getData().get(position)).setIs_attention(is_attention);

        notifyItemChanged(position);
    }

}
