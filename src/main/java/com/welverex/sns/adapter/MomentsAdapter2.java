/*
 * Binds each feed post to item_moment_new: author, text, age and sex badge, charm icon, like and
 * comment counters, a 3-column image grid and a nested comment list. bindMoment fills the simple
 * fields, then setupImages and setupComments rebuild the two nested lists. Each bind stores a
 * fresh MomentCommentAdapter and a fold state in two maps keyed by layout position, and the fold
 * taps and addComment look them up there. updateLove and incrementCommentCount edit an item and
 * rebind its row.
 */
package com.welverex.sns.adapter;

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
import com.welverex.sns.R;
import com.welverex.majiabao.moments.activity.PhotoSquareActivity;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.sns.utils.CharmIconUtils;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingItemDecoration2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MomentsAdapter2 extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {
    /**
     * Maps a layout position to the comment adapter created at that row's latest bind. Entries are
     * replaced on rebind and never removed one at a time; release clears the whole map.
     */
    private HashMap<Integer, MomentCommentAdapter> commentAdapters = new LinkedHashMap();
    /**
     * Fold state per layout position: 1 means only the first two comments show, 2 means all of
     * them show.
     */
    private HashMap<Integer, Integer> commentStates = new LinkedHashMap();

    public MomentsAdapter2() {
        super(R.layout.item_moment_new);

    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {
        bindMoment(helper, item);
    }

    /**
     * 绑定动态信息
     */
    @SuppressLint("StringFormatInvalid")
    protected void bindMoment(final BaseViewHolder helper, final MomentsListBean.ListBean item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreate_at());
        // Taps on these child views reach the host's child-click listener along with the row
        // position.
        helper.addOnClickListener(R.id.tv_love);
        helper.addOnClickListener(R.id.tv_comments);
        TextView love = helper.getView(R.id.tv_love);
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.img_report);
        helper.setText(R.id.tv_age, item.getAge());
        // Any value other than "1", null included, gets the woman badge.
        if (TextUtils.equals(item.getSex(), "1")) { //用户性别，1=男
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_man);
        } else {
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
        }
        helper.setImageResource(R.id.img_live, CharmIconUtils.getCharmIcon(item.getLevel()));
        // comment_num is a numeric string. A count gets the word "评论" beside it; empty or zero shows
        // the word alone instead of a count, and a non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(item.getComment_num()) && Integer.parseInt(item.getComment_num()) > 0) {
            helper.setText(R.id.tv_comments, item.getComment_num() + "");
            helper.setGone(R.id.tv_comments_word, true);
        } else {
            helper.setText(R.id.tv_comments, "评论");
            helper.setGone(R.id.tv_comments_word, false);

        }


        // is_love "0" shows the empty heart and any other value shows the filled one. The count
        // text is set the same way in both cases.
        if (item.getIs_love().equals("0")) {
            love.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_un_love), null, null, null);
            love.setText(item.getLove_count());
        } else {
            love.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_love), null, null, null);
            love.setText(item.getLove_count() );
        }

        // The fold bar appears only with more than two comments, which matches the two-comment cut
        // made in setupComments. The header and comment block appear once there is at least one
        // comment.
        if (item.getComment().size()>2){  //根据内容来判断是否显示展开按钮
            helper.setGone(R.id.rl_open_close,true);
        }else {
            helper.setGone(R.id.rl_open_close,false);
        }
        if (item.getComment().size()==0) //是否显示文字评论
            helper.setGone(R.id.tv_moment_number,false);
        else
            helper.setGone(R.id.tv_moment_number,true);

        if (item.getComment().size()>0)
            helper.setGone(R.id.ll_common,true);
        else
            helper.setGone(R.id.ll_common,false);

        // Toggles the fold for this row. State 1 swaps in the full list and sets the label to
        // "收起"; state 2 cuts back to the first two and sets "展开". The position is read at tap
        // time, so it must still match the key that setupComments stored.
        helper.getView(R.id.tv_open_close).setOnClickListener(new View.OnClickListener() {  //点击展开 点击收起
            @Override
            public void onClick(View v) {
                if (commentStates.get(helper.getLayoutPosition()) == 1) {
                    commentStates.put(helper.getLayoutPosition(), 2);
                    commentAdapters.get(helper.getLayoutPosition()).setNewData(item.getComment());
                    commentAdapters.get(helper.getLayoutPosition()).notifyItemChanged(helper.getLayoutPosition(),R.id.comments_rv);
                    helper.setText(R.id.tv_open_close,"收起");
                } else {
                    commentStates.put(helper.getLayoutPosition(), 1);
                    commentAdapters.get(helper.getLayoutPosition()).setNewData(item.getComment().subList(0, 2));
                    commentAdapters.get(helper.getLayoutPosition()).notifyItemChanged(helper.getLayoutPosition(),R.id.comments_rv);
                    helper.setText(R.id.tv_open_close,"展开");
                }
            }
        });

        // Runs the same toggle from the surrounding bar, so a tap anywhere on it acts the same
        // way.
        helper.getView(R.id.rl_open_close).setOnClickListener(new View.OnClickListener() {  //点击展开 点击收起
            @Override
            public void onClick(View v) {
                if (commentStates.get(helper.getLayoutPosition()) == 1) {
                    commentStates.put(helper.getLayoutPosition(), 2);
                    commentAdapters.get(helper.getLayoutPosition()).setNewData(item.getComment());
                    commentAdapters.get(helper.getLayoutPosition()).notifyItemChanged(helper.getLayoutPosition(),R.id.comments_rv);
                    helper.setText(R.id.tv_open_close,"收起");
                } else {
                    commentStates.put(helper.getLayoutPosition(), 1);
                    commentAdapters.get(helper.getLayoutPosition()).setNewData(item.getComment().subList(0, 2));
                    commentAdapters.get(helper.getLayoutPosition()).notifyItemChanged(helper.getLayoutPosition(),R.id.comments_rv);
                    helper.setText(R.id.tv_open_close,"展开");
                }
            }
        });

        // setupComments must register the row's adapter before any fold tap or addComment can find
        // it.
        setupImages(helper, item);
        setupComments(helper, item);

        // Example: a post with five comments shows the header "最新评论(5)".
        helper.setText(R.id.tv_moment_number,"最新评论(" +item.getComment().size()+")");


    }

    @SuppressLint("LongLogTag")
    private void setupComments(BaseViewHolder helper, MomentsListBean.ListBean item) {
        int position = helper.getLayoutPosition();
        RecyclerView rv = helper.getView(R.id.comments_rv) ;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(linearLayoutManager);
        MomentCommentAdapter adapter = new MomentCommentAdapter();
        commentAdapters.put(position, adapter);
        // Every bind starts collapsed, even if the row was expanded before it scrolled away.
        commentStates.put(position, 1);
        rv.setAdapter(adapter);
        // Example: with seven comments, indices 0 and 1 are shown; with two or fewer, all are
        // shown.
        if (item.getComment().size() > 2) {
            adapter.setNewData(item.getComment().subList(0, 2));
        } else {
            adapter.setNewData(item.getComment());
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ((MomentsListBean.ListBean.CommentBean) baseQuickAdapter.getData().get(i)).getId();

            }
        });


    }


    @SuppressLint("LongLogTag")
    public void addComment(int position, MomentsListBean.ListBean.CommentBean comment) {
        for (Map.Entry<Integer, MomentCommentAdapter> entry : commentAdapters.entrySet()) {

            if (entry.getKey()==position){
                entry.getValue().addData(comment);

            }

        }
    }

    /**
     * 绑定图片URL
     */
    private void setupImages(BaseViewHolder helper, final MomentsListBean.ListBean item) {
        RecyclerView recyclerView = helper.getView(R.id.image_rv) ;
        ImagePreviewAdapter adapter = new ImagePreviewAdapter();
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(manager);
        adapter.bindToRecyclerView(recyclerView);
        // A recycled row keeps the decoration added at its earlier bind. Removing it first stops
        // the spacing from stacking up on each rebind.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new GridSpacingItemDecoration2(3, DensityUtils.getInstance().dp2px(mContext, 6.0F), false));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getImgs());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // i is the tapped image's index within this post and becomes the viewer's starting
                // position.
                openPhotoSquare(i, item.getImgs());
            }
        });
    }


    /**
     * 打开图片广场查看大图
     *
     * @param position  当前点击的图片位置
     * @param imageUrls 图片地址
     */
    private void openPhotoSquare(int position, List<String> imageUrls) {
        // Opens PhotoSquareActivity with a copy of the URL list under "photo_urls" and the tapped
        // index under "position".
        Intent intent = new Intent(mContext, PhotoSquareActivity.class);
        List<String> photoUrlList = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            photoUrlList.add(imageUrls.get(i));
        }
        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) photoUrlList);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }


    /**
     * Empties the map and drops the reference. setupComments and addComment both use this map, so
     * neither can run after release.
     */
    public void release() {
        commentAdapters.clear();
        commentAdapters = null;
    }



    /**
     * 更新点赞信息
     */
    public void updateLove(MomentsAdapter2 adapter, int i, String isLove, String loveCount) {
        adapter.getData().get(i).setIs_love(isLove);
        adapter.getData().get(i).setLove_count(loveCount);
        notifyItemChanged(i);
    }


    /**
     * 更新评论信息
     */
    public void incrementCommentCount(MomentsAdapter2 adapter, int i) {
        // Example: comment_num "4" becomes "5" and the row is rebound. An empty or non-numeric
        // value makes parseInt throw NumberFormatException.
        int commentNum = Integer.parseInt(adapter.getData().get(i).getComment_num());
        adapter.getData().get(i).setComment_num("" + (commentNum + 1));
        notifyItemChanged(i);
    }

}
