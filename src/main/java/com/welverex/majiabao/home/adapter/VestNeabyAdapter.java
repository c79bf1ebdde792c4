/*
 * Fills each nearby-user card in item_nearby_vest with profile text, avatar, sex badge, follow
 * state and a nested list of tags. Follow and chat taps are forwarded as child clicks.
 * setAttention lets the owning screen change one item's follow flag and redraw the list.
 */
package com.welverex.majiabao.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.NearbyBean;

public class VestNeabyAdapter extends BaseQuickAdapter<NearbyBean , BaseViewHolder>{

    public VestNeabyAdapter(){
        super(R.layout.item_nearby_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {
        helper.setText(R.id.tv_city,item.getCity());
        helper.setText(R.id.tv_profession,item.getProfession());
        helper.setText(R.id.tv_nickname,item.getNickname());
        helper.setText(R.id.tv_constellation,item.getConstellation());
        helper.setText(R.id.tv_sign,item.getText_signature());


        helper.setText(R.id.tv_age,item.getAge());

        ImageView img_bg = helper.getView(R.id.img_bg);
        Glide.with(mContext).load(item.getAvatar()).into(img_bg);

        LinearLayout ll_sex_age = helper.getView(R.id.ll_sex_age);
        ImageView img_sex = helper.getView(R.id.img_sex);
        // A null or non-"1" sex takes the second badge. Both branches set the image and the
        // background, so recycled rows are fully restyled.
        if(TextUtils.equals(item.getSex(),"1")) {
            img_sex.setImageResource(R.mipmap.icon_person_man);
            ll_sex_age.setBackgroundResource(R.drawable.bg_person_man);
        }else {
            img_sex.setImageResource(R.mipmap.icon_person_woman);
            ll_sex_age.setBackgroundResource(R.drawable.bg_person_woman);
        }

        //关注
        if(TextUtils.equals(item.getIs_attention(),"1")){
            helper.setImageResource(R.id.img_follow,R.mipmap.icon_person_follow);
        }else{
            helper.setImageResource(R.id.img_follow,R.mipmap.icon_person_un_follow);
        }
        // Registers both views for the adapter's item-child click callback, where the owner tells
        // follow from chat by view id.
        helper.addOnClickListener(R.id.img_follow);
        helper.addOnClickListener(R.id.img_chat);

        RecyclerView rcy_tag = helper.getView(R.id.rcy_tag);
        // A new tag adapter per bind keeps tags from leaking between recycled rows. The cast below
        // expects the default animator, a SimpleItemAnimator, and turning off change animations
        // stops the nested list from cross-fading on updates.
        VestNearbyTagAdapter nearbyTagAdapter = new VestNearbyTagAdapter();
        nearbyTagAdapter.setNewData(item.getTags());
        nearbyTagAdapter.bindToRecyclerView(rcy_tag);
        rcy_tag.setLayoutManager(new LinearLayoutManager(mContext));
        rcy_tag.setAdapter(nearbyTagAdapter);
        ((SimpleItemAnimator)rcy_tag.getItemAnimator()).setSupportsChangeAnimations(false);


    }

    /**
     * Sets the follow flag of the item at position in the given adapter's data, then redraws every
     * row of this adapter. A position outside the list throws IndexOutOfBoundsException.
     */
    public void setAttention(VestNeabyAdapter vestNeabyAdapter,String attention,int position){
        vestNeabyAdapter.getData().get(position).setIs_attention(attention);
        notifyDataSetChanged();
    }

}
