/*
 * Binds each chat message in a list to one of several row layouts, chosen by the message's integer
 * item type. The constructor registers every type-to-layout pair with the base multi-item adapter.
 * The base class then calls convert for each row it binds, and convert hands off to
 * convertChatItem. There the message's info payload is re-parsed from JSON into the bean class
 * that fits the type, and the row's avatar, time, text, image, voice bar, gift or video cover are
 * filled in. The Activity passed in supplies Glide, resources and dp-to-pixel conversion, and one
 * Gson instance is shared by all rows.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.bean.BurnAfterReadBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.majiabao.chat.bean.MyCustomeChatBean;
import com.welverex.majiabao.socket.bean.UserBaseBean;
import com.welverex.sns.bean.VideoGuideBean;
import com.welverex.sns.refoctbean.ImageBean;
import com.welverex.sns.refoctbean.VideoBean;
import com.welverex.sns.refoctbean.VoiceBean;
import com.welverex.sns.refoctbean.VoiceChatBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.utils.SessionManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Rows come from a list of MyCustomeChatBean. Most switch cases below bind two types the same way,
 * and the two differ only in the layout registered for each.
 */
public class FriendChatAdapter extends BaseMultiItemQuickAdapter<MyCustomeChatBean, BaseViewHolder> {
    /**
     * Used as the Glide context, as the source of resources for the rounded drawables, and as the
     * argument to every dpToPx call.
     */
    private Activity activity;
    /**
     * Reused by every bind for the serialize-then-reparse step in convertChatItem.
     */
    Gson gson = new Gson();

    /**
     * The base adapter calls this for each row it binds; all of the work is delegated so that the
     * binding lives in one method.
     */
    @Override
    protected void convert(BaseViewHolder helper, MyCustomeChatBean myCustomeChatBean) {
        convertChatItem(helper, myCustomeChatBean);
    }

    /**
     * The data list may be null, as the annotation allows, and goes straight to the base adapter.
     * Each addItemType call ties a numeric item type to the layout inflated for it. A new message
     * type therefore needs both a registration here and a case in convertChatItem, or it gets only
     * the click listeners.
     */
    public FriendChatAdapter(@Nullable List<MyCustomeChatBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        addItemType(0, R.layout.item_friend_chat_send_picture);
        addItemType(23, R.layout.item_user_friend_chat_send_text);
        addItemType(24, R.layout.item_anchor_friend_chat_send_text);
        addItemType(33, R.layout.item_user_friend_chat_receive_text);
        addItemType(34, R.layout.item_anchor_friend_chat_receive_text);
        addItemType(37, R.layout.item_user_friend_chat_send_voice);
        addItemType(38, R.layout.item_anchor_friend_chat_send_voice);
        addItemType(35, R.layout.item_user_friend_chat_receive_voice);
        addItemType(36, R.layout.item_anchor_friend_chat_receive_voice);
        addItemType(41, R.layout.item_user_friend_chat_voice_chat_result);
        addItemType(42, R.layout.item_anchor_friend_chat_voice_chat_result);
        addItemType(43, R.layout.item_user_friend_chat_receive_chat_result);
        addItemType(44, R.layout.item_anchor_friend_chat_receive_chat_result);
        addItemType(51, R.layout.item_user_friend_chat_send_video_detail);
        addItemType(52, R.layout.item_anchor_friend_chat_send_video_detail);
        addItemType(53, R.layout.item_user_friend_chat_receive_video_detail);
        addItemType(54, R.layout.item_anchor_friend_chat_receive_video_detail);
        addItemType(61, R.layout.item_user_friend_chat_send_video_colse);
        addItemType(62, R.layout.item_anchor_friend_chat_send_video_close);
        addItemType(63, R.layout.item_user_friend_chat_receive_video_close);
        addItemType(64, R.layout.item_anchor_friend_chat_receive_video_close);

        // Going by their layout names, types 0 and 6 to 19 (pictures, burn-after-read, gifts and
        // private images) each have one layout, not a user/anchor pair like 23 to 64.
        addItemType(6, R.layout.item_friend_chat_send_burn_after_read);
        addItemType(7, R.layout.item_friend_chat_send_been_burned_icon);
        addItemType(8, R.layout.item_friend_chat_send_gift);
        addItemType(9, R.layout.item_friend_chat_send_privte_image_picture);
        addItemType(10, R.layout.item_friend_chat_receive_picture);
        addItemType(16, R.layout.item_friend_chat_receive_burn_after_read);
        addItemType(17, R.layout.item_friend_chat_receive_been_burned_icon);
        addItemType(18, R.layout.item_friend_chat_receive_gift);
        addItemType(19, R.layout.item_friend_chat_receive_privte_image);
        // Type 66 gets only its text bound in convertChatItem: no avatar and no time.
        addItemType(66, R.layout.item_anchor_chat_receive_time_text);
        addItemType(88, R.layout.item_friend_unconnected_text);
        addItemType(99, R.layout.item_anchor_unconnected_text);

        // Types 69 and 79 both show a cover frame taken from a video URL in convertChatItem.
        addItemType(69, R.layout.item_friend_video);
        addItemType(79, R.layout.item_anchor_video);
    }

