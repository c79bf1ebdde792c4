/*
 * Renders encounter entries by setting nickname and age and loading a resized avatar through
 * Glide, adding a blur of radius 25 when the locked condition holds. The lock depends on userType,
 * which the caller sets, and on the isVip preference, which is read again on every bind, so a
 * change in either shows up on the next rebind.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.bean.EncounterBean;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Vertical list of encountered users: avatar, nickname and age. For userType "1" without VIP the
 * avatars are blurred, matching the locked encounter page.
 */
public class EncounterAdapter2 extends BaseQuickAdapter<EncounterBean.ListBean, BaseViewHolder> {

    /**
     * This is null until setUserType is called, which leaves every item unlocked. Setting it does
     * not rebind items already shown.
     */
    private String userType;

    public EncounterAdapter2() {
        super(R.layout.sns_item_encounter_user);
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    protected void convert(BaseViewHolder helper, EncounterBean.ListBean item) {
        bindEncounter(helper, item);
    }

    protected void bindEncounter(BaseViewHolder helper, EncounterBean.ListBean item) {
        helper.setText(R.id.tv_encounter_nickname, item.getNickname());
        helper.setText(R.id.tv_encounter_age, item.getAge());
        ImageView headImg = helper.getView(R.id.img_encounter_head);
        // An item is locked only when userType is exactly "1" and the stored isVip is not "1". A
        // missing isVip reads as empty and counts as not VIP.
        boolean locked = "1".equals(userType) && !"1".equals(UserPrefs.getInstance().getString("isVip", ""));
        if (locked) {
            // The query suffix asks the image service for a copy 150 pixels high. Both branches
            // load the same size and show default_head while loading and on failure.
            Glide.with(mContext).load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                    .bitmapTransform(new BlurTransformation(mContext, Glide.get(mContext).getBitmapPool(), 25))
                    .placeholder(R.mipmap.default_head)
                    .error(R.mipmap.default_head)
                    .into(headImg);
        } else {
            Glide.with(mContext).load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                    .placeholder(R.mipmap.default_head)
                    .error(R.mipmap.default_head)
                    .into(headImg);
        }
    }
}
