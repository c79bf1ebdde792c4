/*
 * Binds chat messages to rows in a RecyclerView, choosing each row's layout by the item's type.
 * For every item, convert parses the message's creation time and formats it through MTimeUtils,
 * then fills the row by type. Text types get the message body. Picture types load the image and
 * forward taps to an optional OnPicClickListener. Type 5 builds one text from a title, a
 * description and numbered entries. Every type also loads the sender's avatar and shows the time.
 */
package com.welverex.majiabao.chat.adapter;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.bean.CustomeChatBean;
import com.welverex.majiabao.socket.bean.UserBaseBean;
import com.welverex.majiabao.utils.MTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Binds item types 1 to 5: texts (1, 3), pictures (2, 4) and a numbered list (5), each with its
 * row layout. Any other item type has no layout.
 */
public class CustomeChatAdapter extends BaseMultiItemQuickAdapter<CustomeChatBean, BaseViewHolder> {

    /**
     * Null until setOnPicClickListener is called, and picture taps are dropped while it stays
     * null. It is read at tap time, so a listener set after rows are bound still receives their
     * taps.
     */
    private OnPicClickListener onPicClickListener;

    /**
     * Types 3 and 5 share one layout, so the numbered list of type 5 is rendered in the same
     * content text view as a plain received text.
     */
    public CustomeChatAdapter(List<CustomeChatBean> data) {
        super(data);
        addItemType(1, R.layout.item_user_friend_chat_send_text);
        addItemType(2, R.layout.item_friend_chat_send_picture);
        addItemType(3, R.layout.item_user_friend_chat_receive_text);
        addItemType(4, R.layout.item_friend_chat_receive_picture);
        addItemType(5, R.layout.item_user_friend_chat_receive_text);
    }

    /**
     * Replaces any earlier listener, and passing null turns picture taps off.
     */
    public void setOnPicClickListener(OnPicClickListener onPicClickListener){
        this.onPicClickListener=onPicClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomeChatBean item) {
        UserBaseBean fromUser=item.getFromUser();
        item.getToUser();
        CustomeChatBean.MessageInfo messageInfo=item.getData();
        // create_at must be a decimal number string. Long.parseLong throws NumberFormatException
        // on null or other text before any view of the row is touched.
        long createAt=Long.parseLong(messageInfo.getCreate_at());
        String time=MTimeUtils.getInstance().getFriendChatTime(createAt);

        switch (item.getItemType()){
            case 1:
                helper.setText(R.id.content,messageInfo.getMsg());
                // The avatar URL gets a resize query suffix. The placeholder shows while loading,
                // and the same image shows if loading fails.
                Glide.with(mContext)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.personal_center_head)
                        .error(R.mipmap.personal_center_head)
                        .into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.time,time);
                break;

            case 2:
                Glide.with(mContext)
                        .load(messageInfo.getInfo().getImage_url())
                        .into((ImageView) helper.getView(R.id.content));
                // A new listener is set on every bind, so a recycled row forwards the URL of the
                // item it now shows, not the one it showed before.
                helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps before a listener is set do nothing.
                        if (onPicClickListener != null) {
                            onPicClickListener.onPictureClick(messageInfo.getInfo().getImage_url());
                        }
                    }
                });
                Glide.with(mContext)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.personal_center_head)
                        .error(R.mipmap.personal_center_head)
                        .into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.time,time);
                break;

            case 3:
                helper.setText(R.id.content,messageInfo.getMsg());
                Glide.with(mContext)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.personal_center_head)
                        .error(R.mipmap.personal_center_head)
                        .into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.time,time);
                break;

            case 4:
                Glide.with(mContext)
                        .load(messageInfo.getInfo().getImage_url())
                        .into((ImageView) helper.getView(R.id.content));
                helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onPicClickListener != null) {
                            onPicClickListener.onPictureClick(messageInfo.getInfo().getImage_url());
                        }
                    }
                });
                Glide.with(mContext)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.personal_center_head)
                        .error(R.mipmap.personal_center_head)
                        .into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.time,time);
                break;

            case 5:
                // With title "T", description "D" and entries (1, "A") and (2, "B"), the text
                // becomes "TD\n1.A\n2.B\n". Nothing separates the title from the description, and
                // every line, the last included, ends in a newline.
                CustomeChatBean.MessageInfo.InfoBean infoBean=messageInfo.getInfo();
                String title=infoBean.getTitle();
                String description=infoBean.getDesc();
                SpannableStringBuilder builder=new SpannableStringBuilder();
                builder.append(title);
                builder.append(description+"\n");

                int position=34;

                List<CustomeChatBean.MessageInfo.InfoBean.ListItemBean> result=infoBean.getLists();
                for (CustomeChatBean.MessageInfo.InfoBean.ListItemBean item1 : result) {
                    // String.valueOf gives the number's decimal form, so an entry with num 3
                    // titled "X" becomes "3.X".
                    String content_=String.valueOf(item1.getNum())+"."+item1.getTitle();
                    builder.append(content_+"\n");

                }

                builder.getSpanStart(position);

                helper.setText(R.id.content,builder);
                Glide.with(mContext)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.personal_center_head)
                        .error(R.mipmap.personal_center_head)
                        .into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.time,time);
                break;
        }
    }

    /**
     * Turns a timestamp in seconds into "MM-dd HH:mm" in the device's default time zone. The
     * string is parsed as an int, so it must fit in 32 bits. lt*1000L widens to long before
     * multiplying, so for example "60" becomes 60000 ms, one minute after the epoch.
     */
    private String time2date(String time_stamp){
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        int lt =Integer.parseInt(time_stamp);
        Date date = new Date(lt*1000L);
        return sdf.format(date);
    }

    /**
     * Callback for taps on a picture row; it receives the image URL of the tapped message.
     */
    public interface OnPicClickListener{
        void onPictureClick(String url);
    }


}
