/*
 * Renders chat messages in a multi-type RecyclerView list. Each row shows the message text, the
 * sending user's avatar loaded through Glide, and a time string built from the message's creation
 * stamp. The item type picks the layout, and type 0 is mapped to the sent-text layout in the
 * constructor.
 */
package com.welverex.majiabao.moments.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.MMyCustomeChatBean;
import com.welverex.majiabao.socket.bean.UserBaseBean;
import com.welverex.majiabao.utils.MTimeUtils;

import java.util.List;

public class ExmineChatAdapter extends BaseMultiItemQuickAdapter<MMyCustomeChatBean, BaseViewHolder> {

    private int position;

    private Activity activity;

    com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * The Activity is kept so that Glide ties each avatar load to its lifecycle.
     */
    public ExmineChatAdapter(@Nullable List<MMyCustomeChatBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        addItemType(0, R.layout.item_user_friend_chat_send_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, MMyCustomeChatBean item) {
        UserBaseBean user = item.getFromUser();
        MMyCustomeChatBean.MessageInfo data = item.getData();

        // create_at must be a numeric string; Long.parseLong throws NumberFormatException on null,
        // empty or non-digit values, and the bind fails.
        String time = MTimeUtils.getInstance().getFriendChatTime(Long.parseLong(data.getCreate_at()));

        gson.toJson(data);
        Log.d("convert()", "bean.getItemType()="+item.getItemType());
        // Types 0 and 1 bind the same three views; any other type leaves the row as it was
        // inflated.
        switch (item.getItemType()) {
            case 0:

                helper.setText(R.id.content, data.getMsg());
                Glide.with(activity).load(user.getAvatar()).into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.time, time);
                break;
            case 1:

                helper.setText(R.id.content, data.getMsg());
                Glide.with(activity).load(user.getAvatar()).into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.time, time);
                break;

            default:
                break;
        }

    }


}
