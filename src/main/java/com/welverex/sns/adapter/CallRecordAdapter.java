/*
 * Binds call-history records to rows of call_records_list_item through BaseQuickAdapter, which
 * calls convert for each visible item and passes it on to bindRecord. The constructor loads the
 * three call-type icons once and keeps them in fields for every bind, while the online and offline
 * icons are loaded fresh on each bind. Each row shows avatar, membership badge, grade, nickname,
 * call type, time, online state, an anchor label and a five-step intimacy rating, all taken from
 * string fields of CallRecordBean.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.CallRecordBean;
import com.welverex.sns.view.GradeView;

public class CallRecordAdapter extends BaseQuickAdapter {

    /**
     * Cached left-hand icons for the call-type label, one for each recognised call_type value,
     * with bounds already set.
     */
    private Drawable callDialIcon;
    private Drawable callAnswerIcon;
    private Drawable callMatchIcon;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The adapter is raw-typed, so each item arrives as Object and is cast here; any other
        // item type fails with ClassCastException.
        bindRecord(holder, (CallRecordBean) item);
    }

    public CallRecordAdapter(Context context) {
        super(R.layout.call_records_list_item);
        callDialIcon = context.getResources().getDrawable(R.mipmap.call_record_dial);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set before
        // use: width from the minimum width, height from the intrinsic height.
        callDialIcon.setBounds(0, 0, callDialIcon.getMinimumWidth(), callDialIcon.getIntrinsicHeight());
        callAnswerIcon = context.getResources().getDrawable(R.mipmap.call_record_answer);
        callAnswerIcon.setBounds(0, 0, callAnswerIcon.getMinimumWidth(), callAnswerIcon.getIntrinsicHeight());
        callMatchIcon = context.getResources().getDrawable(R.mipmap.call_record_match);
        callMatchIcon.setBounds(0, 0, callMatchIcon.getMinimumWidth(), callMatchIcon.getIntrinsicHeight());
    }

    protected void bindRecord(BaseViewHolder helper, CallRecordBean item) {
        // A fixed image-processing query is appended to the avatar URL, and the default head image
        // is shown both while loading and on failure.
        Glide.with(mContext).load(item.getAvatar() + "?x-oss-process=image/resize,h_150").centerCrop().error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into((ImageView) helper.getView(R.id.head_img));
        ImageView vipFlagImg = helper.getView(R.id.vip_flag_img);
        // Super-VIP is checked first, so a record flagged as both shows only the super badge; only
        // "1" counts as set.
        boolean isSVip = "1".equals(item.getIs_svip());
        if (isSVip) {
            vipFlagImg.setVisibility(View.VISIBLE);
            vipFlagImg.setImageResource(R.mipmap.super_vip_flag);
        } else if ("1".equals(item.getIs_vip())) {
            vipFlagImg.setVisibility(View.VISIBLE);
            vipFlagImg.setImageResource(R.mipmap.vip_flag);
        } else {
            helper.getView(R.id.vip_flag_img).setVisibility(View.GONE);
        }
        GradeView gradeView = helper.getView(R.id.grade_view);
        // An empty or null level hides the grade view; otherwise the view gets whether user_type
        // is "2" together with the level string.
        if (!TextUtils.isEmpty(item.getLevel())) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade("2".equals(item.getUser_type()), item.getLevel());
        } else {
            gradeView.setVisibility(View.GONE);
        }
        helper.setText(R.id.name_tv, item.getNickname());
        TextView recordTypeTv = helper.getView(R.id.record_type_tv);
        // call_type "0", "1" and "2" each pick a fixed label and the matching cached icon; other
        // values leave the label untouched.
        if ("0".equals(item.getCall_type())) {
            recordTypeTv.setText("拨打");
            recordTypeTv.setCompoundDrawables(callDialIcon, null, null, null);
        } else if ("1".equals(item.getCall_type())) {
            recordTypeTv.setText("接听");
            recordTypeTv.setCompoundDrawables(callAnswerIcon, null, null, null);
        } else if ("2".equals(item.getCall_type())) {
            recordTypeTv.setText("偶遇");
            recordTypeTv.setCompoundDrawables(callMatchIcon, null, null, null);
        }
        helper.setText(R.id.time_tv, item.getCreateTime());
        TextView onlineTv = helper.getView(R.id.online_status);
        // Only "1" counts as online; anything else, including null, shows the offline text and
        // icon.
        if (String.valueOf("1").equals(item.getOnlineStatus())) {
            onlineTv.setText(R.string.str_online);
            Drawable onlineIcon = mContext.getResources().getDrawable(R.mipmap.call_records_online);
            onlineIcon.setBounds(0, 0, onlineIcon.getMinimumWidth(), onlineIcon.getIntrinsicHeight());
            onlineTv.setCompoundDrawables(onlineIcon, null, null, null);
        } else {
            onlineTv.setText(R.string.str_offline);
            Drawable onlineIcon = mContext.getResources().getDrawable(R.mipmap.call_records_offline);
            onlineIcon.setBounds(0, 0, onlineIcon.getMinimumWidth(), onlineIcon.getIntrinsicHeight());
            onlineTv.setCompoundDrawables(onlineIcon, null, null, null);
        }

        if ("1".equals(item.getQuality_anchor()))
            helper.getView(R.id.anchor_type_tv).setVisibility(View.VISIBLE);
        else
            helper.getView(R.id.anchor_type_tv).setVisibility(View.GONE);
        String intimacy = item.getIntimacy();
        /**   好感度   **/
        try {
            // Intimacy is parsed as an integer and capped at 5; a null or non-numeric value throws
            // NumberFormatException, which is caught below, and the stars stay as they were.
            int num = Integer.parseInt(intimacy);
            if (num > 5)
                num = 5;
            // All five stars are reset to grey first, so a recycled row does not keep colours from
            // an earlier item.
            helper.setImageResource(R.id.star_img_01, R.mipmap.intimacy_gray);
            helper.setImageResource(R.id.star_img_02, R.mipmap.intimacy_gray);
            helper.setImageResource(R.id.star_img_03, R.mipmap.intimacy_gray);
            helper.setImageResource(R.id.star_img_04, R.mipmap.intimacy_gray);
            helper.setImageResource(R.id.star_img_05, R.mipmap.intimacy_gray);
            // The first num stars are then coloured, each with its own image; for "3" stars one to
            // three are coloured and four and five stay grey, while zero or a negative number
            // leaves all of them grey.
            for (int i = 0; i < num; i++) {
                switch (i) {
                    case 0:
                        helper.setImageResource(R.id.star_img_01, R.mipmap.intimacy_01);
                        break;
                    case 1:
                        helper.setImageResource(R.id.star_img_02, R.mipmap.intimacy_02);
                        break;
                    case 2:
                        helper.setImageResource(R.id.star_img_03, R.mipmap.intimacy_03);
                        break;
                    case 3:
                        helper.setImageResource(R.id.star_img_04, R.mipmap.intimacy_04);
                        break;
                    case 4:
                        helper.setImageResource(R.id.star_img_05, R.mipmap.intimacy_05);
                        break;
                    default:
                        break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