    //显示list里的详情
    protected void convertChatItem(BaseViewHolder helper, MyCustomeChatBean myCustomeChatBean) {
        // Every row that shows an avatar loads it from fromUser, whether its layout is a send or a
        // receive one.
        UserBaseBean fromUser = myCustomeChatBean.getFromUser();
        UserBaseBean toUser = myCustomeChatBean.getToUser();
        MyCustomeChatBean.MessageInfo messageInfo = myCustomeChatBean.getData();
        String createdTime = messageInfo.getCreate_at();
        // create_at is parsed as a long before it is formatted, so a null or non-numeric value
        // throws NumberFormatException before any view is bound.
        String timeStr = SessionManager.getInstance().formatTime(Long.parseLong(createdTime));
        // diamond and show_diamond drive the tv_price badge. In the cases that check both,
        // show_diamond must equal "1" and diamond must be non-null for the badge to show.
        String money = messageInfo.getDiamond();
        String isShowMoney = messageInfo.getShow_diamond();
        Logger.debug("FriendChatRvNewAdapter()", "isShowDiamond=" + isShowMoney);
        // messageInfo is written back to JSON so that each case can reparse it with a TypeToken
        // naming a concrete info class. That reparse is what lets the casts below to ImageBean,
        // VoiceBean and the rest match the payload's class.
        String jsonStr = gson.toJson(messageInfo);

        // Registered for every row type, so the host's child-click handler gets taps on the avatar
        // and content views.
        helper.addOnClickListener(R.id.img);
        helper.addOnClickListener(R.id.content);
        // Looked up for every row. findViewById gives null in layouts without tv_price, which is
        // why each use below checks for null first.
        TextView textView = helper.getView(R.id.tv_price);

        Logger.debug("convert()", myCustomeChatBean.getItemType() + "=bean.getItemType()");

        // Types with no case here, and 7 and 17, bind nothing beyond the click listeners above.
        switch (myCustomeChatBean.getItemType()) {
            case 10:
            case 19:
                // Received and private image rows: the ImageView is sized from the reported pixel
                // dimensions, the image is loaded with rounded corners, then the avatar, time and
                // price badge are bound.
                Type imageType = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo imgMsgInfo = gson.fromJson(jsonStr, imageType);
                ImageBean imgMsg = (ImageBean) imgMsgInfo.getInfo();
                ImageView iv_imgMessage = helper.getView(R.id.content);

                // Any failure while sizing ends in the catch and keeps the layout's own size. That
                // covers a null or non-numeric dimension and a zero width or height hitting the
                // integer division.
                try {
                    String imgWidth = ((ImageBean) imgMsgInfo.getInfo()).image_width;
                    String imgHeight = ((ImageBean) imgMsgInfo.getInfo()).image_height;
                    int width = Integer.parseInt(imgWidth.trim());
                    int height = Integer.parseInt(imgHeight.trim());
                    int realWidth;
                    int realHeight;
                    // The ratios use integer division, so only 3:1 or more counts as a strip.
                    // 300x100 gives 3 and takes the fixed 141x56 dp box. 290x100 gives 2, so it
                    // falls to the proportional branch: 112 dp tall and about 325 dp wide.
                    if (width > height) {
                        if (width / height > 2) {
                            //横长条图，宽141，高56
                            realWidth = DensityUtils.getInstance().dpToPx(activity, 141);
                            realHeight = DensityUtils.getInstance().dpToPx(activity, 56);
                        } else {
                            //宽比高大，高给112，宽按比例计算
                            realWidth = (int) (DensityUtils.getInstance().dpToPx(activity, 112) * width * 1.0 / height);
                            realHeight = DensityUtils.getInstance().dpToPx(activity, 112);
                        }
                    } else {
                        // Square images land here too. 100x100 gives 100/100 = 1, so the image is
                        // 112 dp tall and 112 dp wide. For a tall image, 100x250 gives 2, not a
                        // strip, so it is 112 dp tall and about 45 dp wide.
                        if (height / width > 2) {
                            //竖长条图，宽度实在太窄，宽度给56
                            realWidth = DensityUtils.getInstance().dpToPx(activity, 56);
                            realHeight = DensityUtils.getInstance().dpToPx(activity, 141);
                        } else {
                            //高比宽大，以高为主，高给112，宽按比例计算
                            realWidth = (int) (DensityUtils.getInstance().dpToPx(activity, 112) * width * 1.0 / height);
                            realHeight = DensityUtils.getInstance().dpToPx(activity, 112);
                        }
                    }
                    //设置宽度和高度
                    RelativeLayout.LayoutParams reLp = (RelativeLayout.LayoutParams) iv_imgMessage.getLayoutParams();
                    reLp.width = realWidth;
                    reLp.height = realHeight;
                    iv_imgMessage.setLayoutParams(reLp);
                } catch (Exception e) {
                    //尺寸无法解析时保留原有布局
                }
                //以回调方式加载，给图片加圆角
                final int radius = DensityUtils.getInstance().dpToPx(activity, 4);
                // Glide is asked for a Bitmap so the target gets the raw bitmap. setResource lets
                // super bind it first and then swaps in a RoundedBitmapDrawable of that bitmap, so
                // the view ends up showing the rounded version.
                Glide.with(activity).load(imgMsg.image_url).asBitmap().into(
                        new com.bumptech.glide.request.target.BitmapImageViewTarget(iv_imgMessage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                                roundedBitmapDrawable.setCornerRadius(radius);
                                iv_imgMessage.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
                ImageView iconIv = helper.getView(R.id.img);
                // Every avatar load in this method adds the same resize query string to the avatar
                // URL.
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv);

                helper.setText(R.id.time, timeStr);

                // The badge shows only when show_diamond is exactly "1" and diamond is non-null;
                // for example "1" with "20" shows "+20". An empty, null or other value hides it.
                if (textView != null) {
                    if (!TextUtils.isEmpty(isShowMoney)) {
                        if (isShowMoney.equals("1") && money != null) {
                            textView.setText("+" + money);
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
                break;
            // Sent and private-image rows use the same sizing as 10/19. Here the params are
            // applied after the try, so on a parse failure the unchanged params are set back. No
            // price badge is bound for these types.
            case 0:
            case 9:
                Type type = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo m = gson.fromJson(jsonStr, type);
                ImageBean imageBean = (ImageBean) m.getInfo();
                ImageView contentIv = helper.getView(R.id.content);
                String pic_width = ((ImageBean) m.getInfo()).getImage_width();
                String pic_height = ((ImageBean) m.getInfo()).getImage_height();
                RelativeLayout.LayoutParams contextLp = (RelativeLayout.LayoutParams) contentIv.getLayoutParams();
                try {
                    int p_w = Integer.parseInt(pic_width.trim());
                    int p_h = Integer.parseInt(pic_height.trim());
                    int realWidth;
                    int realHeight;
                    if (p_w > p_h) {
                        if (p_w / p_h > 2) {
                            //横长条图，宽141，高56
                            realWidth = DensityUtils.getInstance().dpToPx(activity, 141);
                            realHeight = DensityUtils.getInstance().dpToPx(activity, 56);
                        } else {
                            //宽比高大，高给112，宽按比例计算
                            realWidth = (int) (DensityUtils.getInstance().dpToPx(activity, 112) * p_w * 1.0 / p_h);
                            realHeight = DensityUtils.getInstance().dpToPx(activity, 112);
                        }
                    } else {
                        if (p_h / p_w > 2) {
                            //竖长条图，宽度实在太窄，宽度给56
                            realWidth = DensityUtils.getInstance().dpToPx(activity, 56);
                            realHeight = DensityUtils.getInstance().dpToPx(activity, 141);
                        } else {
                            //高比宽大，以高为主，高给112，宽按比例计算
                            realWidth = (int) (DensityUtils.getInstance().dpToPx(activity, 112) * p_w * 1.0 / p_h);
                            realHeight = DensityUtils.getInstance().dpToPx(activity, 112);
                        }
                    }

                    contextLp.width = realWidth;
                    contextLp.height = realHeight;
                } catch (Exception e) {
                    //尺寸无法解析时保留原有宽高
                }
                contentIv.setLayoutParams(contextLp);

                //以回调方式加载，给图片加圆角
                final int radius1 = DensityUtils.getInstance().dpToPx(activity, 4);
                Glide.with(activity).load(imageBean.image_url).asBitmap().into(
                        new com.bumptech.glide.request.target.BitmapImageViewTarget(contentIv) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                                roundedBitmapDrawable.setCornerRadius(radius1);
                                contentIv.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
                ImageView iconIv_remote = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_remote);
                helper.setText(R.id.time, timeStr);
                break;
            // Burn-after-read send row: status "0" shows the content and hides the burn prompt.
            // Any other status, null included, does the reverse.
            case 6:
                Type burnType = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
                }.getType();
                BurnAfterReadBean burnBean = (BurnAfterReadBean) ((MyCustomeChatBean.MessageInfo) gson.fromJson(jsonStr, burnType)).getInfo();
                if ("0".equals((burnBean).getStatus())) {
                    helper.getView(R.id.content).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_burn_prompt).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.content).setVisibility(View.GONE);
                    helper.getView(R.id.iv_burn_prompt).setVisibility(View.VISIBLE);
                }
                ImageView icon_LocalLastBurnIV = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(icon_LocalLastBurnIV);
                helper.setText(R.id.time, timeStr);

                break;
            // The receive side applies the same status rule as type 6, after the avatar and time
            // are bound.
            case 16:
                Type burnAfterRead = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
                }.getType();
                BurnAfterReadBean burnAfterReadBean = (BurnAfterReadBean) ((MyCustomeChatBean.MessageInfo) gson.fromJson(jsonStr, burnAfterRead)).getInfo();
                ImageView icon_RemoteLastBurnIV = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(icon_RemoteLastBurnIV);
                helper.setText(R.id.time, timeStr);
                if ("0".equals((burnAfterReadBean).getStatus())) {
                    helper.getView(R.id.content).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_burn_prompt).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.content).setVisibility(View.GONE);
                    helper.getView(R.id.iv_burn_prompt).setVisibility(View.VISIBLE);
                }
                break;

