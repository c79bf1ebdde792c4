/*
 * Binds text chat messages to rows, choosing the layout by item type. convert parses the creation
 * time and formats it with MTimeUtils, then registers child-click routing for the avatar and the
 * bubble. In every handled case it puts the message text in content, loads the sender's avatar
 * into img and writes the time. Image loads are tied to the Activity passed to the constructor
 * rather than to the adapter's context.
 */
package com.welverex.majiabao.chat.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.bean.MyCustomeChatBean;
import com.welverex.majiabao.socket.bean.UserBaseBean;
import com.welverex.majiabao.utils.MTimeUtils;

import java.util.List;

/**
 * Text rows get layouts here: a user's 23 and 33, an anchor's 24 and 34, and the customer-service
 * texts 0 and 10. Every case in convert binds the same ids (content, img, time), so any layout
 * used for the other types must contain them.
 */
public class FriendChatRvNewAdapter extends BaseMultiItemQuickAdapter<MyCustomeChatBean, BaseViewHolder> {

    Gson gson=new Gson();

    private int position;
    private Activity activity;

    /**
     * data may be null; the base adapter then starts with an empty list.
     */
    public FriendChatRvNewAdapter(@Nullable List<MyCustomeChatBean> data,Activity mActivity) {
        super(data);
        activity=mActivity;
        this.addItemType(23, R.layout.item_user_friend_chat_send_text);
        this.addItemType(33, R.layout.item_user_friend_chat_receive_text);
        this.addItemType(24, R.layout.item_anchor_friend_chat_send_text);
        this.addItemType(34, R.layout.item_anchor_friend_chat_receive_text);
        // MyCustomeChatBean gives texts to and from the customer-service uid types 0 and 10.
        this.addItemType(0, R.layout.item_user_friend_chat_send_text);
        this.addItemType(10, R.layout.item_user_friend_chat_receive_text);
    }


    @Override
    protected void convert(BaseViewHolder helper, MyCustomeChatBean item) {

        UserBaseBean fromUser = item.getFromUser();
        MyCustomeChatBean.MessageInfo data = item.getData();
        // create_at must parse as a long. A null or non-numeric value throws here, before any view
        // of the row is set.
        long createAt = Long.parseLong(data.getCreate_at());
        String time = MTimeUtils.getInstance().getFriendChatTime(createAt);

        // addOnClickListener routes taps on these two views to the adapter's item-child click
        // listener. It runs for every item type, so both ids must exist in every layout used here.
        helper.addOnClickListener(R.id.img);
        helper.addOnClickListener(R.id.content);

        // The cases are grouped as sending (0, 23, 24), receiving (10, 33, 34) and the types 61,
        // 62, 63, 64, 88 and 99, yet each group binds the same three views the same way. An item
        // type with no case keeps only the listeners set above.
        switch (item.getItemType()){
            case 0:
            case 23:
            case 24:
                //发送文本消息
                helper.setText(R.id.content,data.getMsg());//气泡
                ImageView view_23=(ImageView)helper.getView(R.id.img);
                // No placeholder or error image is set here, and the avatar URL gets the same
                // resize suffix in every case.
                Glide.with(activity)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .into(view_23);
                helper.setText(R.id.time,time);
                break;
            case 10:
            case 33:
            case 34://接受
                helper.setText(R.id.content,data.getMsg());//气泡
                ImageView view_33=(ImageView)helper.getView(R.id.img);
                Glide.with(activity)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .into(view_33);
                helper.setText(R.id.time,time);
                break;
            case 61:
            case 62:
                helper.setText(R.id.content,data.getMsg());//气泡
                ImageView view_61=(ImageView)helper.getView(R.id.img);

                Glide.with(activity)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .into(view_61);
                helper.setText(R.id.time,time);
                break;

            case 63:
            case 64:
                helper.setText(R.id.content,data.getMsg());//气泡
                ImageView view_63=(ImageView)helper.getView(R.id.img);
                Glide.with(activity)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .into(view_63);
                helper.setText(R.id.time,time);
                break;

            case 88:
            case 99:
                helper.setText(R.id.content,data.getMsg());//气泡
                ImageView view_88=(ImageView)helper.getView(R.id.img);

                Glide.with(activity)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .into(view_88);
                helper.setText(R.id.time,time);
                break;


        }
    }


}
