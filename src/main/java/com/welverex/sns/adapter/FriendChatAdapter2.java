/*
 * Binds a list of chat messages to a RecyclerView, choosing a row layout for each message from the
 * item type that its MyCustomeChatBean reports. The constructor registers every type-to-layout
 * pair with the base multi-type adapter, which inflates or reuses the matching layout and then
 * calls convert for each row. convert hands off to bindChatItem, which reads the sender, the
 * message info and its timestamp, then branches on the item type to fill text, avatar, time, price
 * badge, bubble size or a video frame. Typed payloads come from serializing the message info to
 * JSON with one shared Gson and parsing it again into the bean each type needs. Child clicks on
 * the avatar and content views are registered for every row, with extra views added for voice and
 * link rows.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import com.bumptech.glide.request.target.BitmapImageViewTarget;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Types 7 and 17 are registered below but have no case in the switch of bindChatItem, so their
 * rows get only the timestamp parse, the two click listeners and the tv_price lookup.
 */
public class FriendChatAdapter2 extends BaseMultiItemQuickAdapter<MyCustomeChatBean, BaseViewHolder> {
    /**
     * Used for every Glide request made with it, for dp-to-pixel conversion and for the Resources
     * that rounded image drawables are built from.
     */
    private Activity activity;
    /**
     * Shared by every bind for the JSON round trip that turns the generic message info into a
     * typed payload bean.
     */
    Gson gson = new Gson();

    /**
     * The data list may be null, per the annotation; it is handed unchanged to the base adapter.
     */
    public FriendChatAdapter2(@Nullable List<MyCustomeChatBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        // Each addItemType pairs a value returned by getItemType with the layout the base adapter
        // inflates for it, and the matching case in bindChatItem looks up views by id in that
        // layout, so a new type needs both a registration here and a case below.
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
        addItemType(6, R.layout.item_friend_chat_send_burn_after_read);
        addItemType(7, R.layout.item_friend_chat_send_been_burned_icon);
        addItemType(8, R.layout.item_friend_chat_send_gift);
        addItemType(9, R.layout.item_friend_chat_send_privte_image_picture);
        addItemType(10, R.layout.item_friend_chat_receive_picture);
        addItemType(16, R.layout.item_friend_chat_receive_burn_after_read);
        addItemType(17, R.layout.item_friend_chat_receive_been_burned_icon);
        addItemType(18, R.layout.item_friend_chat_receive_gift);
        addItemType(19, R.layout.item_friend_chat_receive_privte_image);
        addItemType(66, R.layout.item_anchor_chat_receive_time_text);
        addItemType(88, R.layout.item_friend_unconnected_text);
        addItemType(99, R.layout.item_anchor_unconnected_text);
        addItemType(69, R.layout.item_friend_video);
        addItemType(79, R.layout.item_anchor_video);
    }

    /**
     * Called by the base adapter for each row being bound, after it has inflated or reused the
     * layout registered for that item's type.
     */
    @Override
    protected void convert(BaseViewHolder holder, MyCustomeChatBean item) {
        bindChatItem(holder, item);
    }