            // Sent gift: the content shows the gift name in the sent-gift text, and the gift icon
            // falls back to a bundled drawable if its load fails.
            case 8:
                Type type1 = new TypeToken<MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo giftSocketBeanMessageInfo = gson.fromJson(jsonStr, type1);
                GiftSocketBean.DataBean dataBean = (GiftSocketBean.DataBean) giftSocketBeanMessageInfo.getInfo();
                helper.setText(R.id.content, "送出礼物【" + dataBean.getName() + "】");
                ImageView iconIv_ggg = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_ggg);
                helper.setText(R.id.time, timeStr);
                ImageView giftIv = helper.getView(R.id.iv_gift);
                Glide.with(activity).load(dataBean.getIcon()).error(R.drawable.gift_sport_car).into(giftIv);
                break;
            // Received gift: the text is the gift name followed by "x1", with the count fixed at
            // 1. The badge text is set when diamond is non-null, but its visibility is never
            // changed for this type, so it stays as the layout declares it.
            case 18:
                Type type2 = new TypeToken<MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo entity = gson.fromJson(jsonStr, type2);
                GiftSocketBean.DataBean dataBean2 = (GiftSocketBean.DataBean) entity.getInfo();
                helper.setText(R.id.content, "收到" + dataBean2.getName() + "x" + 1);
                ImageView iconIv_gr = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_gr);
                helper.setText(R.id.time, timeStr);
                ImageView giftIv2 = helper.getView(R.id.iv_gift);
                Glide.with(activity).load(dataBean2.getIcon()).into(giftIv2);
                if (null != textView && null != money) {
                    textView.setText("+" + (money));
                }
                break;

            // These two types bind nothing beyond the click listeners registered above.
            case 7:
            case 17:
                break;
            // Only the message text is bound, into tv_content; this row has no avatar or time.
            case 66:
                helper.setText(R.id.tv_content, messageInfo.getMsg());
                Logger.debug("convert()", "111111");
                break;
            // The text rows 88/99, 23/24, 33/34, 61/62 and 63/64 all bind msg, avatar and time the
            // same way; only 33/34 also drive the price badge.
            case 88:
            case 99:
                helper.setText(R.id.content, messageInfo.getMsg());
                ImageView iconIv_localText = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_localText);
                helper.setText(R.id.time, timeStr);
                break;
            case 23:
            case 24:
                helper.setText(R.id.content, messageInfo.getMsg());
                ImageView iconIv_localText2 = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_localText2);
                helper.setText(R.id.time, timeStr);
                break;

            case 33:
            case 34:
                helper.setText(R.id.content, messageInfo.getMsg());
                ImageView iconIv_remoteText = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_remoteText);
                helper.setText(R.id.time, timeStr);
                if (textView != null) {
                    // Same badge rule as the image rows, written as one condition.
                    if (!TextUtils.isEmpty(isShowMoney) && isShowMoney.equals("1") && money != null) {
                        textView.setText("+" + money);
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
                break;

            // Received voice rows: the info is reparsed as a VoiceBean, and its voice_time sets
            // both the bar width and the duration label.
            case 35:
            case 36:
                Type type3 = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceBean> voiceBeanMessageInfo = gson.fromJson(jsonStr, type3);
                VoiceBean voiceBean = voiceBeanMessageInfo.getInfo();
                String duration = voiceBean.getVoice_time();
                RelativeLayout rl_distance = helper.getView(R.id.rl_distance);
                // A voice_time that is not a number jumps to the catch. That leaves the width,
                // duration text, avatar, time and rl_content listener unset, while the badge code
                // below still runs.
                try {
                    //语音条宽度随时长增加
                    LinearLayout.LayoutParams lp_distance = (LinearLayout.LayoutParams) rl_distance.getLayoutParams();
                    // The width is 39 dp plus one dp per unit of voice_time, so a value of 10
                    // gives 49 dp worth of pixels.
                    int dp = DensityUtils.getInstance().dpToPx(activity, 1);
                    lp_distance.width = DensityUtils.getInstance().dpToPx(activity, 39) + Integer.parseInt(duration.trim()) * dp;
                    rl_distance.setLayoutParams(lp_distance);

                    // The duration is shown with a ″ mark after the number, for example 10″.
                    helper.setText(R.id.content, voiceBean.getVoice_time() + "″");
                    ImageView iconIv_voiceText = helper.getView(R.id.img);
                    Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_voiceText);
                    helper.setText(R.id.time, "" + timeStr);
                    // rl_content is registered only for voice rows, so taps on the bar reach the
                    // host's child-click handler.
                    helper.addOnClickListener(R.id.rl_content);
                } catch (NumberFormatException e) {
                }

                if (textView != null) {
                    if (!TextUtils.isEmpty(isShowMoney) && isShowMoney.equals("1") && money != null) {
                        textView.setText("+" + money);
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
                break;
            // Sent voice rows size the bar with the same 39 dp plus one dp per unit formula as the
            // received ones.
            case 37:
            case 38:
                Type type4 = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceBean> voiceBeanMessageInfo1 = gson.fromJson(jsonStr, type4);
                VoiceBean voiceBean1 = voiceBeanMessageInfo1.getInfo();
                String duration1 = voiceBean1.getVoice_time();
                RelativeLayout rl_distance2 = helper.getView(R.id.rl_distance);
                LinearLayout.LayoutParams lp_distance2 = (LinearLayout.LayoutParams) rl_distance2.getLayoutParams();
                int dp = DensityUtils.getInstance().dpToPx(activity, 1);
                lp_distance2.width = DensityUtils.getInstance().dpToPx(activity, 39) + Integer.parseInt(duration1.trim()) * dp;
                rl_distance2.setLayoutParams(lp_distance2);
                helper.setText(R.id.content, voiceBean1.getVoice_time() + "″");
                ImageView iconIv_voiceText2 = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_voiceText2);
                helper.setText(R.id.time, "" + timeStr);
                helper.addOnClickListener(R.id.rl_content);
                // The badge text is set when diamond is non-null, but its visibility is left as
                // the layout has it.
                if (textView != null && null != money) {
                    textView.setText("+" + (money));
                }

                break;

            // Voice chat result rows replace the content text only when the message is non-empty;
            // otherwise the layout's text stays.
            case 41:
            case 42:
                Type type5 = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceChatBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceChatBean> voiceChatBeanMessageInfo = gson.fromJson(jsonStr, type5);
                VoiceChatBean voiceChatBean = voiceChatBeanMessageInfo.getInfo();
                if (!TextUtils.isEmpty(voiceChatBean.getMessage())) {
                    helper.setText(R.id.content, voiceChatBean.getMessage());
                }
                ImageView iconIv_vc = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_vc);
                helper.setText(R.id.time, timeStr);
                break;
            // Same as 41/42, with a null check on the parsed VoiceChatBean before its message is
            // read.
            case 43:
            case 44:
                Type type6 = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceChatBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceChatBean> voiceChatBeanMessageInfo1 = gson.fromJson(jsonStr, type6);
                VoiceChatBean voiceChatBean1 = voiceChatBeanMessageInfo1.getInfo();
                if (null != voiceChatBean1) {
                    if (!TextUtils.isEmpty(voiceChatBean1.getMessage())) {
                        helper.setText(R.id.content, voiceChatBean1.getMessage());
                    }
                }
                ImageView iconIv_vc2 = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_vc2);
                helper.setText(R.id.time, timeStr);
                break;

            // Video detail rows show the VideoBean message as the content text, for both sent and
            // received layouts.
            case 51:
            case 52:
                Type type7 = new TypeToken<MyCustomeChatBean.MessageInfo<VideoBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VideoBean> videoBeanMessageInfo = gson.fromJson(jsonStr, type7);
                VideoBean videoBean = videoBeanMessageInfo.getInfo();
                helper.setText(R.id.content, videoBean.getMessage());
                ImageView iconIv_vc3 = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_vc3);
                helper.setText(R.id.time, timeStr);
                break;
            case 53:
            case 54:
                Type type8 = new TypeToken<MyCustomeChatBean.MessageInfo<VideoBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VideoBean> videoBeanMessageInfo1 = gson.fromJson(jsonStr, type8);
                VideoBean videoBean1 = videoBeanMessageInfo1.getInfo();
                helper.setText(R.id.content, videoBean1.getMessage());
                ImageView iconIv_vc4 = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_vc4);
                helper.setText(R.id.time, timeStr);
                break;

            // Video close rows read msg directly from messageInfo, so they need no reparse.
            case 61:
            case 62:
                helper.setText(R.id.content, messageInfo.getMsg());
                ImageView iconIv_vc5 = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_vc5);
                helper.setText(R.id.time, timeStr);
                break;

            case 63:
            case 64:
                helper.setText(R.id.content, messageInfo.getMsg());
                ImageView iconIv_vc6 = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv_vc6);
                helper.setText(R.id.time, timeStr);
                break;

            // Guide video row: a frame is pulled from the remote video on the calling thread,
            // encoded to PNG bytes and handed to Glide for the content view.
            case 69:
                Type type9 = new TypeToken<MyCustomeChatBean.MessageInfo<VideoGuideBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VideoGuideBean> videoGuideBeanMessageInfo = gson.fromJson(jsonStr, type9);
                ImageView iconIv4 = helper.getView(R.id.img);
                VideoGuideBean videoGuideBean = videoGuideBeanMessageInfo.getInfo();
                //取视频第10秒附近的关键帧作为封面
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                Bitmap result = null;
                try {
                    // The URL is passed with an empty header map. A bad or unreachable source
                    // throws a RuntimeException, which is logged and leaves result null, so no
                    // cover is set.
                    media.setDataSource(videoGuideBean.getVideo_url(), new HashMap());
                    result = media.getFrameAtTime(10000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // release runs whether or not a frame was fetched. The IOException catch is
                    // there because release declares it on newer API levels.
                    try {
                        media.release();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }
                if (result != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 100 has no effect on the bytes
                    // Glide then decodes into the content view.
                    result.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] bytes = stream.toByteArray();
                    Glide.with(mContext).load(bytes).into((ImageView) helper.getView(R.id.content));
                }
                Logger.debug("contor,", "videoGuideBean.getVideoUrl=" + videoGuideBean.getVideo_url());
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv4);
                helper.setText(R.id.time, timeStr);
                break;
            // Same cover extraction as 69. Here the avatar and time are bound before the frame is
            // fetched and bound again after it.
            case 79:
                ImageView iconIv5 = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv5);
                helper.setText(R.id.time, timeStr);
                Type type10 = new TypeToken<MyCustomeChatBean.MessageInfo<VideoGuideBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VideoGuideBean> videoGuideBeanMessageInfo2 = gson.fromJson(jsonStr, type10);
                VideoGuideBean videoGuideBean1 = videoGuideBeanMessageInfo2.getInfo();
                //取视频第10秒附近的关键帧作为封面
                MediaMetadataRetriever media2 = new MediaMetadataRetriever();
                Bitmap result2 = null;
                try {
                    media2.setDataSource(videoGuideBean1.getVideo_url(), new HashMap());
                    result2 = media2.getFrameAtTime(10000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        media2.release();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }
                if (result2 != null) {
                    ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                    result2.compress(Bitmap.CompressFormat.PNG, 100, stream2);
                    byte[] bytes2 = stream2.toByteArray();
                    Glide.with(mContext).load(bytes2).into((ImageView) helper.getView(R.id.content));
                }
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(iconIv5);
                helper.setText(R.id.time, timeStr);
                break;
        }

    }
}