    /**
     * 聊天显示
     *
     * @param holder
     * @param myCustomeChatBean
     */
    protected void bindChatItem(BaseViewHolder holder, MyCustomeChatBean myCustomeChatBean) {
        //设置数据
        UserBaseBean formActionParams = myCustomeChatBean.getFromUser();
        // Every avatar load below uses the sender from getFromUser, in send and receive layouts
        // alike.
        UserBaseBean toUserBean = myCustomeChatBean.getToUser();
        // The message info is read right away for its timestamp, so every item bound here must
        // carry data.
        MyCustomeChatBean.MessageInfo messageInfo = myCustomeChatBean.getData();

        String msgTime = messageInfo.getCreate_at();

        // create_at is parsed as a long and formatted by SessionManager; a non-numeric value
        // throws NumberFormatException out of convert before any view is touched, whatever the
        // item type.
        String time = SessionManager.getInstance().formatTime(Long.parseLong(messageInfo.getCreate_at()));

        // These two strings drive the tv_price badge: in the cases that toggle its visibility, it
        // shows only when show_diamond equals "1" and diamond is non-null.
        String diamond = messageInfo.getDiamond();
        String show_diamond = messageInfo.getShow_diamond();
        Logger.debug("FriendChatRvNewAdapter()", "isShowDiamond=" + show_diamond);

        // MessageInfo is generic in its info payload and getData returns it raw; serializing it
        // here lets each case parse the same JSON again with a TypeToken, so Gson builds the
        // VoiceBean, ImageBean, gift or other bean that case reads.
        String data = gson.toJson(messageInfo);
        // Registered before the switch, so every row of any type reports clicks on its img and
        // content views through the base adapter's child-click callback.
        holder.addOnClickListener(R.id.img);
        holder.addOnClickListener(R.id.content);
        // Looked up once for all branches; getView gives null when the row's layout has no
        // tv_price view, which is why each use is null-checked.
        TextView tvDiamond = holder.getView(R.id.tv_price);
        Logger.debug("convert()", myCustomeChatBean.getItemType() + "=bean.getItemType()");
        switch (myCustomeChatBean.getItemType()) {
            // Text-style rows: message text, sender avatar and formatted time only, with no price
            // badge handling.
            case 23:
            case 24:
            case 61:
            case 62:
            case 63:
            case 64:
            case 88:
            case 99:
                holder.setText(R.id.content, messageInfo.getMsg());
                ImageView avator_ = holder.getView(R.id.img);
                // Each avatar load in this method appends the same fixed query suffix to the
                // sender's avatar URL and lets Glide fill the img view.
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator_);
                holder.setText(R.id.time, time);
                break;
            // Received text rows add the price badge: for example show_diamond "1" with diamond
            // "20" shows "+20", while show_diamond "0", empty or null hides it.
            case 33:
            case 34:
                holder.setText(R.id.content, messageInfo.getMsg());
                ImageView avator_receive = holder.getView(R.id.img);
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator_receive);
                holder.setText(R.id.time, time);
                if (tvDiamond != null) {
                    if (!TextUtils.isEmpty(show_diamond) && show_diamond.equals("1") && diamond != null) {
                        tvDiamond.setText("+" + diamond);
                        tvDiamond.setVisibility(View.VISIBLE);
                    } else {
                        tvDiamond.setVisibility(View.GONE);
                    }
                }
                break;
            // Result rows read the message from the VoiceChatBean payload; an empty message leaves
            // whatever text the content view already had.
            case 41:
            case 42:
                Type typeResult = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceChatBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceChatBean> messageInfoVoiceChatResult = gson.fromJson(data, typeResult);
                VoiceChatBean voiceChatResultBean = messageInfoVoiceChatResult.getInfo();
                if (!TextUtils.isEmpty(voiceChatResultBean.getMessage())) {
                    holder.setText(R.id.content, voiceChatResultBean.getMessage());
                }
                ImageView avator_voicechat_result = holder.getView(R.id.img);
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator_voicechat_result);
                holder.setText(R.id.time, time);
                break;
            // Received voice rows size the bubble by the clip's duration before filling it.
            case 35:
            case 36:
                Type typeVoiceReceive = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceBean> messageInfoVoiceReceive = gson.fromJson(data, typeVoiceReceive);
                VoiceBean voiceReceiveBean = messageInfoVoiceReceive.getInfo();
                String voice_time_ = voiceReceiveBean.getVoice_time();
                RelativeLayout rl = holder.getView(R.id.rl_distance);
                // If voice_time is not a number, parseInt throws before setLayoutParams and the
                // catch skips every remaining step in the try, so that row gets no duration text,
                // avatar, time or rl_content click.
                try {
                    LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) rl.getLayoutParams();
                    int unitWidth = (int) DensityUtils.getInstance().dip2px(activity, 1);

                    // Width is 39 dp plus one dp, cast to int pixels, per second; for voice_time
                    // "12" it is dip2px(39) cast to int plus 12 times the unit width.
                    llParams.width = (int) DensityUtils.getInstance().dip2px(activity, 39) + unitWidth * Integer.parseInt(voice_time_.trim());
                    rl.setLayoutParams(llParams);
                    // The duration is shown followed by a double-prime mark, e.g. "12″".
                    holder.setText(R.id.content, voiceReceiveBean.getVoice_time() + "″");
                    ImageView avator_voice = holder.getView(R.id.img);
                    Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator_voice);
                    holder.setText(R.id.time, time + "");
                    // rl_content clicks are routed to the adapter's child-click callback, added
                    // only for voice rows.
                    holder.addOnClickListener(R.id.rl_content);
                } catch (NumberFormatException ignored) {
                }
                // Same badge rule as received text rows.
                if (tvDiamond != null) {
                    if (!TextUtils.isEmpty(show_diamond) && show_diamond.equals("1") && diamond != null) {
                        tvDiamond.setText("+" + diamond);
                        tvDiamond.setVisibility(View.VISIBLE);
                    } else {
                        tvDiamond.setVisibility(View.GONE);
                    }
                }
                break;
            // Sent voice rows use the same width rule, but here the parse is outside any try, so a
            // non-numeric voice_time propagates NumberFormatException out of convert.
            case 37:
            case 38:
                Type typeVoice = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceBean> xMessageInfoVoice = gson.fromJson(data, typeVoice);
                VoiceBean voiceBean = xMessageInfoVoice.getInfo();
                String voice_time = voiceBean.getVoice_time();
                RelativeLayout rl_distance = holder.getView(R.id.rl_distance);
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) rl_distance.getLayoutParams();
                int s = (int) DensityUtils.getInstance().dip2px(activity, 1);
                ll.width = (int) DensityUtils.getInstance().dip2px(activity, 39) + s * Integer.parseInt(voice_time.trim());
                rl_distance.setLayoutParams(ll);
                holder.setText(R.id.content, voiceBean.getVoice_time() + "″");
                ImageView avator = holder.getView(R.id.img);
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator);
                holder.setText(R.id.time, time + "");
                holder.addOnClickListener(R.id.rl_content);
                // Only the badge text is set here; its visibility is left as the layout or an
                // earlier bind of this view set it.
                if (tvDiamond != null && diamond != null) {
                    tvDiamond.setText("+" + diamond);
                }
                break;
            // Sent gift rows build the caption around the gift name and load the gift icon,
            // falling back to the bundled drawable if that load fails.
            case 8:
                Type typeGift = new TypeToken<MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean> messageInfoGift = gson.fromJson(data, typeGift);
                GiftSocketBean.DataBean giftBean = messageInfoGift.getInfo();
                holder.setText(R.id.content, "送出礼物【" + giftBean.getName() + "】");
                ImageView avator_gift = holder.getView(R.id.img);
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator_gift);
                holder.setText(R.id.time, time);
                ImageView ivGift = holder.getView(R.id.iv_gift);
                Glide.with(activity).load(giftBean.getIcon()).error(R.drawable.gift_sport_car).into(ivGift);
                break;
            // Received gift rows add the name and a fixed count of one to the caption; the icon
            // load has no error drawable, and only the badge text is updated, as in sent voice
            // rows.
            case 18:
                Type typeGiftReceive = new TypeToken<MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean> messageInfoGiftReceive = gson.fromJson(data, typeGiftReceive);
                GiftSocketBean.DataBean giftReceiveBean = messageInfoGiftReceive.getInfo();
                holder.setText(R.id.content, "收到" + giftReceiveBean.getName() + "x1");
                ImageView avator_gift_receive = holder.getView(R.id.img);
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator_gift_receive);
                holder.setText(R.id.time, time);
                ImageView ivGiftReceive = holder.getView(R.id.iv_gift);
                Glide.with(activity).load(giftReceiveBean.getIcon()).into(ivGiftReceive);
                if (tvDiamond != null && diamond != null) {
                    tvDiamond.setText("+" + diamond);
                }
                break;
            // Received and private image rows size the bubble from the payload's pixel dimensions
            // before the image loads.
            case 10:
            case 19:
                Type typeImage = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<ImageBean> xMessageInfoImage = gson.fromJson(data, typeImage);
                ImageBean imageBean = xMessageInfoImage.getInfo();
                ImageView cImage = holder.getView(R.id.content);
                try {
                    // The dimensions arrive as strings; a null, non-numeric or zero value throws
                    // inside the try, and the catch leaves the content view's current layout size
                    // as it is.
                    String w_chat = ((ImageBean) xMessageInfoImage.getInfo()).image_width;
                    String h_chat = ((ImageBean) xMessageInfoImage.getInfo()).image_height;
                    int widthChat = Integer.parseInt(w_chat.trim());
                    int hightChat = Integer.parseInt(h_chat.trim());
                    int lw = -4;
                    int lh = -4;
                    // Integer division means a landscape image gets the fixed 141 by 56 dp box
                    // only at a ratio of 3 or more: 900x300 gives 900/300 = 3 and the fixed box,
                    // while 580x200 gives 2, so height is 112 dp and width is that height times
                    // 2.9.
                    if (widthChat > hightChat) {
                        if (widthChat / hightChat > 2) {
                            lw = (int) DensityUtils.getInstance().dip2px(activity, 141);
                            lh = (int) DensityUtils.getInstance().dip2px(activity, 56);
                        } else {
                            lh = (int) DensityUtils.getInstance().dip2px(activity, 112);
                            lw = (int) (lh * widthChat * 1.0 / hightChat);
                        }
                    } else {
                        if (hightChat / widthChat > 2) {
                            lw = (int) DensityUtils.getInstance().dip2px(activity, 56);
                            lh = (int) DensityUtils.getInstance().dip2px(activity, 141);
                        } else {
                            lh = (int) DensityUtils.getInstance().dip2px(activity, 112);
                            lw = (int) (lh * widthChat * 1.0 / hightChat);
                        }
                    }
                    //由于item是relativelayout
                    RelativeLayout.LayoutParams cParamsChat = (RelativeLayout.LayoutParams) cImage.getLayoutParams();
                    cParamsChat.width = lw;
                    cParamsChat.height = lh;
                    cImage.setLayoutParams(cParamsChat);
                } catch (Exception ignored) {
                }
                //设置圆角
                final int padding = (int) DensityUtils.getInstance().dip2px(activity, 4);
                // Loaded as a bitmap so setResource gets the decoded Bitmap; after the base target
                // sets it, the drawable is replaced by a rounded one built from the same bitmap,
                // so each completed load ends up rounded.
                Glide.with(activity).load(imageBean.image_url).asBitmap().into(new BitmapImageViewTarget(cImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(padding);
                        cImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
                ImageView avator_image = holder.getView(R.id.img);
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator_image);
                holder.setText(R.id.time, time);
                // The image badge adds one more condition, so a diamond of "0" also hides it and
                // "+0" is never shown here.
                if (tvDiamond != null) {
                    if (!TextUtils.isEmpty(show_diamond) && show_diamond.equals("1") && diamond != null && !TextUtils.equals(diamond, "0")) {
                        tvDiamond.setText("+" + diamond);
                        tvDiamond.setVisibility(View.VISIBLE);
                    } else {
                        tvDiamond.setVisibility(View.GONE);
                    }

                }
                break;
            // Sent and private-sent image rows use the same sizing rule as received images but
            // have no price badge.
            case 0:
            case 9:

                Type typeimgprivater = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<ImageBean> xMessageInfoImageprvater = gson.fromJson(data, typeimgprivater);

                ImageBean imageBeanprivater = xMessageInfoImageprvater.getInfo();
                ImageView cImageprivater = holder.getView(R.id.content);

                String w = ((ImageBean) xMessageInfoImageprvater.getInfo()).getImage_width();
                String h = ((ImageBean) xMessageInfoImageprvater.getInfo()).getImage_height();

                RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) cImageprivater.getLayoutParams();

                try {
                    int width = Integer.parseInt(w.trim());
                    int hight = Integer.parseInt(h.trim());
                    int vww = -4;
                    int vvh = -4;
                    if (width > hight) {
                        if (width / hight > 2) {
                            vww = (int) DensityUtils.getInstance().dip2px(activity, 141);
                            vvh = (int) DensityUtils.getInstance().dip2px(activity, 56);

                        } else {
                            vvh = (int) DensityUtils.getInstance().dip2px(activity, 112);
                            vww = (int) (vvh * width * 1.0 / hight);
                        }

                    } else {

                        if (hight / width > 2) {
                            vww = (int) DensityUtils.getInstance().dip2px(activity, 56);
                            vvh = (int) DensityUtils.getInstance().dip2px(activity, 141);
                        } else {
                            vvh = (int) DensityUtils.getInstance().dip2px(activity, 112);
                            vww = (int) (vvh * width * 1.0 / hight);
                        }
                    }
                    cParams.width = vww;
                    cParams.height = vvh;
                } catch (Exception ignored) {
                }
                // Unlike the received image case, the params are read before the try and applied
                // after it, so a failed parse re-applies them unchanged.
                cImageprivater.setLayoutParams(cParams);


                //设置圆角
                final int paddingprive = (int) DensityUtils.getInstance().dip2px(activity, 4);
                Glide.with(activity).load(imageBeanprivater.image_url).asBitmap().into(new BitmapImageViewTarget(cImageprivater) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(paddingprive);
                        cImageprivater.setImageDrawable(circularBitmapDrawable);
                    }
                });
                ImageView avator_imageprivater = holder.getView(R.id.img);
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator_imageprivater);
                holder.setText(R.id.time, time);
                break;
            // These result rows check the payload for null before reading its message; an empty
            // message keeps the existing content text.
            case 43:
            case 44:
                Type typechatresult = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceChatBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceChatBean> chatResutMessage = gson.fromJson(data, typechatresult);
                VoiceChatBean chatVideoResultBean = chatResutMessage.getInfo();
                if (chatVideoResultBean != null && !TextUtils.isEmpty(chatVideoResultBean.getMessage())) {
                    holder.setText(R.id.content, chatVideoResultBean.getMessage());
                }
                ImageView avator_chatvideoresult = holder.getView(R.id.img);
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator_chatvideoresult);
                holder.setText(R.id.time, time);
                break;
            case 51:
            case 52:
            case 53:
            case 54:
                // All four video detail types show the payload's message as the content text.
                Type typeVideoDetail = new TypeToken<MyCustomeChatBean.MessageInfo<VideoBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VideoBean> messageInfoVideoDetail = gson.fromJson(data, typeVideoDetail);
                holder.setText(R.id.content, messageInfoVideoDetail.getInfo().getMessage());
                ImageView avator_video_detail = holder.getView(R.id.img);
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator_video_detail);
                holder.setText(R.id.time, time);
                break;
            // Sent burn-after-read rows: a payload status of exactly "0" shows the content view
            // and hides iv_burn_prompt, and any other status, null included, does the reverse;
            // calling equals on the literal keeps a null status from throwing.
            case 6:
                Type typeBurnAfterRead = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<BurnAfterReadBean> messageInfoBurnAfterRead = gson.fromJson(data, typeBurnAfterRead);
                if ("0".equals(messageInfoBurnAfterRead.getInfo().getStatus())) {
                    holder.getView(R.id.content).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_burn_prompt).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.content).setVisibility(View.GONE);
                    holder.getView(R.id.iv_burn_prompt).setVisibility(View.VISIBLE);
                }
                ImageView avator_burn = holder.getView(R.id.img);
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator_burn);
                holder.setText(R.id.time, time);
                break;
            // The received counterpart applies the same status rule, after the avatar and time are
            // set.
            case 16:
                Type typeBurnReceive = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<BurnAfterReadBean> messageInfoBurnReceive = gson.fromJson(data, typeBurnReceive);
                BurnAfterReadBean burnReceiveBean = messageInfoBurnReceive.getInfo();
                ImageView avator_burn_receive = holder.getView(R.id.img);
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avator_burn_receive);
                holder.setText(R.id.time, time);
                if ("0".equals(burnReceiveBean.getStatus())) {
                    holder.getView(R.id.content).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_burn_prompt).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.content).setVisibility(View.GONE);
                    holder.getView(R.id.iv_burn_prompt).setVisibility(View.VISIBLE);
                }
                break;
            // Link rows put the message text in tv_content and the payload's "link" field in
            // tv_href.
            case 66:
                TextView tvHref = holder.getView(R.id.tv_href);
                holder.setText(R.id.tv_content, messageInfo.getMsg());
                if (messageInfo.getInfo() != null) {
                    try {
                        // The payload's toString output is parsed as a JSON object; if it is not
                        // valid JSON or has no "link" key, the JSONException is printed and
                        // tv_href keeps its previous text, while the underline and the click
                        // listener are still applied.
                        JSONObject jsonObject = new JSONObject(messageInfo.getInfo().toString().toString());
                        String href = jsonObject.getString("link");
                        holder.setText(R.id.tv_href, href);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Set on every bind, so the link text is underlined and anti-aliased whether or
                // not the parse succeeded.
                tvHref.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                tvHref.getPaint().setAntiAlias(true);//抗锯齿
                holder.addOnClickListener(R.id.tv_href);
                break;
            // Video rows take one frame from the video as the content thumbnail.
            case 69:
                Type typeVideo = new TypeToken<MyCustomeChatBean.MessageInfo<VideoGuideBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VideoGuideBean> messageInfoVideo = gson.fromJson(data, typeVideo);
                ImageView avatorVideo = holder.getView(R.id.img);

                VideoGuideBean videoGuideBean = messageInfoVideo.getInfo();

                // The retriever opens the video URL with an empty header map and fetches the frame
                // synchronously inside this bind, so the row is not filled until it returns.
                MediaMetadataRetriever media = new MediaMetadataRetriever();  // 实例化
                media.setDataSource(videoGuideBean.getVideo_url(), new HashMap<String, String>());
                // getFrameAtTime takes microseconds, so 10 * 1000 * 1000 is ten seconds in;
                // OPTION_CLOSEST_SYNC picks the sync frame nearest that time.
                Bitmap bitmap1 = media.getFrameAtTime(10 * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                try {
                    // The catch of the checked IOException is there because release declares it in
                    // the API this compiles against.
                    media.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // With no frame returned, the content view is left untouched; otherwise the frame
                // is encoded as PNG, which is lossless so the quality argument has no effect, and
                // the bytes go to Glide through the base adapter's mContext.
                if (bitmap1 != null) {
                    bitmap1.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bitmapByte = baos.toByteArray();
                    Glide.with(mContext).load(bitmapByte).into((ImageView) holder.getView(R.id.content));
                }
                Logger.debug("contor,", "videoGuideBean.getVideoUrl=" + videoGuideBean.getVideo_url());
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avatorVideo);
                holder.setText(R.id.time, time);
                break;
            // Same thumbnail steps as type 69, except the avatar and time are set before the frame
            // is fetched and set again after it.
            case 79:
                ImageView avatorA = holder.getView(R.id.img);
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avatorA);
                holder.setText(R.id.time, time);
                Type typeVideoa = new TypeToken<MyCustomeChatBean.MessageInfo<VideoGuideBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VideoGuideBean> messageInfoVideoa = gson.fromJson(data, typeVideoa);
                VideoGuideBean videoGuideBeana = messageInfoVideoa.getInfo();
                MediaMetadataRetriever media2 = new MediaMetadataRetriever();  // 实例化
                media2.setDataSource(videoGuideBeana.getVideo_url(), new HashMap<String, String>());

                Bitmap bitmap2 = media2.getFrameAtTime(10 * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                try {
                    media2.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baosa = new ByteArrayOutputStream();
                if (bitmap2 != null) {
                    bitmap2.compress(Bitmap.CompressFormat.PNG, 100, baosa);
                    byte[] bitmapBytea = baosa.toByteArray();
                    Glide.with(mContext).load(bitmapBytea).into((ImageView) holder.getView(R.id.content));
                }
                Glide.with(activity).load(formActionParams.getAvatar() + "?x-oss-process=image/resize,h_150").into(avatorA);
                holder.setText(R.id.time, time);
                break;
            default:
                break;
        }
    }

}
